/*
 * Shows one technician's profile, star rating and service list, fetched by the id in the launching
 * intent's "uid" extra. iniView binds the views, puts an empty adapter over mos, starts a GET
 * request and schedules a loading popup 500 ms later. The response callback fills the views, turns
 * the score into stars and refills mos. The isShow flag is shared by both callbacks and the
 * delayed runnable, and it stops the popup from appearing once either callback has run.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalsalia.adapter.OrderServiceListAdapter;
import com.jalsalia.mo.ServiceMo;
import com.jalsalia.util.BitmapCache;
import com.jalsalia.util.PopupWindowUtil;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends Activity implements View.OnClickListener {

	NetworkImageView imageView;
	TextView details_doctor_name;
	TextView details_position;
	TextView details_gender;
	TextView details_age;
	TextView details_province;
	TextView details_explain_text;
	/**
	 * The five star ImageViews, first to fifth; setScore indexes them 0 to 4, so the order of the
	 * adds in iniView matters.
	 */
	private ArrayList stars;
	private LinearLayout list_evaluation;
	private int uid;
	private VolleyUtil volleyUtil;
	/**
	 * Service items shared with OrderServiceListAdapter; the response callback clears and refills
	 * this same list rather than replacing it, so the adapter shows the new rows after
	 * notifyDataSetChanged.
	 */
	ArrayList mos;

	/**
	 * 取到数据了就不显示popupwindow,这个属性用于避免popupwindow刚消失又显示
	 */
	boolean isShow = true;
	private Handler mHandler = new Handler();
	private int mScore;
	/**
	 * Runs on the main thread 500 ms after iniView and reads isShow only then, so a response that
	 * arrives first suppresses the popup, while a later one hides it through hidePopupWindow.
	 */
	private Runnable showPopupWindow = new Runnable() {

		@Override
		public void run() {
			if (isShow) {
				PopupWindowUtil.showPopupWindow(DetailsActivity.this,
						findViewById(R.id.detailsLayout));
			}

		}
	};

	private void iniView() {

		imageView = (NetworkImageView) findViewById(R.id.imageView);
		details_doctor_name = (TextView) findViewById(R.id.details_doctor_name);
		details_position = (TextView) findViewById(R.id.details_position);
		details_gender = (TextView) findViewById(R.id.details_gender);
		details_age = (TextView) findViewById(R.id.details_age);
		details_province = (TextView) findViewById(R.id.details_province);
		details_explain_text = (TextView) findViewById(R.id.details_explain_text);
		list_evaluation = (LinearLayout) findViewById(R.id.list_evaluation);
		list_evaluation.setOnClickListener(this);
		stars = new ArrayList();
		stars.add((ImageView) findViewById(R.id.detail_star_one));
		stars.add((ImageView) findViewById(R.id.detail_star_two));
		stars.add((ImageView) findViewById(R.id.detail_star_three));
		stars.add((ImageView) findViewById(R.id.detail_star_four));
		stars.add((ImageView) findViewById(R.id.detail_star_five));

		// A missing extra yields 0, which is then queried as the technician id and later passed on
		// as techId.
		uid = getIntent().getIntExtra("uid", 0);
		mos = new ArrayList();
		final OrderServiceListAdapter adapter = new OrderServiceListAdapter(
				this, mos, uid);
		final ListView lv = (ListView) findViewById(R.id.details_lv);
		lv.setAdapter(adapter);

		// This first sizing runs while mos is still empty; it is repeated at the end of the
		// response handler after the refill.
		Util.setListViewHeightBasedOnChildren(lv);

		String url = "http://203.0.113.10/home/app/appController/getTechnicianById?techId=" + uid;
		// The tag given here is the class name, the same string onDestroy cancels by.
		volleyUtil = new VolleyUtil(DetailsActivity.class.getName());
		volleyUtil.volleyGet(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Hiding the popup and clearing isShow come before parsing, so a malformed body
				// still ends the loading state.
				PopupWindowUtil.hidePopupWindow();
				isShow = false;
				Log.d("uimm", "getTechnicianById:" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject techJsonObject = jsonObject
							.getJSONObject("tech");
					int age = techJsonObject.getInt("age");
					String name = techJsonObject.getString("name");
					String nativePlace = techJsonObject
							.getString("nativePlace");
					String dpicture = techJsonObject
							.getString("dpicture");
					String position = techJsonObject
							.getString("position");
					int sex = techJsonObject.getInt("sex");
					String signature = techJsonObject.getString("signature");
					// The score is read from the top-level object, not from tech.
					double score = jsonObject.getDouble("score");
					imageView.setImageUrl(
							dpicture,
							new ImageLoader(
									UimmApplication.getQueue(),
									new BitmapCache()));
					details_doctor_name.setText(name);
					details_position.setText(position);
					// Only 2 selects the woman label; any other value, including 0, shows the man
					// label.
					if (2 == sex) {
						details_gender.setText(getString(R.string.gender_woman));
					} else {
						details_gender.setText(getString(R.string.gender_man));
					}
					details_age
							.setText(age + getString(R.string.registor_years));
					details_province.setText(nativePlace);
					details_explain_text.setText(signature);
					// DecimalFormat("0") rounds half-even to a whole number: 3.6 gives 4 and 2.5
					// gives 2. A result of 0 matches no case in setScore and leaves the stars as
					// they were.
					setScore(Integer.parseInt(new DecimalFormat("0")
							.format(score)));

					JSONArray jsonArray = jsonObject.getJSONArray("list");
					mos.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject serviceJsonObject = (JSONObject) jsonArray.get(i);
						ServiceMo mo = new ServiceMo();
						mo.setName(serviceJsonObject.getString("itemName"));
						// The price is prefixed with the yuan sign, and itemPrice is read as text
						// so its format is kept as sent.
						mo.setPrice("￥"
								+ serviceJsonObject.getString("itemPrice"));
						mo.setUid(serviceJsonObject.getInt("uid"));
						// optString yields an empty string when introduction is absent, whereas
						// the getString and getInt calls above throw and abort the whole loop.
						mo.setIntroduction(serviceJsonObject
								.optString("introduction"));
						mos.add(mo);
					}
					adapter.notifyDataSetChanged();
					Util.setListViewHeightBasedOnChildren(lv);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PopupWindowUtil.hidePopupWindow();
				isShow = false;
				Log.e("uimm", "getTechnicianById 请求错误:" + error.getMessage());
				Toast.makeText(DetailsActivity.this, "请求失败", Toast.LENGTH_SHORT)
						.show();
			}
		});

		LinearLayout detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
		// The root layout is also the popup's anchor, and any tap that reaches it closes the
		// screen.
		detailsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DetailsActivity.this.finish();
			}
		});

		mHandler.postDelayed(showPopupWindow, 500L);
	}

	/**
	 * Sets stars 1 to score to star_full and the rest to star_empty; for example, 3 gives full,
	 * full, full, empty, empty. Values outside 1 to 5 match no case and change nothing.
	 */
	final void setScore(int score) {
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
		case R.id.list_evaluation:
			Intent intent = new Intent(DetailsActivity.this,
					EvaluationListActivity.class);
			// Passed under "techId", the key EvaluationListActivity reads.
			intent.putExtra("techId", uid);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		iniView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including a return from EvaluationListActivity; volleyUtil is
		// already set because onCreate runs before onResume.
		Util.accessStatistics(volleyUtil, "3", this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests tagged with the class name, so their callbacks are not delivered to the
		// destroyed activity.
		UimmApplication.getQueue().cancelAll(DetailsActivity.class.getName());
	}
}
