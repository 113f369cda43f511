/*
 * Base class holding what every manager shares: the caller's context, the success and error
 * listeners, and a Volley request queue. The constructor builds a new queue, so each manager
 * instance owns its own queue.
 */
package com.cynelix.task.communication;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

class ContentManager<T> {
	
	protected RequestQueue queue;
	protected IContentResponse<T> listener;
	protected Response.ErrorListener errorListener;
	protected Context context;
	
	public ContentManager(Context context, IContentResponse<T> listener,Response.ErrorListener errorListener) {
		this.context = context;
		this.listener = listener;
		this.errorListener = errorListener;
		this.queue = Volley.newRequestQueue(context);
	}
}
