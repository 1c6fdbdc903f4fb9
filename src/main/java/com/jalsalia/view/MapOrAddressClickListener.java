/*
 * Logged-out users (login_state "0" or missing) pick a place on MapActivity with request code 2.
 * Logged-in users go to AddressActivity with request code 1 and receive the shown street text.
 * Both results return to HomeActivity.onActivityResult, which saves them whatever the code.
 */
package com.jalsalia.view;

import android.content.Intent;
import android.view.View;

import com.jalsalia.util.Util;

class MapOrAddressClickListener implements View.OnClickListener {
    final HomeActivity activity;

    MapOrAddressClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 判断是否登录了账号
        if ("0".equals(Util.getFromeShare("login_state", "0", activity))) {
            Intent intent = new Intent(activity,
                    MapActivity.class);
            activity.startActivityForResult(intent, 2);
        } else {
            Intent intent = new Intent(activity,
                    AddressActivity.class);
            intent.putExtra("coordinateTextView",
                    activity.coordinateTextView.getText());
            activity.startActivityForResult(intent, 1);
        }
    }
}
