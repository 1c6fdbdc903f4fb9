/*
 * Opens DetailsActivity for a tapped grid cell and passes the uid of the doctorMos entry at the
 * clicked position. That position indexes the same list the grid adapter was built on.
 */
package com.jalsalia.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DoctorItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    DoctorItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("uid", activity.doctorMos.get(position).getUid());
        activity.startActivity(intent);
    }
}
