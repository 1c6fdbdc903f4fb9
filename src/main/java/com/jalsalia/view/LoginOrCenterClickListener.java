/*
 * Sends the user to LoginActivity when the saved login_state is "0" or absent, since the default
 * is "0". Otherwise it opens PersonalCenterActivity, so any other stored value counts as logged
 * in.
 */
package com.jalsalia.view;

import android.content.Intent;
import android.view.View;

import com.jalsalia.util.Util;

class LoginOrCenterClickListener implements View.OnClickListener {
    final HomeActivity activity;

    LoginOrCenterClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 判断是否登录了账号
        if ("0".equals(Util.getFromeShare("login_state", "0", activity))) {
            activity.startActivity(new Intent(activity,
                    LoginActivity.class));
        } else {
            activity.startActivity(new Intent(
                    activity, PersonalCenterActivity.class));
        }
    }
}
