/*
 * Fetches the wallpaper category list once and afterwards serves it from a shared cache.
 * downloadCategoriesList builds the GET address from a template and asks DownloadContentSingleton
 * whether categories were already downloaded. If they were, the cached list goes straight to the
 * listener. Otherwise a GsonRequest is queued, and its success listener turns the response array
 * into an ArrayList, stores it in the singleton and then notifies the listener. Failures reach the
 * error listener given to the constructor.
 */
package com.cynelix.task.communication;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.cynelix.entities.Category;
import com.cynelix.entities.ResponseCategoriesList;
import com.cynelix.helpers.DownloadContentSingleton;
import com.cynelix.helpers.StaticValues;

import java.util.ArrayList;
import java.util.Arrays;

import volley.gson.GsonRequest;

public class CategoriesListManager extends ContentManager<ArrayList<Category>> {

	public CategoriesListManager(Context context, IContentResponse<ArrayList<Category>> listener,Response.ErrorListener errorListener) {
		super(context, listener, errorListener);
	}
	
	public void downloadCategoriesList(String searchText) {
		String urlForDownloadList = "http://cdn.wallpaper-site.example/api/android_en_v2/[LANG],lista_kategorii,[KATID].html";
		// The language slot is always filled with "PL", and the category slot with the
		// application-wide id rather than a per-call value.
		urlForDownloadList = urlForDownloadList.replace("[LANG]", "PL");
		urlForDownloadList = urlForDownloadList.replace("[KATID]", String.valueOf(StaticValues.APPLICATION_CATEGORY_ID));
		
		
		DownloadContentSingleton dataManager= DownloadContentSingleton.getInstance();
		// On a cache hit the listener runs on the caller's thread before this method returns, and
		// no request is made.
		if(dataManager.wasCategoriesDownloaded()){
			listener.onResponse(dataManager.getCategories());
		}else{
			GetOneObject(queue, urlForDownloadList);
		}
	}
	
	private void GetOneObject(RequestQueue queue, String get_url) {

		GsonRequest<ResponseCategoriesList> myReq = new GsonRequest<ResponseCategoriesList>(Request.Method.GET,
				get_url,
				ResponseCategoriesList.class,
				null,
				createMyReqSuccessListener(),
				errorListener);

		queue.add(myReq);
	}
	
	private Response.Listener<ResponseCategoriesList> createMyReqSuccessListener() {
		return new Response.Listener<ResponseCategoriesList>() {
			@Override
			public void onResponse(ResponseCategoriesList response) {
				// Copying into an ArrayList gives the listener and the cache a resizable list, not
				// the fixed-size view Arrays.asList returns.
				ArrayList<Category> categories = new ArrayList<Category>(Arrays.asList(response.getCategories()));
				// The list is stored before the listener runs, so a call made from inside the
				// listener already finds the cached copy.
				DownloadContentSingleton.getInstance().setCategories(categories);
				listener.onResponse(categories);
			}
		};
	}
	
}
