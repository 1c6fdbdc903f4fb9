/*
 * Asks the checkUpdate endpoint through VolleyUtil for the newest version and compares its
 * versionCode with the installed package's. When the server's code is greater, a dialog offers the
 * update, and its confirm button opens the returned url with ACTION_VIEW. Request failures and
 * malformed answers are only logged, so the user sees nothing.
 */
package com.jalsalia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查服务器上的最新版本, 比本机版本新时提示更新
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdate(VolleyUtil volleyUtil) {
		volleyUtil.volleyGet("http://203.0.113.10/home/app/appController/checkUpdate",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("uimm", "checkUpdate:" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Strictly greater: an equal code shows no dialog. A missing
							// versionCode or url throws into the catch with no dialog; a missing
							// versionName becomes an empty string.
							if (jsonObject.getInt("versionCode") > getVersionCode()) {
								showNoticeDialog(jsonObject.optString("versionName"),
										jsonObject.getString("url"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("uimm", "checkUpdate 请求错误:" + error.getMessage());
					}
				});
	}

	/**
	 * Installed versionCode, or 0 if the package lookup fails, so any positive server code then
	 * counts as newer.
	 */
	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}

	private void showNoticeDialog(String versionName, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件更新");
		builder.setMessage("发现新版本 " + versionName + ", 是否立即更新?");
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_VIEW lets the system choose an app, such as a browser, to open the
				// download url.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		// A null listener just closes the dialog.
		builder.setNegativeButton("以后再说", null);
		builder.show();
	}
}
