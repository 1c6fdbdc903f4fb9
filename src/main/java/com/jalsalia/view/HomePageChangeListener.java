package com.jalsalia.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps currentItem, the title and the focused dot in step with the banner page shown.
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;

    // BannerResponseListener focuses the first dot when it sets this listener.
    private int oldPosition = 0;

    HomePageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentItem = position;
        activity.tv_title.setText((CharSequence) activity.titles.get(position));
        ((View) activity.dots.get(oldPosition))
                .setBackgroundResource(R.drawable.banner_dot_default);
        ((View) activity.dots.get(position))
                .setBackgroundResource(R.drawable.banner_dot_foucs);
        oldPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
