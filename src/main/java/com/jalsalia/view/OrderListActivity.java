/*
 * Lists the signed-in user's orders and opens details for the chosen one. queryUserOrder requests
 * orders for the "userId" preference, converts each entry into an OrderMo and adds it to orderMos,
 * the list the OrderListAdapter displays. setListAdapter creates that list and adapter; a row tap
 * opens OrderDetailsActivity unless its status text is cancelled or a refund state. The back
 * layout and back key both go to HomeActivity and finish. A loading popup shows 500 ms after each
 * resume until the request answers, and onStop cancels pending requests.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.jalsalia.adapter.OrderListAdapter;
import com.jalsalia.mo.OrderMo;
import com.jalsalia.util.PopupWindowUtil;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends Activity {
	OrderListAdapter orderListAdapter;
	/**
	 * Raw list of OrderMo shared with the adapter; each successful response clears and refills it.
	 */
	ArrayList orderMos;
	private VolleyUtil volleyUtil;
	boolean isShow = true;
	private Handler mHandler = new Handler();
	/**
	 * Shows the popup anchored to the back layout, only while isShow is true.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			if (isShow) {
				PopupWindowUtil.showPopupWindow(OrderListActivity.this,
						findViewById(R.id.order_list_back));
			}
		}
	};

	private void iniView() {
		// Must be built before queryUserOrder, which sends through it.
		volleyUtil = new VolleyUtil(OrderListActivity.class.getName());
		queryUserOrder();
		setListAdapter();
		((LinearLayout) findViewById(R.id.order_list_back))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OrderListActivity.this,
								HomeActivity.class);
						startActivity(intent);
						finish();
					}
				});

	}

	/**
	 * 查询订单
	 */
	private void queryUserOrder() {
		String url = "http://203.0.113.10/home/app/appController/queryUserOrder?userId="
				+ Util.getFromeShare("userId", "", this);
		volleyUtil.volleyGet(url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				PopupWindowUtil.hidePopupWindow();
				isShow = false;
				try {
					JSONObject json = new JSONObject(response);
					JSONArray jsonArray = json.getJSONArray("list");
					// Clearing first makes repeated requests replace the rows instead of appending
					// duplicates.
					orderMos.clear();// 清空数据、重新获取
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp = (JSONObject) jsonArray.get(i);
						OrderMo orderMo = new OrderMo();
						orderMo.setDoctorName(temp.getString("name"));
						// Status 4 and unknown values set no status text, so such rows can still
						// be tapped.
						switch (temp.getInt("status")) {
						case 0:
							orderMo.setOrderStatus(getString(R.string.order_status_unpaid));
							break;
						case 1:
							orderMo.setOrderStatus(getString(R.string.order_status_accepted));
							break;
						case 2:
							orderMo.setOrderStatus(getString(R.string.order_status_at_home));
							break;
						case 3:
							orderMo.setOrderStatus(getString(R.string.order_status_done));
							break;
						case 5:
							orderMo.setOrderStatus(getString(R.string.order_status_cancelled));
							break;
						case 6:
							orderMo.setOrderStatus(getString(R.string.order_status_refunding));
							break;
						case 7:
							orderMo.setOrderStatus(getString(R.string.order_status_refunded));
							break;
						case 8:
							orderMo.setOrderStatus(getString(R.string.order_status_refund_failed));
							break;

						default:
							break;
						}
						// Address is the stored cityname, the address with "&" turned into spaces,
						// and addressDetail, joined by spaces.
						orderMo.setOrderAddress(Util.getFromeShare(
								"cityname", "", OrderListActivity.this)
								+ " "
								+ temp.getString("address").replace("&", " ")
								+ " " + temp.getString("addressDetail"));
						// optString gives "" for missing keys, so the time may show as a lone
						// space.
						orderMo.setOrderTime(temp.optString("serviceDate") + " "
								+ temp.optString("serviceTime"));
						orderMo.setPhotoResID(temp.getString("picture"));
						orderMo.setOrderId(temp.getString("orderId"));
						orderMos.add(orderMo);
						// The adapter is told after each added row, so rows appear as they are
						// parsed.
						orderListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException je) {
					je.printStackTrace();
					Toast.makeText(OrderListActivity.this, "请求失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PopupWindowUtil.hidePopupWindow();
				isShow = false;
				Log.e("uimm", "queryUserOrder 请求错误:" + error.getMessage());
				Toast.makeText(OrderListActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 设置列表适配器
	 */
	private void setListAdapter() {
		orderMos = new ArrayList();
		ListView listView = (ListView) findViewById(R.id.listView1);
		orderListAdapter = new OrderListAdapter(this, orderMos, volleyUtil);
		listView.setAdapter(orderListAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The check compares localized status strings set in queryUserOrder, so unpaid,
				// accepted, at home, done and unset rows open details while cancelled and refund
				// rows do nothing.
				if (!getString(R.string.order_status_cancelled).equals(
						((OrderMo) orderMos.get(position)).getOrderStatus())
						&& !getString(R.string.order_status_refunding).equals(
								((OrderMo) orderMos.get(position))
										.getOrderStatus())
						&& !getString(R.string.order_status_refunded).equals(
								((OrderMo) orderMos.get(position))
										.getOrderStatus())
						&& !getString(R.string.order_status_refund_failed).equals(
								((OrderMo) orderMos.get(position))
										.getOrderStatus())) {
					Intent intent = new Intent(OrderListActivity.this,
							OrderDetailsActivity.class);
					intent.putExtra("orderId",
							((OrderMo) orderMos.get(position)).getOrderId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		iniView();
		queryUserOrder();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press is handled, going home instead of the default
		// back behaviour.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(OrderListActivity.this,
					HomeActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The popup appears only if the request has not answered within 500 ms; the list refreshes
		// on every resume.
		mHandler.postDelayed(mRunnable, 500);
		queryUserOrder();
		// A separate local VolleyUtil under another class name sends the "e" access statistic.
		VolleyUtil volleyUtil = new VolleyUtil(MapActivity.class.getName());
		Util.accessStatistics(volleyUtil, "e", this);
		Log.d("uimm", AddressActivity.class.getName() + ":e");
	}

	@Override
	protected void onStop() {
		// Cancels requests queued under this class name so late responses do not touch a stopped
		// screen.
		super.onStop();
		UimmApplication.getQueue().cancelAll(
				OrderListActivity.class.getName());
	}

}
