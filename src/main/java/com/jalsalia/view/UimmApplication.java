/*
 * Creates the app's single Volley RequestQueue in onCreate and hands it out through getQueue,
 * which returns null until onCreate has run. Each request's URL passes through a rewriter, which
 * can point the fixed HOST at another server saved in settings.
 */
package com.jalsalia.view;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.jalsalia.util.Util;

public class UimmApplication extends Application {

	private static final String HOST = "http://203.0.113.10";
	private static RequestQueue queue;

	@Override
	public void onCreate() {
		super.onCreate();
		// 每次请求时把固定地址换成设置 "server" 中的服务器地址, 未设置时不变
		queue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {

			@Override
			public String rewriteUrl(String originalUrl) {
				String server = Util.getFromeShare("server", "", UimmApplication.this);
				// The "server" setting is read on every request, so a change applies without a
				// restart. Only URLs under HOST followed by a slash change: with server set to S,
				// HOST + "/home/x" becomes S + "/home/x".
				if (!"".equals(server) && originalUrl.startsWith(HOST + "/")) {
					return server + originalUrl.substring(HOST.length());
				}
				return originalUrl;
			}
		}));
	}

	public static RequestQueue getQueue() {
		return queue;
	}
}
