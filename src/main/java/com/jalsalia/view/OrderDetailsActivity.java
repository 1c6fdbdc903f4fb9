/*
 * Shows one order's details and progress. onCreate binds the views and click handlers, and each
 * onResume requests the order by the "orderId" intent extra. The response fills the service,
 * schedule, address, contact and order fields, sets the progress icons and pay section by status,
 * and starts a second request for the technician. The fields price, serverName, orderNumber and
 * introduction are written by that response and read by the pay button. A loading popup is posted
 * on focus changes until either detail callback clears isShow.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.jalsalia.util.Constants;
import com.jalsalia.util.PopupWindowUtil;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends Activity {

	/**
	 * These three layouts are made visible only by setPayStatus.
	 */
	private LinearLayout orde_info_pay_time_layout;
	private LinearLayout order_info_pay_mode_layout;
	private LinearLayout order_info_price_layout;
	LinearLayout pinjia_button;
	TextView service_info_des;
	TextView service_info_name;
	TextView service_info_doctor_name;
	TextView service_info_doctor_position;
	TextView date_info_textview;
	TextView location_info_textview;
	TextView photo_info_textview;
	TextView order_num_info;
	TextView order_info_order_time;
	private TextView order_info_pay_time;
	private TextView order_info_pay_mode;
	TextView order_info_price;
	private Button zhifu_btn;
	String introduction;
	String serverName;
	String orderNumber;
	int price;
	ImageView step_accept_image;
	ImageView step_home_image;
	ImageView step_star_image;
	private VolleyUtil volleyUtil;
	/**
	 * True until the detail request answers, so a later focus change no longer brings the loading
	 * popup back.
	 */
	boolean isShow = true;
	private Handler mHandler = new Handler();
	/**
	 * Posted on every window focus change; shows the popup anchored to listView1 only while isShow
	 * is still true.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			if (isShow) {
				PopupWindowUtil.showPopupWindow(OrderDetailsActivity.this,
						findViewById(R.id.listView1));
			}
		}
	};

	/**
	 * 根据技师ID查询技师信息
	 */
	final void getTechnicianById(int id) {
		// The response nests the technician under "tech"; parse errors are only printed and
		// network errors are ignored, leaving the name and position views as they were.
		String url = "http://203.0.113.10/home/app/appController/getTechnicianById?techId="
				+ id;
		volleyUtil.volleyGet(url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					json = json.getJSONObject("tech");
					service_info_doctor_name.setText(json.getString("name"));
					service_info_doctor_position.setText(json
							.getString("position"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 *初始化控件
	 */
	private void iniView() {
		// Built here so it exists before onResume sends requests; the name is the same string
		// onStop passes to cancelAll.
		volleyUtil = new VolleyUtil(OrderDetailsActivity.class.getName());
		((LinearLayout) findViewById(R.id.back))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		step_accept_image = (ImageView) findViewById(R.id.step_accept_image);
		step_home_image = (ImageView) findViewById(R.id.step_home_image);
		step_star_image = (ImageView) findViewById(R.id.step_star_image);
		service_info_name = (TextView) findViewById(R.id.service_info_name);
		service_info_des = (TextView) findViewById(R.id.service_info_des);
		service_info_doctor_name = (TextView) findViewById(R.id.service_info_doctor_name);
		service_info_doctor_position = (TextView) findViewById(R.id.service_info_doctor_position);
		date_info_textview = (TextView) findViewById(R.id.date_info_textview);
		location_info_textview = (TextView) findViewById(R.id.location_info_textview);
		photo_info_textview = (TextView) findViewById(R.id.photo_info_textview);
		order_num_info = (TextView) findViewById(R.id.order_num_info);
		order_info_order_time = (TextView) findViewById(R.id.order_info_order_time);
		orde_info_pay_time_layout = (LinearLayout) findViewById(R.id.orde_info_pay_time_layout);
		order_info_pay_time = (TextView) findViewById(R.id.order_info_pay_time);
		order_info_pay_mode = (TextView) findViewById(R.id.order_info_pay_mode);
		order_info_price = (TextView) findViewById(R.id.order_info_price);
		order_info_price_layout = (LinearLayout) findViewById(R.id.order_info_price_layout);
		order_info_pay_mode_layout = (LinearLayout) findViewById(R.id.order_info_pay_mode_layout);
		pinjia_button = (LinearLayout) findViewById(R.id.pinjia_button);
		pinjia_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The evaluation screen gets the same orderId extra this activity was started
				// with.
				Intent intent = new Intent(OrderDetailsActivity.this,
						EvaluationActivity.class);
				intent.putExtra("orderId",
						getIntent().getStringExtra("orderId"));
				startActivity(intent);
			}
		});
		zhifu_btn = (Button) findViewById(R.id.zhifu_check);
		zhifu_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// These values come from the orderDetail response, so a tap before it arrives
				// sends price "0" and null strings.
				Intent intent = new Intent(OrderDetailsActivity.this,
						OrderPayAcitivity.class);
				intent.putExtra("price", String.valueOf(price));
				intent.putExtra("orderId",
						getIntent().getStringExtra("orderId"));
				intent.putExtra("serverName", serverName);
				intent.putExtra("orderNumber", orderNumber);
				intent.putExtra("introduction", introduction);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取订单详情
	 */
	private void orderDetail() {

		// The orderId extra is appended to the query as is; a missing extra yields the text
		// "null".
		String orderId = getIntent().getStringExtra("orderId");
		String url = "http://203.0.113.10/home/app/appController/orderDetail?orderId="
				+ orderId;
		volleyUtil.volleyGet(url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// The popup is hidden and isShow cleared before parsing, so a malformed
					// response still removes the popup.
					PopupWindowUtil.hidePopupWindow();
					isShow = false;
					JSONObject json = new JSONObject(response);
					JSONObject order = json.getJSONObject("order");
					JSONObject item = json.getJSONObject("item");
					JSONObject user = json.getJSONObject("user");
					int status = order.getInt("status");
					// For example payPrice 50 shows as "50" followed by the price_unit string.
					price = order.getInt("payPrice");
					order_info_price.setText(price
							+ getString(R.string.price_unit));
					// 根据订单状态更新进度图标
					switch (status) {
					case 1:
						step_accept_image.setBackgroundResource(R.drawable.step_done);
						setPayStatus(order);
						break;
					case 2:
						step_accept_image.setBackgroundResource(R.drawable.step_done);
						step_home_image.setBackgroundResource(R.drawable.step_home_done);
						setPayStatus(order);
						break;
					case 3:
						pinjia_button.setVisibility(View.VISIBLE);
						step_accept_image.setBackgroundResource(R.drawable.step_done);
						step_home_image.setBackgroundResource(R.drawable.step_home_done);
						step_star_image.setBackgroundResource(R.drawable.step_done);
						setPayStatus(order);
						break;

					default:
						break;
					}

					serverName = item.getString("itemName");
					service_info_name.setText(serverName);
					introduction = item.getString("introduction");
					service_info_des.setText(introduction);
					int techId = order.getInt("techId");
					// Runs as a separate request; its result fills the technician views
					// independently of this callback.
					getTechnicianById(techId);
					// serviceTimeType is 1-based, so value 1 selects TIME_LIST[0] and the date and
					// time slot are joined by a space.
					String serviceDate = order.getString("serviceDate")
							+ " "
							+ Constants.TIME_LIST[order
									.getInt("serviceTimeType") - 1];
					date_info_textview.setText(serviceDate);
					// Every "&" in address becomes a space and addressDetail is appended with no
					// separator, e.g. "A&B" and "12" give "A B12".
					location_info_textview.setText(order.getString("address")
							.replace("&", " ")
							+ order.getString("addressDetail"));
					photo_info_textview.setText(user.getString("contactPhone"));
					order_num_info.setText(order.getString("orderNumber"));
					// createTime is read as epoch milliseconds by getDataString.
					String orderTime = getDataString(order
							.getString("createTime"));
					order_info_order_time.setText(orderTime);
					orderNumber = order.optString("orderNumber");

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(OrderDetailsActivity.this, "请求失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PopupWindowUtil.hidePopupWindow();
				isShow = false;
				Log.e("uimm", "orderDetail 请求错误: " + error.getMessage());
				Toast.makeText(OrderDetailsActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Parses the text as epoch milliseconds and formats it in the default time zone as "yyyy-MM-dd
	 * HH:mm"; an empty string returns "", and non-numeric text throws NumberFormatException.
	 */
	final String getDataString(String time) {
		String date = "";
		if (!"".equals(time)) {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(
					Long.parseLong(time)));
		}
		return date;
	}

	/**
	 * Switches the screen to its paid layout: pay button gone, pay time, mode and amount rows
	 * shown.
	 */
	final void setPayStatus(JSONObject order) {
		zhifu_btn.setVisibility(View.GONE);
		order_info_pay_mode_layout.setVisibility(View.VISIBLE);// 支付方式
		orde_info_pay_time_layout.setVisibility(View.VISIBLE);// 支付时间
		order_info_price_layout.setVisibility(View.VISIBLE);// 支付金额
		// optString gives "" for a missing payTime, which getDataString turns into an empty time.
		String payTime = getDataString(order.optString("payTime"));
		order_info_pay_time.setText(payTime);
		// 1 shows Alipay text, 2 WeChat text; other values leave the mode view unchanged.
		switch (order.optInt("payType")) {
		case 1:
			order_info_pay_mode.setText(getString(R.string.pay_type_alipay));
			break;
		case 2:
			order_info_pay_mode.setText(getString(R.string.pay_type_weixin));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		iniView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		orderDetail();
		Util.accessStatistics(volleyUtil, "f", this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops any pending requests for this screen so their callbacks do not update a stopped
		// activity.
		UimmApplication.getQueue().cancelAll(
				OrderDetailsActivity.class.getName());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Posted rather than run directly, so the popup is shown after the current focus event has
		// finished.
		mHandler.post(mRunnable);
		super.onWindowFocusChanged(hasFocus);
	}
}
