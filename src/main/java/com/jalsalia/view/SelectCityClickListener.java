/*
 * Opens SelectCityActivity for a result with request code 0, using fade transitions. The result
 * reaches HomeActivity.onActivityResult, which stores whatever extras come back.
 */
package com.jalsalia.view;

import android.content.Intent;
import android.view.View;

class SelectCityClickListener implements View.OnClickListener {
    final HomeActivity activity;

    SelectCityClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity,
                SelectCityActivity.class);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

}
