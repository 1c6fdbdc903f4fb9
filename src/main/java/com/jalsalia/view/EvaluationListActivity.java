/*
 * Lists the appraisals of the technician whose id arrives in the "techId" extra, as sent by
 * DetailsActivity. iniView sets up the list over the shared mos list and starts a GET request. The
 * response either reveals the empty-text view or refills mos with score, comment and phone number
 * and notifies the adapter. Requests carry the class-name tag, and onDestroy cancels them.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalsalia.adapter.EvaluationListAdapter;
import com.jalsalia.mo.EvaluationMo;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationListActivity extends Activity {

	private LinearLayout unregister_button;
	List mos;
	private VolleyUtil volleyUtil;
	EvaluationListAdapter adapter;
	TextView textView;

	private void iniView() {
		textView = (TextView) findViewById(R.id.empty_text);
		unregister_button = (LinearLayout) findViewById(R.id.unregister_button);
		// The header's right-hand button is hidden on this screen.
		unregister_button.setVisibility(View.GONE);
		mos = new ArrayList();
		volleyUtil = new VolleyUtil(EvaluationListActivity.class.getName());
		TextView headName = (TextView) findViewById(R.id.head_name);
		headName.setText(getString(R.string.more));
		ListView lv = (ListView) findViewById(R.id.evaluation_lv);
		adapter = new EvaluationListAdapter(this, mos);
		lv.setAdapter(adapter);
		// layout_cancel
		LinearLayout scheduleLayout = (LinearLayout) findViewById(R.id.layout_cancel);
		scheduleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EvaluationListActivity.this.finish();
			}
		});
		String url = "http://203.0.113.10/home/app/appController/queryAppraise?techId="
				+ getIntent().getIntExtra("techId", 0);
		volleyUtil.volleyGet(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					// An empty list only reveals the empty-text view; mos is not cleared in this
					// branch.
					if (0 == jsonArray.length()) {
						textView.setVisibility(View.VISIBLE);
					} else {
						// Cleared and refilled in place, because the adapter holds this same list.
						mos.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject evaluationJsonObject = (JSONObject) jsonArray
									.get(i);
							EvaluationMo mo = new EvaluationMo();
							mo.setScore(evaluationJsonObject
									.getInt("score"));
							mo.setComment(evaluationJsonObject
									.getString("appraise"));
							mo.setPhone(evaluationJsonObject
									.getString("phoneNumber"));
							mos.add(mo);
						}
						adapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					// A missing key stops the loop; rows added so far stay in mos, but the adapter
					// is not notified.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors are only logged, so the list stays empty and the empty text stays hidden.
				Log.e("uimm", "queryAppraise 请求错误:" + error.getMessage());
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_list);
		iniView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.accessStatistics(volleyUtil, "g", this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UimmApplication.getQueue().cancelAll(
				EvaluationListActivity.class.getName());
	}
}
