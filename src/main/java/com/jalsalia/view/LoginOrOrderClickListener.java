/*
 * Sends the user to LoginActivity when the saved login_state is "0" or missing. Otherwise it opens
 * OrderListActivity, so any other stored value counts as logged in.
 */
package com.jalsalia.view;

import android.content.Intent;
import android.view.View;

import com.jalsalia.util.Util;

class LoginOrOrderClickListener implements View.OnClickListener {
    final HomeActivity activity;

    LoginOrOrderClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if ("0".equals(Util.getFromeShare("login_state", "0", activity))) {
            activity.startActivity(new Intent(activity,
                    LoginActivity.class));
        } else {
            activity.startActivity(new Intent(
                    activity, OrderListActivity.class));
        }
    }
}
