/*
 * Opens FeedBackActivity when the feedback text is tapped, with the platform fade-in and fade-out
 * animations. overridePendingTransition must follow startActivity to take effect.
 */
package com.jalsalia.view;

import android.content.Intent;
import android.view.View;

class FeedBackClickListener implements View.OnClickListener {
    final HomeActivity activity;

    FeedBackClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity,
                FeedBackActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

}
