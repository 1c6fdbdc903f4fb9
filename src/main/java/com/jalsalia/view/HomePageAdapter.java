/*
 * PagerAdapter backed directly by HomeActivity.imageViews: the page count is that list's size and
 * each page is the stored view itself.
 */
package com.jalsalia.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the banner pager: the activity's banner image views.
 */
class HomePageAdapter extends PagerAdapter {
    final HomeActivity activity;

    HomePageAdapter(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored view is added as it is, not copied, so it must not already have a parent when
        // its page is built.
        View view = (View) activity.imageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its view, so an identity comparison is enough.
        return view == object;
    }
}
