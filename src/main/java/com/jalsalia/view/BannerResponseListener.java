/*
 * Rebuilds the home banner from the JSON reply to the banner query. It hides the loading popup and
 * clears the old dots, titles, image-to-link map and image list. For each item of the "list" array
 * it then adds a network image view with a click listener, a dot and a title. At the end it shows
 * the first title and installs a fresh pager adapter and page listener, which work from the lists
 * filled here.
 */
package com.jalsalia.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.jalsalia.util.PopupWindowUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BannerResponseListener implements Response.Listener<String> {
    final HomeActivity activity;

    BannerResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResponse(String response) {
        Log.d("uimm", "queryBanner:" + response);
        PopupWindowUtil.hidePopupWindow();
        // Clearing isShow stops a PopupRunnable that has not run yet from showing the popup after
        // the reply has arrived.
        activity.isShow = false;
        try {
            JSONObject object = new JSONObject(response);
            JSONArray jsonArray = object.getJSONArray("list");
            // All four collections are cleared together because index i in imageViews, dots and
            // titles belongs to the same banner. onResume fetches again, so without clearing,
            // every banner would be added a second time.
            activity.v_dot.removeAllViews();
            activity.dots.clear();
            activity.titles.clear();
            activity.imageParam.clear();
            activity.imageViews.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                NetworkImageView imageView = new NetworkImageView(
                        activity);
                imageView.setImageUrl(item.getString("picture"),
                        activity.imageLoader);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Map paramMap = new HashMap();
                paramMap.put("name", item.optString("name"));
                paramMap.put("urlAddress", item.optString("urlAddress"));
                activity.imageParam.put(imageView, paramMap);
                activity.imageViews.add(imageView);
                imageView
                        .setOnClickListener(new BannerClickListener(BannerResponseListener.this));

                View view = new View(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
                lp.setMargins(8, 0, 8, 0);
                view.setLayoutParams(lp);
                // The first dot starts highlighted to match page 0.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.banner_dot_foucs);
                } else {
                    view.setBackgroundResource(R.drawable.banner_dot_default);
                }
                activity.v_dot.addView(view);
                activity.dots.add(view);
                activity.titles.add(item.getString("name"));
            }

            // An empty list leaves the title text unchanged.
            if (!activity.titles.isEmpty()) {
                activity.tv_title.setText((CharSequence) activity.titles.get(0));
            }
            activity.viewPager.setAdapter(new HomePageAdapter(activity));// 设置填充ViewPager页面的适配器
            // 设置一个监听器，当ViewPager中的页面改变时调用

            activity.viewPager
                    .setOnPageChangeListener(new HomePageChangeListener(activity));
        } catch (JSONException e) {
            // A malformed reply, or an item without "picture" or "name", stops the loop partway,
            // and the pager adapter is then not replaced.
            e.printStackTrace();
        }

    }
}
