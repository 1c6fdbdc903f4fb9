/*
 * Turns a push broadcast into one block of text and passes it to HomeActivity.setCostomMsg.
 */
package com.jalsalia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a pushed message (MESSAGE_RECEIVED_ACTION) and its extras through setCostomMsg.
 */
class HomeMessageReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    HomeMessageReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(HomeActivity.KEY_MESSAGE);
        String extras = intent.getStringExtra(HomeActivity.KEY_EXTRAS);
        // A missing message prints as "null". Extras add a second line only when non-empty, so
        // message "hi" with extras "{}" gives "KEY_MESSAGE : hi", then "KEY_EXTRAS : {}", using
        // the constants' values.
        String showMsg = HomeActivity.KEY_MESSAGE + " : " + message;
        if (extras != null && extras.length() > 0) {
            showMsg += "\n" + HomeActivity.KEY_EXTRAS + " : " + extras;
        }
        activity.setCostomMsg(showMsg);
    }
}
