/*
 * Shared helpers for the screens. getFromeShare and saveToShare read and write string settings in
 * the private "uimm" SharedPreferences store. The other helpers check GPS and network state, size
 * a ListView to its rows, and send a visit report, which reads the userId saved by saveToShare and
 * sends it with a page code through VolleyUtil.
 */
package com.jalsalia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Iterator;
import java.util.Map;

public class Util {

	/**
	 * 读取保存在 "uimm" 中的设置
	 */
	public static String getFromeShare(String key, String defValue, Context context) {
		SharedPreferences sp = context.getSharedPreferences("uimm", Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	/**
	 * 保存设置, 值为 null 时删除该项
	 */
	public static void saveToShare(Map map, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("uimm",
				Context.MODE_PRIVATE).edit();
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// A null value removes the key, so a later getFromeShare returns its default;
			// UserSearchListener relies on this to clear a field the user lacks.
			if (entry.getValue() == null) {
				editor.remove((String) entry.getKey());
			} else {
				editor.putString((String) entry.getKey(), (String) entry.getValue());
			}
		}
		editor.commit();
	}

	/**
	 * GPS 是否打开
	 */
	public static boolean isGPS(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the null check before
		// isConnected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 按各行的高度设置 ListView 的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		// The adapter must already be set. Each row is built and measured on its own, and their
		// natural heights are added up.
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, because 0 encodes UNSPECIFIED with size 0,
			// so each row takes its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: 3 rows of 100 px with 2 px dividers give 300
		// + 2 * 2 = 304.
		params.height = totalHeight + listView.getDividerHeight()
				* (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 访问统计: 上报页面代码和用户 id
	 */
	public static void accessStatistics(VolleyUtil volleyUtil, String code, Context context) {
		// The page code and the saved userId are appended to the query as given, with userId empty
		// if none is stored; LoginActivity, for example, sends code "8".
		String url = "http://203.0.113.10/home/app/appController/accessStatistics?code="
				+ code + "&userId=" + getFromeShare("userId", "", context);
		volleyUtil.volleyGet(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The reply is only logged; nothing depends on it.
				Log.d("uimm", "accessStatistics:" + response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("uimm", "accessStatistics 请求错误:" + error.getMessage());
			}
		});
	}
}
