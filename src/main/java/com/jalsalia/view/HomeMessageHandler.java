/*
 * Runs on the main looper for HomeActivity and dispatches on msg.what. Alias and tag messages
 * carry their payload in msg.obj and pass the matching callback. That callback posts the same
 * message again on a 6002 timeout, so the call is retried every 60 s while timeouts continue. The
 * pager message reads activity.currentItem when it is handled, not when it is sent.
 */
package com.jalsalia.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * Handles HomeActivity's messages MSG_SET_ALIAS (set JPush alias), MSG_SET_TAGS (set tags) and
 * MSG_VIEWPAGE (move the banner pager).
 */
class HomeMessageHandler extends Handler {
    final HomeActivity activity;

    HomeMessageHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 设置别名
            case HomeActivity.MSG_SET_ALIAS:
                Log.d("JPush", "Set alias in handler.");
                JPushInterface.setAliasAndTags(
                        activity.getApplicationContext(), (String) msg.obj,
                        null, activity.mAliasCallback);
                break;

            // 设置标签
            case HomeActivity.MSG_SET_TAGS:
                Log.d("JPush", "Set tags in handler.");
                JPushInterface.setAliasAndTags(
                        activity.getApplicationContext(), null, (Set<String>) msg.obj,
                        activity.mTagsCallback);
                break;

            // 切换广告页
            case HomeActivity.MSG_VIEWPAGE:
                activity.viewPager.setCurrentItem(activity.currentItem);
                break;
            default:
                // Unknown codes are only logged.
                Log.i("JPush", "Unhandled msg - " + msg.what);
        }
    }
}
