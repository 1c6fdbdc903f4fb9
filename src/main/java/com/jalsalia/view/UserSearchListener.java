package com.jalsalia.view;

import android.util.Log;

import com.android.volley.Response;
import com.jalsalia.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the found user's userId, contactPhone and addressDetail for the other screens. An answer
 * without "user" leaves the settings as they are; a field the user lacks is removed.
 */
class UserSearchListener implements Response.Listener<String> {
    final HomeActivity activity;

    UserSearchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("uimm", "searchUserByPhoneNumber:" + response);
        try {
            JSONObject user = new JSONObject(response).optJSONObject("user");
            if (user != null) {
                Map map = new HashMap();
                map.put("userId", user.getString("userId"));
                map.put("contactPhone", user.optString("contactPhone", null));
                map.put("addressDetail", user.optString("addressDetail", null));
                Util.saveToShare(map, activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
