/*
 * Shows the loading popup anchored at the location text, but only while isShow is true, so a
 * banner reply that arrives first prevents it.
 */
package com.jalsalia.view;

import com.jalsalia.util.PopupWindowUtil;

class PopupRunnable implements Runnable {
    final HomeActivity activity;

    PopupRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isShow) {
            PopupWindowUtil.showPopupWindow(activity, activity.findViewById(R.id.LocalTextView));
        }
    }

}
