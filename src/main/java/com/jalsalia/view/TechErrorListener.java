/*
 * Error side of HomeActivity's queryTech request: logs the Volley error and shows a short failure
 * toast, leaving the current technician grid as it is.
 */
package com.jalsalia.view;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TechErrorListener implements Response.ErrorListener {
    final HomeActivity activity;

    TechErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("uimm", "queryTech 请求错误：" + error.getMessage());
        Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
    }
}
