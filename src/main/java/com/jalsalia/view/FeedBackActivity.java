/*
 * Sends free-text feedback with the stored userId to the feedback endpoint, then shows the
 * server's response body as a toast and closes. The request carries the class-name tag and is
 * cancelled in onStop.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.util.HashMap;

public class FeedBackActivity extends Activity {

	VolleyUtil volleyUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		volleyUtil = new VolleyUtil(FeedBackActivity.class.getName());
		LinearLayout scheduleLayout = (LinearLayout) findViewById(R.id.feedback_cancel);
		scheduleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});
		final EditText feedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = feedbackEdit.getText().toString();
				// Only the exact empty string is rejected, so whitespace-only text is sent, unlike
				// EvaluationActivity, which trims first.
				if (!"".equals(content)) {
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("content", content);
					// Reads userId through Util.getFromeShare, with "0" as the default argument.
					maps.put("userId", Util.getFromeShare(
							"userId", "0", FeedBackActivity.this));
					volleyUtil.volleyPost("http://203.0.113.10/home/app/appController/addFeedBack",
							maps, new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									Log.d("uimm", "addFeedBack:" + response);
									// The raw response text is what the user sees.
									Toast.makeText(FeedBackActivity.this,
											response, Toast.LENGTH_SHORT)
											.show();
									FeedBackActivity.this.finish();
								}
							}, new Response.ErrorListener() {

								// Failures are ignored: no message is shown, and the screen stays
								// open with the text kept.
								@Override
								public void onErrorResponse(VolleyError error) {
								}
							});
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume with the key "d".
		Util.accessStatistics(volleyUtil, "d", this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UimmApplication.getQueue().cancelAll(
				FeedBackActivity.class.getName());
	}
}
