/*
 * Login screen. The button posts the trimmed phone number to the login endpoint. On success it
 * saves the user fields and login_state "1" in the "uimm" store and closes; on failure it shows a
 * toast and stays open. onResume reports a visit with code "8", and onStop cancels queued requests
 * under this class name.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: logs in by phone number, saves the user and closes, back to the screen that opened it.
 */
public class LoginActivity extends Activity {

	private VolleyUtil volleyUtil;
	EditText phoneEdit;

	private void iniView() {
		// Built with the same class-name string that onStop passes to cancelAll.
		volleyUtil = new VolleyUtil(LoginActivity.class.getName());
		LinearLayout backs = (LinearLayout) findViewById(R.id.layout_cancel);
		backs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		Button login = (Button) findViewById(R.id.loginButton);
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed, so spaces around the number are not sent; blank input stops at the
				// toast with no request.
				final String phoneNumber = phoneEdit.getText().toString().trim();
				if ("".equals(phoneNumber)) {
					Toast.makeText(LoginActivity.this, "请输入手机号",
							Toast.LENGTH_SHORT).show();
					return;
				}
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("phoneNumber", phoneNumber);
				volleyUtil.volleyPost("http://203.0.113.10/home/app/appController/login",
						params, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								Log.d("uimm", "login:" + response);
								try {
									JSONObject user = new JSONObject(response)
											.getJSONObject("user");
									Map<String, String> map = new HashMap<String, String>();
									// account keeps the typed number, which PersonalCenterActivity
									// shows. userId is required: if it is missing, getString
									// throws before anything is saved and the failure toast shows.
									map.put("account", phoneNumber);
									map.put("userId", user.getString("userId"));
									// optString turns a missing contactPhone or addressDetail into
									// an empty string, so these are stored as empty rather than
									// removed.
									map.put("contactPhone", user.optString("contactPhone"));
									map.put("addressDetail", user.optString("addressDetail"));
									// "1" marks the user as logged in; PersonalCenterActivity's
									// logout writes "0".
									map.put("login_state", "1");
									Util.saveToShare(map, LoginActivity.this);
									// Finishing returns to the screen that started the login.
									finish();
								} catch (JSONException e) {
									Log.e("uimm", "login JSONException:" + e.getMessage());
									Toast.makeText(LoginActivity.this, "登录失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("uimm", "login 请求错误:" + error.getMessage());
								Toast.makeText(LoginActivity.this, "请求失败",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		iniView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reported on every resume, so each return to this screen counts as a new visit.
		Util.accessStatistics(volleyUtil, "8", this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling when the screen leaves view drops an unfinished login, so its callbacks do
		// not run.
		UimmApplication.getQueue().cancelAll(LoginActivity.class.getName());
	}
}
