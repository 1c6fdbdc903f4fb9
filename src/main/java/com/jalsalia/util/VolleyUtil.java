/*
 * Wraps Volley string requests for the activities. Both public entry points funnel into one
 * private dispatcher. It builds a StringRequest, attaches the shared retry policy and this
 * instance's tag, and adds it to the application-wide queue. The tag is what lets an activity
 * cancel everything it queued with one cancelAll call.
 */
package com.jalsalia.util;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.jalsalia.view.UimmApplication;

import java.util.HashMap;
import java.util.Map;

public class VolleyUtil {

	private final DefaultRetryPolicy defaultRetryPolicy;
	private String tag;

	public VolleyUtil(String tag) {
		// 设置超时策略：2 秒超时，不重试
		defaultRetryPolicy = new DefaultRetryPolicy(2000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		this.tag = tag;
		
	}

	
	/**
	 * Only GET and POST are handled; any other method falls to default and nothing is queued. A
	 * POST with null params is logged and dropped without calling either listener, so the caller
	 * never gets a callback.
	 */
	private void volley(String url, int method, Listener listener, ErrorListener eListener, final HashMap params) {
		Log.d("uimm", "volley url:" + url);
		switch (method) {
		case Method.GET:

			StringRequest sRequest = new StringRequest(method, url, listener,
					eListener);
			sRequest.setRetryPolicy(defaultRetryPolicy);
			sRequest.setTag(tag);
			UimmApplication.getQueue().add(sRequest);
			break;

		case Method.POST:
			if(params == null){
				Log.e("uimm", "请求参数为空");
				 break;
			}
			
			// POST 请求通过 getParams 提交表单参数
			sRequest = new StringRequest(method, url, listener, eListener) {
				@Override
				protected Map getParams() {
					// params is final so the anonymous subclass can capture it; Volley calls
					// getParams to build the form body of the POST.
					return params;
				}
			};
			sRequest.setRetryPolicy(defaultRetryPolicy);
			sRequest.setTag(tag);
			UimmApplication.getQueue().add(sRequest);
			break;

		default:
			break;
		}
	}

	public void volleyGet(String url, Listener listener, ErrorListener eListener) {
		volley(url, Method.GET, listener, eListener, null);

	}

	public void volleyPost(String url, final HashMap params, Listener listener,
			ErrorListener eListener) {
		volley(url, Method.POST, listener, eListener, params);

	}

}
