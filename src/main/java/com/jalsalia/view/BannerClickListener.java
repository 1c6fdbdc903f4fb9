/*
 * Opens the web page behind a tapped banner image. The clicked view is the key into the activity's
 * imageParam map, and that entry's title and link are passed as intent extras to WebViewActivity.
 */
package com.jalsalia.view;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class BannerClickListener implements View.OnClickListener {
    final BannerResponseListener responseListener;

    BannerClickListener(BannerResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(responseListener.activity,
                WebViewActivity.class);
        // Only views registered by BannerResponseListener have an entry here, and both extras come
        // from the same map entry.
        intent.putExtra("title", (String) ((Map) responseListener.activity.imageParam
                .get(v)).get("name"));
        intent.putExtra("url", (String) ((Map) responseListener.activity.imageParam
                .get(v)).get("urlAddress"));
        responseListener.activity.startActivity(intent);
    }
}
