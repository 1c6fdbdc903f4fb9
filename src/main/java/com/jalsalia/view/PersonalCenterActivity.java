/*
 * Personal center screen. It shows the account saved at login, and its logout button writes
 * login_state "0" to the "uimm" store and closes. Visits are reported with code "9", and queued
 * requests under this class name are cancelled in onStop.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心: shows the account and logs out.
 */
public class PersonalCenterActivity extends Activity {

	private VolleyUtil volleyUtil;

	private void iniView() {
		volleyUtil = new VolleyUtil(PersonalCenterActivity.class.getName());
		LinearLayout backs = (LinearLayout) findViewById(R.id.layout_cancel);
		backs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView account = (TextView) findViewById(R.id.accountTextView);
		// Empty when no account is saved. It is read only once in iniView, so it keeps this text
		// until the screen is created again.
		account.setText(Util.getFromeShare("account", "", this));
		Button logout = (Button) findViewById(R.id.logoutButton);
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only login_state changes, so userId, account and the other saved fields remain
				// in the store after logout.
				Map<String, String> map = new HashMap<String, String>();
				map.put("login_state", "0");
				Util.saveToShare(map, PersonalCenterActivity.this);
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		iniView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.accessStatistics(volleyUtil, "9", this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UimmApplication.getQueue().cancelAll(PersonalCenterActivity.class.getName());
	}
}
