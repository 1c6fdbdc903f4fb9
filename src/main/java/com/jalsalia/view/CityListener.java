/*
 * Success side of HomeActivity's queryCity request, paired with CityErrorListener.
 */
package com.jalsalia.view;

import android.util.Log;

import com.android.volley.Response;
import com.jalsalia.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the uid of the city named activity.cityName as "cityId" from the queryCity "list", then
 * asks for that city's technicians.
 */
class CityListener implements Response.Listener<String> {
    final HomeActivity activity;

    CityListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("uimm", "queryCity:" + response);
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                // Every entry is checked with no break, so if two share the name, the later uid is
                // the one saved; with no match, cityId keeps whatever value it held before.
                if (item.getString("cityName").equals(activity.cityName)) {
                    Map map = new HashMap();
                    map.put("cityId", item.getString("uid"));
                    Util.saveToShare(map, activity);
                }
            }
            // queryTech runs after the loop whether or not a name matched; a malformed answer
            // throws into the catch and skips it.
            activity.queryTech();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
