package com.jalsalia.view;

/**
 * Runs every 5 s on the scheduler thread: picks the next banner, wrapping round, and lets the
 * handler move the pager on the main thread (message MSG_VIEWPAGE).
 */
class HomeScrollTask implements Runnable {
    final HomeActivity activity;

    HomeScrollTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int size = activity.imageViews.size();
        // No banners yet: nothing to move, and the task keeps its schedule.
        if (size == 0) {
            return;
        }
        activity.currentItem = (activity.currentItem + 1) % size;
        activity.handler.obtainMessage(HomeActivity.MSG_VIEWPAGE).sendToTarget();
    }
}
