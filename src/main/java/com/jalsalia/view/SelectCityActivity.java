/*
 * Fetches the list of cities from the server, shows their names in a list, and saves the chosen
 * city's name and id to shared storage before closing. Names and ids are collected into two
 * parallel lists inside the response callback. The list's item handler and the button labelled
 * with the locally stored city name both read these lists by index, so a choice is matched to an
 * id only after the response has arrived.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市
 */
public class SelectCityActivity extends Activity {
    /**
     * Must be assigned before iniView runs, because iniView issues the city request through it.
     */
    private VolleyUtil volleyUtil;
    /**
     * Name read from the "localName" key; it is shown on the cancel button and saved as the choice
     * when that button is pressed.
     */
    String cityname;

    private void iniView() {
        final ListView cityListView = (ListView) findViewById(R.id.cityListView);
        final ArrayList<String> cityNames = new ArrayList<String>();
        final ArrayList<String> uids = new ArrayList<String>();
        // The request is asynchronous, and the adapter and item handler are attached only inside
        // the callback, so the list stays empty and cityNames has no entries until the response
        // arrives.
        volleyUtil.volleyGet("http://203.0.113.10/home/app/appController/queryCity", new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
              Log.d("uimm", "queryCity onResponse：" + response);
              try {
                  JSONObject jsonObj = new JSONObject(response);
                  JSONArray array = jsonObj.getJSONArray("list");
                  for (int i = 0; i < array.length(); i++) {
                      JSONObject obj = array.getJSONObject(i);
                      String cityName = obj.getString("cityName");
                      String uid = obj.getString("uid");
                      // uid and cityName are added together only after both reads succeed, so
                      // index i in both lists always refers to the same city; a JSONException
                      // partway through keeps the cities parsed so far.
                      uids.add(uid);
                      cityNames.add(cityName);

                  }
              } catch (JSONException e) {
                  e.printStackTrace();
              }

              // The array is built even when parsing failed, so a bad response yields an empty or
              // partial list rather than no adapter at all.
              String[] name = new String[cityNames.size()];
              cityNames.toArray(name);
              // 适配器
              ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        SelectCityActivity.this,
                        android.R.layout.simple_list_item_1, name);
              // 设置适配器
              cityListView.setAdapter(adapter);
              cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                  @Override
                  public void onItemClick(AdapterView<?> parent, View view,
                          int position, long id) {
                      Map<String, String> data = new HashMap<String, String>();
                      // position indexes cityNames and uids directly, which works because the
                      // adapter shows name in the same order.
                      data.put("cityname", cityNames.get(position));
                      data.put("cityId", uids.get(position));
                      Util.saveToShare(data, SelectCityActivity.this);
                      finish();
                  }
              });
          }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("uimm", "请求错误：" + error.getMessage());
            }

        });

        LinearLayout backs = (LinearLayout) findViewById(R.id.back);
        backs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button cancel = (Button) findViewById(R.id.cancel);
        // Defaults to an empty string when no local name has been stored, which leaves the button
        // blank.
        cityname = Util.getFromeShare("localName", "", SelectCityActivity.this);
        cancel.setText(cityname);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("cityname", cityname);
                // Looks up the id by exact name match; if the cities have not loaded or none has
                // this name, only cityname is saved, with no cityId entry. With duplicate names,
                // the last match's id is kept.
                for (int i = 0; i < cityNames.size(); i++) {
                    if(cityname.equals(cityNames.get(i))){
                        data.put("cityId", uids.get(i));
                    }
                }
                Util.saveToShare(data, SelectCityActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectcity_activity);
        // The same class name is passed to cancelAll in onDestroy.
        volleyUtil = new VolleyUtil(SelectCityActivity.class.getName());
        iniView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Util.accessStatistics(volleyUtil,"b",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UimmApplication.getQueue().cancelAll(SelectCityActivity.class.getName());
    }
}
