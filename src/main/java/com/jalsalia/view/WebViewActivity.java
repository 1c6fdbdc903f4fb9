/*
 * Shows a web page inside the app. The heading and page address come from the starting Intent's
 * "title" and "url" extras, and a plain WebViewClient keeps followed links in this WebView. Visits
 * are reported with code "a", and queued Volley requests under this class name are cancelled in
 * onStop.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

/**
 * 广告页面: shows the banner's "title" extra as its heading and loads its "url" extra.
 */
public class WebViewActivity extends Activity {

	private VolleyUtil volleyUtil;
	WebView webView;

	private void iniView() {
		volleyUtil = new VolleyUtil(WebViewActivity.class.getName());
		LinearLayout backs = (LinearLayout) findViewById(R.id.layout_cancel);
		backs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView headName = (TextView) findViewById(R.id.head_name);
		headName.setText(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.webView);
		// 在本页面中打开链接
		webView.setWebViewClient(new WebViewClient());
		// Loaded once when the screen is created; resuming the screen does not reload the page.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		iniView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.accessStatistics(volleyUtil, "a", this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels this screen's queued Volley requests, such as the visit report; the WebView's
		// own page loading does not go through Volley and is not affected.
		UimmApplication.getQueue().cancelAll(WebViewActivity.class.getName());
	}
}
