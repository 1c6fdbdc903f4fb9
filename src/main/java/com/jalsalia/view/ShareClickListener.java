/*
 * Opens ShareActivity when the share icon is tapped. No extras are passed and no result is
 * expected.
 */
package com.jalsalia.view;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final HomeActivity activity;

    ShareClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startActivity(new Intent(activity,
                ShareActivity.class));
    }
}
