/*
 * Turns each queryTech list item into a DoctorMo in HomeActivity.doctorMos, then tells the grid
 * adapter the data changed.
 */
package com.jalsalia.view;

import android.util.Log;

import com.android.volley.Response;
import com.jalsalia.mo.DoctorMo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refills the technician grid from the queryTech "list", in the server's order (nearest first).
 */
class TechListener implements Response.Listener<String> {
    final HomeActivity activity;

    TechListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("uimm", "queryTech:" + response);
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("list");
            // Cleared only once "list" has been found; if "list" is missing, the throw comes first
            // and the old entries stay.
            activity.doctorMos.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                DoctorMo mo = new DoctorMo();
                // Every field is required: getInt and getString throw JSONException if one is
                // missing. Note the key mapping: nativePlace goes into local and picture into
                // photoUrl.
                mo.setUid(item.getInt("uid"));
                mo.setName(item.getString("name"));
                mo.setPosition(item.getString("position"));
                mo.setAge(item.getString("age"));
                mo.setLocal(item.getString("nativePlace"));
                mo.setDistance(item.getString("distance"));
                mo.setTime(item.getString("time"));
                mo.setPhotoUrl(item.getString("picture"));
                activity.doctorMos.add(mo);
            }
            // Notified once after the loop, so the grid redraws once for the whole list.
            activity.gridViewAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
