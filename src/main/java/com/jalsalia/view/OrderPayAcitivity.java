/*
 * Payment screen. It fills its text views from the starting Intent's serverName, introduction,
 * orderNumber and price extras. The pay button calls PayService.pay with the orderId extra and a
 * pay type taken from the radio group. A true result shows a success toast, opens
 * OrderListActivity and closes this screen; false shows that payment is unfinished and stays.
 * Visits are reported with code "5".
 */
package com.jalsalia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;
import com.pay.sdk.PayService;

/**
 * 订单支付: shows the order and pays it through the payment service with pay type 1 or 2.
 */
public class OrderPayAcitivity extends Activity {

	private VolleyUtil volleyUtil;
	RadioGroup payTypeGroup;

	private void iniView() {
		volleyUtil = new VolleyUtil(OrderPayAcitivity.class.getName());
		LinearLayout backs = (LinearLayout) findViewById(R.id.layout_cancel);
		backs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Final so the pay button's listener can read orderId from it when clicked.
		final Intent intent = getIntent();
		((TextView) findViewById(R.id.pay_server_name)).setText(intent.getStringExtra("serverName"));
		((TextView) findViewById(R.id.pay_introduction)).setText(intent.getStringExtra("introduction"));
		((TextView) findViewById(R.id.pay_order_number)).setText(intent.getStringExtra("orderNumber"));
		((TextView) findViewById(R.id.pay_price)).setText(intent.getStringExtra("price")
				+ getString(R.string.price_unit));
		payTypeGroup = (RadioGroup) findViewById(R.id.pay_type_group);
		Button pay = (Button) findViewById(R.id.pay_button);
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any checked button other than pay_type_two gives type 1, and so does no
				// selection, where getCheckedRadioButtonId returns -1.
				int payType = payTypeGroup.getCheckedRadioButtonId() == R.id.pay_type_two ? 2 : 1;
				// Runs in the click handler on the main thread, and its boolean result alone picks
				// the branch.
				if (PayService.pay(intent.getStringExtra("orderId"), payType)) {
					Toast.makeText(OrderPayAcitivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(OrderPayAcitivity.this,
							OrderListActivity.class));
					// Finishing removes the paid order's screen, so going back from the order list
					// does not return here.
					finish();
				} else {
					Toast.makeText(OrderPayAcitivity.this, "支付未完成",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		iniView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.accessStatistics(volleyUtil, "5", this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels queued requests under this class name when the screen leaves view.
		UimmApplication.getQueue().cancelAll(OrderPayAcitivity.class.getName());
	}
}
