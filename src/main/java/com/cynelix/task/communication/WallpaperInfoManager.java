/*
 * Fetches the details of a single wallpaper by id, with no caching. Each call to
 * downloadWallpaperInfo fills the id into the address template and queues a new GsonRequest. On
 * success, the response's first item goes to the listener. Failures go to the error listener given
 * to the constructor.
 */
package com.cynelix.task.communication;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.cynelix.entities.ResponseWallpaperInfo;
import com.cynelix.entities.WallpaperInfo;

import volley.gson.GsonRequest;

public class WallpaperInfoManager extends ContentManager<WallpaperInfo> {

	public WallpaperInfoManager(Context context, IContentResponse<WallpaperInfo> listener,Response.ErrorListener errorListener) {
		super(context, listener, errorListener);
	}

	public void downloadWallpaperInfo(int wallpaperId) {
		String url = "http://cdn.wallpaper-site.example/api/android_en_v2/info_tapeta,[ITEMID].html";
		// For example, id 42 produces an address ending in "info_tapeta,42.html".
		url = url.replace("[ITEMID]", String.valueOf(wallpaperId));
		GetOneObject(queue, url);
	}

	private void GetOneObject(RequestQueue queue, String get_url) {

		GsonRequest<ResponseWallpaperInfo> myReq = new GsonRequest<ResponseWallpaperInfo>(Request.Method.GET,
				get_url,
				ResponseWallpaperInfo.class,
				null,
				createMyReqSuccessListener(),
				errorListener);

		queue.add(myReq);
	}

	private Response.Listener<ResponseWallpaperInfo> createMyReqSuccessListener() {
		return new Response.Listener<ResponseWallpaperInfo>() {
			/**
			 * TODO Add cache
			 */
			@Override
			public void onResponse(ResponseWallpaperInfo response) {
				// Nothing is stored, so asking for the same id again repeats the network request.
				listener.onResponse(response.getFirstItem());
			}
		};
	}
}
