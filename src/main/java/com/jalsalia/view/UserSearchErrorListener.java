/*
 * Error side of HomeActivity's user search by phone number: it only logs the Volley error, shows
 * no toast and leaves the saved user settings unchanged.
 */
package com.jalsalia.view;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserSearchErrorListener implements Response.ErrorListener {
    final HomeActivity activity;

    UserSearchErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("uimm", "searchUserByPhoneNumber 请求错误：" + error.getMessage());
    }
}
