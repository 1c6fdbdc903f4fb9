// Stand-in for the Baidu POI-search SDK's PoiSearch (Baidu's server): searches the POI file
// /poi.json (stubs/sdk/data) and answers later on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns nothing in this stub, while Baidu's PoiSearch returns whether the search was sent.
     * Matches come from the local place file, not from Baidu's server.
     */
    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : pois()) {
            if (city(p.city).equals(city(option.city)) && matches(p, option.keyword)) {
                found.add(p);
            }
        }
        answer(found);
    }

    /**
     * Also void here, unlike Baidu's searchNearby, which returns a boolean.
     */
    public void searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : pois()) {
            if (matches(p, option.keyword) && distance(p.location, option.location) <= option.radius) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distance(p.location, option.location)));
        answer(found);
    }

    private void answer(List<PoiInfo> found) {
        PoiResult result = new PoiResult();
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.pois = found;
        }
        handler.post(() -> listener.onGetPoiResult(result));
    }

    private static String city(String city) {
        return city.replaceAll("市$", "");
    }

    private static boolean matches(PoiInfo p, String keyword) {
        return !keyword.isEmpty() && (p.name.contains(keyword) || p.address.contains(keyword));
    }

    /** Great-circle (haversine) distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static List<PoiInfo> pois() {
        List<PoiInfo> pois = new ArrayList<>();
        try (InputStream in = PoiSearch.class.getResourceAsStream("/poi.json")) {
            JSONArray a = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                PoiInfo p = new PoiInfo();
                p.name = o.getString("name");
                p.address = o.getString("address");
                p.city = o.getString("city");
                p.location = new LatLng(o.getDouble("latitude"), o.getDouble("longitude"));
                pois.add(p);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return pois;
    }
}
