/*
 * Receives each location fix and stores it on the activity. It then derives a city name, shows the
 * street, saves the street and the local and chosen city names to shared preferences, and asks the
 * server for cities. Saved values take priority: a stored street or "cityname" replaces the live
 * one on screen.
 */
package com.jalsalia.view;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jalsalia.util.Util;

import java.util.HashMap;
import java.util.Map;

class HomeLocationListener implements BDLocationListener {
    final HomeActivity activity;

    HomeLocationListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        activity.mLocation = location;
        // 获取城市名称
        activity.cityName = location.getCity();
        if (null != activity.cityName) {
            // A fix with no city yields an empty string, so later calls never see null.
            activity.cityName = activity.cityName.replace("市", "");
        } else {
            activity.cityName = "";
        }
        // 将街道位置显示到页面
        activity.coordinateTextView.setText(Util.getFromeShare("street",
                location.getAddress().street, activity));

        // 保存街道位置
        Map params = new HashMap();
        // The street saved here is the one just shown, which may itself be the earlier saved
        // value.
        params.put("street", activity.coordinateTextView.getText().toString());
        // 保存city的地区名称
        params.put("localName", activity.cityName);
        // 优先使用已保存的城市名称
        activity.cityName = Util.getFromeShare("cityname",
                activity.cityName, activity);
        // 更改城市名称
        activity.cityText.setText(activity.cityName);
        params.put("cityname", activity.cityName);
        Util.saveToShare(params, activity);
        activity.queryCity();
    }
}
