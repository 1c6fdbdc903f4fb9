/*
 * Shows one loading popup at a time, a spinner beside the text, centred in the anchor's window.
 * The popup is kept in a static field, so any screen can dismiss it through hidePopupWindow, and
 * showing a new one first dismisses the old.
 */
package com.jalsalia.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PopupWindowUtil {

	/**
	 * Holds only the most recent popup; it is replaced on each show and not cleared on hide.
	 */
	private static PopupWindow popupWindow;

	/**
	 * 在 anchor 所在窗口中间显示加载提示
	 */
	public static void showPopupWindow(Activity activity, View anchor) {
		// 页面已关闭或还没有窗口时不显示
		if (activity.isFinishing() || anchor.getWindowToken() == null) {
			return;
		}
		// Dismisses any earlier popup so two never stack.
		hidePopupWindow();
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(new ProgressBar(activity));
		TextView textView = new TextView(activity);
		textView.setText("加载中...");
		layout.addView(textView);
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	public static void hidePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
