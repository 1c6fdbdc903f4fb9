/*
 * Lets the user pick a residential place on a Baidu map and hands it back to the calling activity.
 * onCreate builds the views and starts a one-shot location fix. MyLocationListener centres the map
 * on that fix and runs a nearby search for "小区" within 1000 around it, and every finished map pan
 * repeats the search at the new centre. Typing in the address box runs a city-wide keyword search
 * through a second PoiSearch. Both searches refill the shared villageMos list shown by the
 * adapter. Tapping a row stores selectVillegeMo and reveals a confirm bar, whose click returns the
 * selection in an Intent and finishes.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.jalsalia.adapter.MapAddressListAdapter;
import com.jalsalia.mo.VillageMo;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends Activity implements View.OnClickListener {
	/**
	 * Stays null until initView runs, so the lifecycle methods below rely on onCreate having
	 * completed first.
	 */
	private MapView                                                  mMapView = null;
	BaiduMap                                                         mBaiduMap;
	LocationClient                                                   mLocationClient = null;
	private TextView                                                 nearby_string;
	private View                                                     service_local_line;
	private RelativeLayout                                           service_local_Layout;
	private ListView                                                 listView;
	MapAddressListAdapter                                            adapter;
	/**
	 * Shared by the adapter and both search listeners; it is cleared and refilled in place, so the
	 * adapter keeps seeing the same list object.
	 */
	ArrayList                                                        villageMos;
	EditText                                                         address_edit;
	/**
	 * Used for nearby searches around the map centre; poiSearchEdit handles typed keywords, and
	 * each has its own listener that decides what the header shows.
	 */
	private PoiSearch                                                poiSearch;
	PoiSearch                                                        poiSearchEdit;
	private MarkerOptions                                            markerOptions;
	private ImageView                                                iv_loc;
	private Toast                                                    mToast;
	private VolleyUtil                                               volleyUtil;
	/**
	 * Created at field initialisation so it exists before initView registers it with the location
	 * client.
	 */
	private BDLocationListener                                       mListener   = new MyLocationListener();
	/**
	 * Marks the tapped row, remembers it, centres the map on it at zoom 16, shows the confirm bar
	 * and hides the soft keyboard.
	 */
	private AdapterView.OnItemClickListener                          myItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			if (null != villageMos) {
				adapter.changeImageVisable(position);
				selectVillegeMo = (VillageMo) villageMos.get(position);
				setMapLocation(selectVillegeMo.getLocation());
				setVisible();
				LinearLayout choiceVillageLayout = (LinearLayout) findViewById(R.id.choice_village_comformlayout);
				// The confirm bar only gets this activity as its click listener here, so its
				// branch in onClick runs only after a row has been chosen.
				choiceVillageLayout.setOnClickListener(MapActivity.this);
				choiceVillageLayout.setVisibility(View.VISIBLE);
				
				//对软件盘的处理
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(address_edit.getWindowToken(), 0); 
			}
		}
	};
	/**
	 * Null until a row is tapped; onClick reads it when the user confirms.
	 */
	VillageMo                                                        selectVillegeMo;

	/**
	 * Configures a single fix (scan span 0) in bd09ll coordinates with address and POI data, then
	 * starts the client. It must run after mLocationClient exists and mListener is registered,
	 * which initView guarantees.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		//设置定位模式为高精度
		option.setLocationMode(LocationMode.Hight_Accuracy);
		//设置返回的定位结果坐标系为bd09ll
		option.setCoorType("bd09ll");
		//仅定位一次
		option.setScanSpan(0);
		//需要地址信息
		option.setIsNeedAddress(true);
		//使用gps
		option.setOpenGps(true);
		//设置是否当GPS有效时输出GPS结果
		option.setLocationNotify(true);
		//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationDescribe(true);
		//需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();

		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				Log.d("uimm", "地图加载完成");
			}
		});
		// Each completed pan or zoom searches near the new centre, so moving the map refreshes the
		// list.
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChange(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				LatLng l = mBaiduMap.getMapStatus().target;
				searchNear(l);
			}

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}
		});
	}

	/**
	 * Sets things up in order: the list and adapter first because both search listeners write into
	 * villageMos, then the location client before initLocation uses it, then the searches and the
	 * text watcher.
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.map_address_listview);
		service_local_Layout = (RelativeLayout) findViewById(R.id.service_local_Layout);
		nearby_string        = (TextView) findViewById(R.id.nearby_string);
		service_local_line   = findViewById(R.id.service_local_line);
		villageMos           = new ArrayList();
		adapter              = new MapAddressListAdapter(this, villageMos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(myItemClickListener);
		iv_loc = (ImageView) findViewById(R.id.iv_loc);
		iv_loc.setOnClickListener(this);
		// The title back area closes the screen without setting a result.
		LinearLayout le = (LinearLayout) findViewById(R.id.layout_title_back_map);
		le.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.beijing__shop_mapview);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(mListener);
		initLocation();

		// Results for typed text: "not found" brings the nearby header back, while a hit switches
		// to search mode through setGone and replaces the list.
		poiSearchEdit = PoiSearch.newInstance();
		poiSearchEdit.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult poiResult) {
				// The null check comes first so that reading error cannot throw; a result with no
				// POI list falls through to the else branch.
				if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					setVisible();
					return;
				}

				if (poiResult != null && poiResult.getAllPoi() != null) {
					setGone();
					villageMos.clear();
					List l = new ArrayList();
					// Each PoiInfo becomes a VillageMo, with its address stored as the district.
					// The list is built separately and added in one step before the adapter is
					// notified.
					for (PoiInfo info : poiResult.getAllPoi()) {
						Log.d("uimm", "name:" + info.name + " address:" + info.address + " location:" + info.location);
						VillageMo villageMo = new VillageMo();
						villageMo.setName(info.name);
						villageMo.setDistrict(info.address);
						villageMo.setLocation(info.location);
						l.add(villageMo);
					}
					villageMos.addAll(l);
					adapter.notifyDataSetChanged();
				} else {
					setVisible();
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		});
		// Results for nearby searches: "not found" only shows a toast and leaves the current list,
		// while a hit shows the header and replaces the list.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult poiResult) {
				if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					showToast(getString(R.string.cant_find_near_locations));
					return;
				}

				if (poiResult != null && poiResult.getAllPoi() != null) {
					setVisible();
					villageMos.clear();
					List l = new ArrayList();
					for (PoiInfo info : poiResult.getAllPoi()) {
						Log.d("uimm", "name:" + info.name + " address:" + info.address + " location:" + info.location);
						VillageMo villageMo = new VillageMo();
						villageMo.setName(info.name);
						villageMo.setDistrict(info.address);
						villageMo.setLocation(info.location);
						l.add(villageMo);
					}
					villageMos.addAll(l);
					adapter.notifyDataSetChanged();
				} else {
					showToast(getString(R.string.cant_find_near_locations));
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		});
		address_edit  =   (EditText) findViewById(R.id.address_edit);
		address_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Runs on every keystroke. Text shorter than 2 characters restores the nearby
				// header, but a city search is still sent for whatever is typed.
				PoiCitySearchOption option = new PoiCitySearchOption();
				Log.d("uimm", "map search s:" + charSequence.toString());
				if ("".equals(charSequence.toString()) || charSequence == null || address_edit.getText().length() < 2) {
					setVisible();
				}
				// The city comes from the shared-preference key "cityname" and falls back to the
				// built-in default when it is missing.
				option.city(Util.getFromeShare("cityname", "苏州", MapActivity.this)).keyword(charSequence.toString());
				poiSearchEdit.searchInCity(option);
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	/**
	 * Asynchronous: results arrive in poiSearch's listener, not here.
	 */
	final void searchNear(LatLng center) {
		PoiNearbySearchOption option = new PoiNearbySearchOption();
		option.location(center).keyword("小区").radius(1000);
		poiSearch.searchNearby(option);
	}

	/**
	 * Switches the screen to typed-search mode. It stops the location client so that a late fix
	 * cannot re-centre the map and replace the typed results with nearby ones.
	 */
	final void setGone() {
		nearby_string.setVisibility(View.GONE);
		service_local_Layout.setVisibility(View.GONE);
		service_local_line.setVisibility(View.VISIBLE);
		mLocationClient.stop();
	}

	final void setMapLocation(LatLng l) {
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(l).zoom(16f).build());
		mBaiduMap.setMapStatus(u);
	}

	/**
	 * Restores the nearby-list header; unlike setGone, it does not restart location.
	 */
	final void setVisible() {
		nearby_string.setVisibility(View.VISIBLE);
		service_local_Layout.setVisibility(View.VISIBLE);
		service_local_line.setVisibility(View.GONE);
	}

	/**
	 * Reuses a single Toast, so a quick second message replaces the text of the first instead of
	 * queueing behind it.
	 */
	final void showToast(String s) {
		if (null == mToast) {
			mToast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
		}
		mToast.setText(s);
		mToast.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.choice_village_comformlayout:
				// The coordinates are passed as strings through concatenation, for example a
				// latitude of 31.3 arrives as "31.3", so the receiver must parse them.
				Intent data = new Intent();
				data.putExtra("village_name", selectVillegeMo.getName());
				data.putExtra("address",selectVillegeMo.getDistrict());
				data.putExtra("latitude",""+selectVillegeMo.getLocation().latitude);
				data.putExtra("longitude",""+selectVillegeMo.getLocation().longitude);
				setResult(0, data);
				finish();
				break;
			case R.id.iv_loc:
				// A return of 1 starts the client, and the fix then reaches MyLocationListener; 6
				// and 2 show messages, and any other code does nothing.
				int isSuccess = mLocationClient.requestLocation();
				switch (isSuccess) {
					case 1:
						mLocationClient.start();
						break;
					case 6:
						showToast("请求间隔过短。");
						break;
					case 2:
						showToast("没有监听函数。");
						break;
				}
				break;
		}
	}


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialised before setContentView inflates a layout that contains
		// a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.beijing_shop_map_activity);
		// The tag is the class name so that onStop can cancel exactly this screen's queued
		// requests.
		volleyUtil = new VolleyUtil(MapActivity.class.getName());
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// Location is stopped on pause and not restarted on resume; only the locate button
		// requests a new fix.
		mLocationClient.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Records a visit with code "2" every time the screen resumes.
		Util.accessStatistics(volleyUtil, "2", MapActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels pending requests carrying the tag that was given to volleyUtil.
		UimmApplication.getQueue().cancelAll(MapActivity.class.getName());
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored. Otherwise the fix centres the map, searches nearby, and
			// stops the client so that updates stay one-shot.
			if (location != null) {
				//定位成功以后经纬度数据
				LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
				setMapLocation(center);
				searchNear(center);
				mLocationClient.stop();
			}
		}
	}
}
