package com.jalsalia.view;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.jalsalia.util.JPushUtil;

import java.util.Set;

/**
 * Code 0 is success. Code 6002 (timeout) resends the same tags through message MSG_SET_TAGS after
 * 60 000 ms, but only when connected. Other codes are only logged.
 */
class TagsCallback implements TagAliasCallback {
    final HomeActivity activity;

    TagsCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Log.i("JPush", logs);
                break;

            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i("JPush", logs);
                // 延迟 60 秒来调用 Handler 设置标签
                if (JPushUtil.isConnected(activity.getApplicationContext())) {
                    activity.handler.sendMessageDelayed(
                            activity.handler.obtainMessage(HomeActivity.MSG_SET_TAGS, tags),
                            1000 * 60);
                } else {
                    Log.i("JPush", "No network");
                }
                break;

            default:
                logs = "Failed with errorCode = " + code;
                Log.e("JPush", logs);
        }

    }
}
