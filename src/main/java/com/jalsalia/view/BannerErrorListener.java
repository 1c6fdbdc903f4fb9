/*
 * Handles a failed banner request: it hides the loading popup and clears isShow so PopupRunnable
 * will not show the popup again, then logs the error and shows a short failure toast.
 */
package com.jalsalia.view;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalsalia.util.PopupWindowUtil;

class BannerErrorListener implements Response.ErrorListener {
    final HomeActivity activity;

    BannerErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        PopupWindowUtil.hidePopupWindow();
        activity.isShow = false;
        Log.e("uimm",
                "queryBanner 请求错误："
                        + error.getMessage());
        Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
    }
}
