/*
 * Shows a summary of the chosen service, time, address and contact, then creates an order. Intent
 * extras and stored values fill the view. getTechnicianById fetches the technician's name and
 * position, and takes from the technician's item list the price of the entry matching serverId.
 * addOrder refuses to submit until that response has set itemPrice. On success it passes the order
 * id, number and price to OrderPayAcitivity. Requests are tagged with the class name and cancelled
 * in onDestroy.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmServiceInfoActivity extends Activity implements
		OnClickListener {
	private LinearLayout location_info_layout;
	private LinearLayout photo_info_layout;
	private TextView location_info_textview;
	private TextView photo_info_textview;
	private TextView service_info_name;
	private TextView service_info_des;
	private TextView date_info_textview;
	TextView service_info_doctor_name;
	TextView service_info_doctor_position;
	private VolleyUtil volleyUtil;

	String introduction;
	String serverName;
	private int tecId;
	/**
	 * The serverData extra split on two spaces; only the first piece is sent, as serviceDate.
	 */
	private String[] serverData;
	int serverId;
	private int serviceTimeType;
	/**
	 * Null until getTechnicianById finds the list entry whose uid equals serverId; then holds that
	 * price with the unit part removed.
	 */
	String itemPrice;


	final void addOrder() {
		// Blocks submission before the technician response has arrived, or when no entry matched
		// serverId.
		if (itemPrice == null) {
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		StringBuilder url = new StringBuilder("http://203.0.113.10/home/app/appController/addOrder");
		// Values are appended without URL encoding, producing e.g.
		// ...&techId=5&itemId=3&serviceTimeType=1&serviceDate=...&payPrice=120.
		url.append("?userId=").append(Util.getFromeShare("userId", "", this))
				.append("&techId=").append(tecId).append("&itemId=")
				.append(serverId).append("&serviceTimeType=")
				.append(serviceTimeType).append("&serviceDate=")
				.append(serverData[0]).append("&payPrice=").append(itemPrice);
		volleyUtil.volleyGet(url.toString(), new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("uimm", "addOrder:" + response);
				// On failure the server answers with a bare code: 1 and 2 each map to a string
				// resource message, and any other body is parsed as a JSON order.
				if("1".equals(response)){
					Toast.makeText(ConfirmServiceInfoActivity.this, ConfirmServiceInfoActivity.this.getResources().getString(R.string.NO_USER_ERROR), Toast.LENGTH_SHORT).show();
					return;
				}
				if("2".equals(response)){
					Toast.makeText(ConfirmServiceInfoActivity.this, ConfirmServiceInfoActivity.this.getResources().getString(R.string.ERROR_ENCRYPTION), Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					Intent intent = new Intent(ConfirmServiceInfoActivity.this,OrderPayAcitivity.class);
					intent.putExtra("price", itemPrice);
					intent.putExtra("orderId", jsonObject.getString("orderId"));
					intent.putExtra("orderNumber", jsonObject.getString("orderNumber"));
					intent.putExtra("serverName", serverName);
					intent.putExtra("introduction", introduction);
					// CLEAR_TOP drops activities above an existing payment screen instance rather
					// than stacking a new one on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} catch (JSONException e) {
					Log.e("uimm", "addOrder JSONException:"+e.getMessage());
					Toast.makeText(ConfirmServiceInfoActivity.this, ConfirmServiceInfoActivity.this.getResources().getString(R.string.ERROR_ENCRYPTION), Toast.LENGTH_SHORT).show();
				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("uimm", "addOrder 请求错误：" + error.getMessage());
				Toast.makeText(ConfirmServiceInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void getTechnicianById() {
		StringBuilder url = new StringBuilder("http://203.0.113.10/home/app/appController/getTechnicianById");
		url.append("?techId=").append(tecId);
		volleyUtil.volleyGet(url.toString(), new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("uimm", "getTechnicianById:" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Expects tech with name and position, plus list; a missing key throws and
					// skips the rest, leaving itemPrice null so addOrder refuses.
					JSONObject techObject = jsonObject.getJSONObject("tech");
					String name = techObject.getString("name");
					String position = techObject.getString("position");
					service_info_doctor_name.setText(name);
					service_info_doctor_position.setText(position);
					
					JSONArray listObject = jsonObject.getJSONArray("list");
					
					// 取当前服务项目的价格，去掉 "/" 之后的单位部分
					for(int i = 0; i< listObject.length(); i++){
						JSONObject object = (JSONObject) listObject.get(i);
						int uid = object.getInt("uid");
						if(uid == serverId){
							itemPrice = object.getString("itemPrice");
							// Keeps the part before the first slash, e.g. "120/hour" becomes
							// "120". If several entries match, the last wins; with none, itemPrice
							// keeps its old value.
							String[] price = itemPrice.split("/");
							itemPrice = price[0];
						}
					}
				} catch (JSONException e) {
					// Parse failures are only printed; no message reaches the user until submit
					// hits the null price check.
					e.printStackTrace();
				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Only logged; itemPrice stays null, so a later submit shows the failure toast
				// from addOrder.
				Log.e("uimm", "getTechnicianById 请求错误:" + error.getMessage());
			}
		});

	}

	private void iniView() {
		volleyUtil = new VolleyUtil(ConfirmServiceInfoActivity.class.getName());
		Intent intent = getIntent();
		service_info_name = (TextView) findViewById(R.id.service_info_name);
		serverName = intent.getStringExtra("serverName");
		service_info_name.setText(serverName);
		service_info_des = (TextView) findViewById(R.id.service_info_des);
		introduction = intent.getStringExtra("introduction");
		service_info_des.setText(introduction);
		date_info_textview = (TextView) findViewById(R.id.date_info_textview);
		date_info_textview.setText(intent.getStringExtra("serverData"));
		service_info_doctor_name = (TextView) findViewById(R.id.service_info_doctor_name);
		service_info_doctor_position = (TextView) findViewById(R.id.service_info_doctor_position);
		location_info_textview = (TextView) findViewById(R.id.location_info_textview);

		// Street and village_name are joined by a space and addressDetail is appended directly,
		// e.g. "Main St", "Block A", "Room 3" give "Main St Block ARoom 3".
		String addressDetil = Util.getFromeShare("street", "", this) + " "
				+ Util.getFromeShare("village_name", "", this)
				+ Util.getFromeShare("addressDetail", "", this);
		location_info_textview.setText(addressDetil);
		photo_info_textview = (TextView) findViewById(R.id.photo_info_textview);
		photo_info_textview.setText(Util.getFromeShare("contactPhone", "", this));
		tecId = intent.getIntExtra("techId", 0);
		// serverId is only assigned below, yet the match still sees it: Volley delivers the
		// response on the main thread, which is still busy running iniView.
		getTechnicianById();
		serverId = intent.getIntExtra("serverId", 0);
		serviceTimeType = intent.getIntExtra("serviceTimeType", 0);
		
		String str = intent.getStringExtra("serverData");
		// The serverData extra is required here, since split is called on it directly.
		serverData = str.split("  ");

		LinearLayout topLayout = (LinearLayout) findViewById(R.id.confirm_top_layout);
		topLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ConfirmServiceInfoActivity.this.finish();

			}
		});
		Button submitButton = (Button) findViewById(R.id.confirm_submit_order);
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addOrder();

			}
		});

		location_info_layout = (LinearLayout) findViewById(R.id.location_info_layout);
		location_info_layout.setOnClickListener(this);
		photo_info_layout = (LinearLayout) findViewById(R.id.photo_info_layout);
		photo_info_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_info_layout:

			break;
		case R.id.photo_info_layout:

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_info_confirm);
		iniView();
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume; volleyUtil was created by iniView during onCreate.
		Util.accessStatistics(volleyUtil, "7", this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling in onDestroy rather than onStop lets the technician and order requests finish
		// while another activity covers this one.
		UimmApplication.getQueue().cancelAll(ConfirmServiceInfoActivity.class.getName());
	}

}
