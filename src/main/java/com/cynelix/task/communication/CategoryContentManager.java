/*
 * Loads the wallpaper listing for one category, or for a search phrase carried by the category. A
 * non-empty search text selects the application-wide category id plus an encoded query, and it
 * always goes to the network. Otherwise the category's own id fills the template, and
 * DownloadContentSingleton's cached details are returned synchronously when present. A network
 * response yields its first item, which is stamped with the requested id, cached and handed to the
 * listener. When the response has no first item, null is delivered instead.
 */
package com.cynelix.task.communication;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.cynelix.entities.Category;
import com.cynelix.entities.RescponseCategoryContent;
import com.cynelix.helpers.DownloadContentSingleton;
import com.cynelix.helpers.StaticValues;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import volley.gson.GsonRequest;

public class CategoryContentManager extends ContentManager<Category> {

	public CategoryContentManager(Context context, IContentResponse<Category> listener,Response.ErrorListener errorListener) {
		super(context, listener, errorListener);
	}

	public void downloadCategoryContent(Category category) {
		// A null category ends the call silently, and neither the listener nor the error listener
		// is called.
		if (category == null)
			return;
		String urlForDownloadCategory = "http://cdn.wallpaper-site.example/api/android_en_v2/[LANG],lista_tapety,[KATID].html";
		String searchAt = category.getSearchAt();
		boolean isSearchRequest = false;
		if (TextUtils.isEmpty(searchAt) == false) {
			isSearchRequest = true;
			urlForDownloadCategory = urlForDownloadCategory.replace("[LANG]", "PL");
			urlForDownloadCategory = urlForDownloadCategory.replace("[KATID]", String.valueOf(StaticValues.APPLICATION_CATEGORY_ID));
			try {
				// The phrase is lowercased before encoding, so "Red Car" is appended as
				// "?szuk=red+car" because URLEncoder turns spaces into "+".
				urlForDownloadCategory += "?szuk="+ URLEncoder.encode(category.getSearchAt().toLowerCase(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If encoding fails, the method returns without notifying either listener.
				return;
			}
		} else {
			urlForDownloadCategory = urlForDownloadCategory.replace("[LANG]", "PL");
			urlForDownloadCategory = urlForDownloadCategory.replace("[KATID]", String.valueOf(category.getId()));
		}

		DownloadContentSingleton dataManager = DownloadContentSingleton.getInstance();
		Category cachedCategory = null;
		// Search requests skip the cache lookup, so cachedCategory stays null and a request is
		// always sent.
		if (isSearchRequest == false) {
			cachedCategory = dataManager.getCategoryDetails(category.getId());
		}
		if (cachedCategory != null) {
			listener.onResponse(cachedCategory);
		} else {
			// The id is passed along so the success listener can put it on the parsed item, whose
			// own id comes from the response.
			GetOneObject(queue, urlForDownloadCategory,category.getId());
		}
	}

	private void GetOneObject(RequestQueue queue, String get_url,final int categoryId) {

		GsonRequest<RescponseCategoryContent> myReq = new GsonRequest<RescponseCategoryContent>(Request.Method.GET,
				get_url,
				RescponseCategoryContent.class,
				null,
				createMyReqSuccessListener(categoryId),
				errorListener);

		queue.add(myReq);
	}

	private Response.Listener<RescponseCategoryContent> createMyReqSuccessListener(final int categoryId) {
		return new Response.Listener<RescponseCategoryContent>() {
			@Override
			public void onResponse(RescponseCategoryContent response) {

				Category category = response.getFirstItem();

				if (category != null) {
					// This gives the stored item the id it was requested under, which is the value
					// later passed to getCategoryDetails.
					category.setId(categoryId);
					DownloadContentSingleton.getInstance().addNewCategoryDetails(category);
				}
				// The listener is called even when category is null, so it must handle an empty
				// response.
				listener.onResponse(category);
			}
		};
	}

}
