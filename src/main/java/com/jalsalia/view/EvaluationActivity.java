/*
 * Lets the user rate an order from one to five stars with a written comment, then posts both with
 * the "orderId" intent extra to the appraise endpoint. Star taps go through onClick to setScore,
 * which stores the value and repaints the stars. The submit button reads score and the text at the
 * moment it is tapped. On success the user is sent to HomeActivity and this screen finishes; a
 * failure only shows a toast and the screen stays open for another try.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class EvaluationActivity extends Activity implements View.OnClickListener {

	private EditText evaluationEdit;
	private Button submitEvaluation;
	/**
	 * Defaults to 5, so submitting without tapping any star sends a score of 5.
	 */
	private int score = 5;
	private VolleyUtil volleyUtil;
	private LinearLayout unregister_button;
	/**
	 * Star ImageViews in order one to five; setScore indexes them 0 to 4.
	 */
	private ArrayList stars;

	private void iniView() {
		unregister_button = (LinearLayout) findViewById(R.id.unregister_button);
		evaluationEdit = (EditText) findViewById(R.id.evaluationEdit);
		volleyUtil = new VolleyUtil(EvaluationActivity.class.getName());
		// layout_cancel
		LinearLayout scheduleLayout = (LinearLayout) findViewById(R.id.layout_cancel);
		scheduleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EvaluationActivity.this.finish();
			}
		});
		submitEvaluation = (Button) findViewById(R.id.submitEvaluation);
		submitEvaluation.setOnClickListener(this);

		TextView headName = (TextView) findViewById(R.id.head_name);
		headName.setText(getResources().getString(R.string.service_evaluate));

		stars = new ArrayList();
		stars.add((ImageView) findViewById(R.id.detail_star_one));
		stars.add((ImageView) findViewById(R.id.detail_star_two));
		stars.add((ImageView) findViewById(R.id.detail_star_three));
		stars.add((ImageView) findViewById(R.id.detail_star_four));
		stars.add((ImageView) findViewById(R.id.detail_star_five));
		// Every star routes to this activity's onClick, where the view id picks the score.
		for (Object o : stars) {
			((ImageView) o).setOnClickListener(this);
		}
	}

	/**
	 * Stores the score before repainting so the next submit sends the chosen value; for example, 2
	 * fills the first two stars and empties the other three. onClick only ever passes 1 to 5.
	 */
	private void setScore(int score) {
		this.score = score;
		switch (score) {
		case 1:
			((ImageView) stars.get(0))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(1))
					.setImageResource(R.drawable.star_empty);
			((ImageView) stars.get(2))
					.setImageResource(R.drawable.star_empty);
			((ImageView) stars.get(3))
					.setImageResource(R.drawable.star_empty);
			((ImageView) stars.get(4))
					.setImageResource(R.drawable.star_empty);
			break;
		case 2:
			((ImageView) stars.get(0))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(1))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(2))
					.setImageResource(R.drawable.star_empty);
			((ImageView) stars.get(3))
					.setImageResource(R.drawable.star_empty);
			((ImageView) stars.get(4))
					.setImageResource(R.drawable.star_empty);
			break;
		case 3:
			((ImageView) stars.get(0))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(1))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(2))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(3))
					.setImageResource(R.drawable.star_empty);
			((ImageView) stars.get(4))
					.setImageResource(R.drawable.star_empty);
			break;
		case 4:
			((ImageView) stars.get(0))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(1))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(2))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(3))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(4))
					.setImageResource(R.drawable.star_empty);
			break;
		case 5:
			((ImageView) stars.get(0))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(1))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(2))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(3))
					.setImageResource(R.drawable.star_full);
			((ImageView) stars.get(4))
					.setImageResource(R.drawable.star_full);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitEvaluation:
			// Blank or whitespace-only text blocks submission with no message, but the text
			// actually sent below is the untrimmed original.
			if (!"".equals(evaluationEdit.getText().toString().trim())) {
				HashMap<String, String> maps = new HashMap<String, String>();
				// getStringExtra returns null when the launcher gave no orderId, and that null
				// goes into the map as is.
				maps.put("orderId",
						getIntent().getStringExtra("orderId"));
				maps.put("score", String.valueOf(score));
				maps.put("appraise", evaluationEdit.getText().toString());
				String url = "http://203.0.113.10/home/app/appController/addAppraise";
				volleyUtil.volleyPost(url, maps, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("uimm", "addAppraise:" + response);
						Toast.makeText(EvaluationActivity.this, "评价成功",
								Toast.LENGTH_SHORT).show();
						// Moving to HomeActivity and finishing happen only on success.
						startActivity(new Intent(EvaluationActivity.this,
								HomeActivity.class));
						finish();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("uimm", "addAppraise 请求错误:" + error.getMessage());
						Toast.makeText(EvaluationActivity.this, "请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			break;
		case R.id.detail_star_one:
			setScore(1);
			break;
		case R.id.detail_star_two:
			setScore(2);
			break;
		case R.id.detail_star_three:
			setScore(3);
			break;
		case R.id.detail_star_four:
			setScore(4);
			break;
		case R.id.detail_star_five:
			setScore(5);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		iniView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume with the key "h"; volleyUtil exists by then because onCreate ran
		// first.
		Util.accessStatistics(volleyUtil, "h", this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling in onStop means a submit still in flight when the screen leaves view has its
		// callbacks dropped, so neither the toast nor the HomeActivity start happens.
		UimmApplication.getQueue().cancelAll(
				EvaluationActivity.class.getName());
	}
}
