/*
 * Shows a technician's profile and a grid of bookable time slots over four days starting today,
 * lets the user select one cell, and hands the chosen slot and date on to login, address entry or
 * order confirmation. iniView reads the intent extras and binds the views, then setAdapter builds
 * the date columns and slot rows and starts one occupancy query per date. Each query response
 * records taken slot numbers in orderOrtechs, rebuilds list from them and refreshes the adapter.
 * onResume loads the technician and the slot types and schedules a loading popup, which the
 * responses to those two requests suppress through isShow.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalsalia.adapter.TimeGridViewAdapter;
import com.jalsalia.component.StationaryGridview;
import com.jalsalia.mo.TimeSlotMo;
import com.jalsalia.util.BitmapCache;
import com.jalsalia.util.Constants;
import com.jalsalia.util.PopupWindowUtil;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间选择
 */
public class SelectTimeActivity extends Activity {
    TimeGridViewAdapter adapter;
    /**
     * Grid cells in row-major order: rows are time slots from Constants.TIME_LIST and columns are
     * the four dates in datas, so a cell's index is slot index × 4 + date index; for example,
     * position 6 is the second slot on the third date.
     */
    ArrayList<TimeSlotMo> list;
    /**
     * Four date strings for today and the next three days, formatted "yyyy-MM-dd " with a trailing
     * space; the same strings are the query parameter and the keys of orderOrtechs, so the lookups
     * match.
     */
    ArrayList<String> datas;
    /**
     * Index into list of the selected cell, or -1 when none is selected; list keeps
     * TIME_LIST.length × 4 cells across rebuilds, so a kept index still points at the same slot
     * and date.
     */
    int clickTemp = -1;
    private TextView week_textview;
    private TextView data1;
    private TextView data2;
    private TextView data3;
    private TextView data4;
    /**
     * Read by mRunnable; the technician and slot-type callbacks set it to false and nothing sets
     * it back to true, so once one of them has finished, the popup is not shown again, including
     * on later resumes.
     */
    boolean isShow = true;
    int techId;
    int serverId;
    String serviceName;
    String introduction;
    private TextView introductionText;
    private TextView select_service_item;
    private TextView select_price;
    NetworkImageView imageView;
    TextView details_doctor_name;
    TextView details_position;
    TextView details_gender;
    TextView details_age;
    TextView details_province;
    private VolleyUtil volleyUtil;
    private String price; // 服务价格
    private Handler mHandler = new Handler();
    /**
     * Maps a date string from datas to the 1-based slot numbers already taken by orders or
     * technicians on that day; dates whose query has not answered have no entry.
     */
    HashMap<String, ArrayList<Integer>> orderOrtechs;

    /**
     * Posted from onResume with a 500 ms delay, so the popup appears only if no response has
     * cleared isShow by then.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            if (isShow) {
                PopupWindowUtil.showPopupWindow(SelectTimeActivity.this,
                        findViewById(R.id.time_layout));
            }
        }
    };

    /**
     * Fills the profile views from the "tech" object and replaces introduction with the text of
     * the service whose uid equals serverId; introduction is later passed on with the booking. A
     * missing required key stops parsing at that point, hides the popup and shows a failure toast.
     */
    private void getTechnicianById() {
        String url = "http://203.0.113.10/home/app/appController/getTechnicianById?techId=" + techId;
        volleyUtil.volleyGet(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("uimm", "getTechnicianById:" + response);
                PopupWindowUtil.hidePopupWindow();
                isShow = false;
                try {
                    JSONObject resultObj = new JSONObject(response);
                    JSONObject techObj = resultObj.getJSONObject("tech");
                    int age = techObj.getInt("age"); // 年龄,
                    String name = techObj.getString("name"); // 名字,
                    String nativePlace = techObj.getString("nativePlace");// 省,
                    String dpicture = techObj.optString("dpicture"); // 大头像url,
                    String position = techObj.getString("position");// 职称,
                    int sex = techObj.getInt("sex"); // 性别,
                    techObj.getString("signature"); // 个性签名
                    resultObj.getInt("score");
                    imageView.setImageUrl(dpicture, new ImageLoader(
                            UimmApplication.getQueue(), new BitmapCache()));
                    details_doctor_name.setText(name);
                    details_position.setText(position);
                    // A sex value of 2 selects gender_m; every other value selects gender_g.
                    if (2 == sex) {
                        details_gender.setText(getString(R.string.gender_m));
                    } else {
                        details_gender.setText(getString(R.string.gender_g));
                    }
                    // The age number is followed directly by the age_year string.
                    details_age.setText(age
                            + getString(R.string.age_year));
                    details_province.setText(nativePlace);
                    JSONArray array = resultObj.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject serviceObj = (JSONObject) array.get(i);
                        // If several entries share this uid, the last one wins; if none matches,
                        // introduction keeps the value from the intent.
                        if (serviceObj.getInt("uid") == serverId) {
                            introduction = serviceObj.getString("introduction");
                        }
                    }
                } catch (JSONException e) {
                    PopupWindowUtil.hidePopupWindow();
                    isShow = false;
                    Log.e("uimm", "getTechnicianById 请求失败:" + e.getMessage());
                    Toast.makeText(SelectTimeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PopupWindowUtil.hidePopupWindow();
                isShow = false;
                Log.e("uimm", "getTechnicianById 请求失败:" + error.getMessage());
                Toast.makeText(SelectTimeActivity.this, "技师查询失败",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must run after setContentView because every view is looked up here; volleyUtil is created
     * before setAdapter starts the date queries that use it.
     */
    private void iniView() {
        orderOrtechs = new HashMap<String, ArrayList<Integer>>();
        volleyUtil = new VolleyUtil(SelectTimeActivity.class.getName());
        Intent intent = getIntent();
        // Missing extras give 0 for both ids and null for the strings.
        techId = intent.getIntExtra("techId", 0); // 技师id
        serverId = intent.getIntExtra("serverId", 0);
        price = intent.getStringExtra("price");
        serviceName = intent.getStringExtra("serviceName");
        introduction = intent.getStringExtra("introduction");
        imageView = (NetworkImageView) findViewById(R.id.details_doctor_icon);
        details_doctor_name = (TextView) findViewById(R.id.details_doctor_name);
        details_position = (TextView) findViewById(R.id.details_position);
        details_gender = (TextView) findViewById(R.id.details_gender);
        details_age = (TextView) findViewById(R.id.details_age);
        details_province = (TextView) findViewById(R.id.details_address);

        select_service_item = (TextView) findViewById(R.id.select_service_item);
        select_service_item.setText(serviceName);
        select_price = (TextView) findViewById(R.id.select_price);
        select_price.setText(price);
        introductionText = (TextView) findViewById(R.id.introductionText);
        introductionText.setText(introduction);
        data1 = (TextView) findViewById(R.id.data1);
        data2 = (TextView) findViewById(R.id.data2);
        data3 = (TextView) findViewById(R.id.data3);
        data4 = (TextView) findViewById(R.id.data4);
        week_textview = (TextView) findViewById(R.id.week_textview);
        setAdapter();
        LinearLayout backs = (LinearLayout) findViewById(R.id.time_layout);
        backs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a grid cell is selected.
                if (clickTemp != -1) {
                    String street = Util.getFromeShare("street", "",SelectTimeActivity.this);
                    String villageName = Util.getFromeShare("village_name", "", SelectTimeActivity.this);
                    String addressDetail = Util.getFromeShare("addressDetail", "", SelectTimeActivity.this);
                    // For example, street "", village "" and detail "" give " ", which trims to
                    // empty below and sends the user to address entry.
                    String address = street + " " + villageName + addressDetail;
                    String contactPhone = Util.getFromeShare("contactPhone", "", SelectTimeActivity.this);
                    String loginState = Util.getFromeShare("login_state", "0", SelectTimeActivity.this);
                    Intent intent = new Intent();
                    intent.putExtra("techId", techId);
                    intent.putExtra("serverId", serverId);
                    intent.putExtra("serverName", serviceName);
                    intent.putExtra("introduction", introduction);
                    // serviceTimeType is 1-based, so subtracting 1 recovers its label from
                    // Constants.TIME_LIST; for example, type 3 appends TIME_LIST[2] after the
                    // date.
                    intent.putExtra("serviceTimeType", list.get(clickTemp)
                            .getServiceTimeType());
                    intent.putExtra(
                            "serverData",
                            list.get(clickTemp).getData()
                                    + "  "
                                    + Constants.TIME_LIST[list.get(clickTemp)
                                            .getServiceTimeType() - 1]);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // A stored login_state of "0", which is also the default when nothing is
                    // stored, counts as not logged in; the flag extra then carries this class
                    // name.
                    if ("0".equals(loginState)) { // 没登录
                        intent.putExtra("flag", SelectTimeActivity.class.getName());
                        intent.setClass(SelectTimeActivity.this,
                                LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SelectTimeActivity.this.startActivity(intent);
                    } else {
                        // For a logged-in user, an address that is empty after trimming or an
                        // empty phone leads to AddressActivity with request code 1; otherwise the
                        // booking goes straight to ConfirmServiceInfoActivity.
                        if ("".equals(address.trim()) || "".equals(contactPhone)) {
                            intent.setClass(SelectTimeActivity.this,
                                    AddressActivity.class);
                            intent.putExtra("coordinateTextView", Util.getFromeShare("street", "", SelectTimeActivity.this));
                            intent.putExtra("flag", LoginActivity.class.getName());
                            startActivityForResult(intent, 1);
                        } else {
                            intent.setClass(SelectTimeActivity.this,
                                    ConfirmServiceInfoActivity.class);
                            SelectTimeActivity.this.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询某天已被订单和技师占用的时段
     * 
     * @param data
     *            查询的日期
     */
    private void queryByServiceDate(final String data) {
        // Each call gets its own list, so the four queries never share one; it is stored under its
        // date only after both arrays have parsed.
        final ArrayList<Integer> orderOrtech = new ArrayList<Integer>();
        String url = "http://203.0.113.10/home/app/appController/queryByServiceDate?techId=" + techId
                + "&serviceDate=" + data;
        volleyUtil.volleyGet(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("uimm", "queryByServiceDate:" + response);
                try {
                    JSONObject resultObj = new JSONObject(response);
                    // Slot numbers from both "orderList" and "tecchList" go into the same list;
                    // duplicates do no harm because only contains is checked below.
                    JSONArray array = resultObj.getJSONArray("orderList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject serviceObj = (JSONObject) array.get(i);
                        int serviceTimeType = serviceObj.getInt("serviceTimeType");
                        orderOrtech.add(serviceTimeType);
                    }
                    array = resultObj.getJSONArray("tecchList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject serviceObj = (JSONObject) array.get(i);
                        int serviceTimeType = serviceObj.getInt("serviceTimeType");
                        orderOrtech.add(serviceTimeType);
                    }
                    orderOrtechs.put(data, orderOrtech);
                    // Every response rebuilds the whole grid from orderOrtechs instead of patching
                    // one column, so the four responses can arrive in any order and each answered
                    // date still ends up marked. This relies on list and adapter having been
                    // assigned in setAdapter before the callback runs.
                    list.clear();
                    for (int timecount = 0; timecount < Constants.TIME_LIST.length; timecount++) {
                        for (String s : datas) { // 按行循环添加
                            TimeSlotMo mo = new TimeSlotMo();
                            mo.setStatus(0);
                            mo.setTimeSlot(Constants.TIME_LIST[timecount]);
                            mo.setServiceTimeType(timecount + 1);
                            List<Integer> data1 = orderOrtechs.get(s);
                            if (null != data1) {
                                // Status 1 marks a taken slot; for example, if today maps to [2],
                                // the cell in row 2 of today's column gets status 1 while the
                                // other rows stay 0.
                                if (data1.contains(mo.getServiceTimeType())) {
                                    mo.setStatus(1);
                                }
                            }
                            mo.setData(s);
                            list.add(mo);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("uimm", "queryByServiceDate 请求错误:" + error.getMessage());
            }
        });
    }

    /** 查询时间段列表 */
    private void queryServiceTimeType() {
        // The response is only logged; both outcomes hide the loading popup and clear isShow.
        volleyUtil.volleyGet("http://203.0.113.10/home/app/appController/queryServiceTimeType",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("uimm", "queryServiceTimeType:" + response);
                        PopupWindowUtil.hidePopupWindow();
                        isShow = false;

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PopupWindowUtil.hidePopupWindow();
                        isShow = false;
                        Log.e("uimm", "queryServiceTimeType 请求失败:"
                                + error.getMessage());
                        Toast.makeText(SelectTimeActivity.this, "请求失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** 初始gridview的适配器 按时段行、日期列绘制表格 */
    private void setAdapter() {
        datas = new ArrayList<String>();
        // The trailing space in this pattern becomes part of every date string in datas.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
        Calendar c = Calendar.getInstance();
        datas.add(sdf.format(c.getTime()));
        data1.setText(sdf1.format(c.getTime()));
        // Adding to DAY_OF_YEAR rolls over month and year ends; for example, 31 December plus one
        // gives 1 January.
        c.add(Calendar.DAY_OF_YEAR, 1);
        datas.add(sdf.format(c.getTime()));
        data2.setText(sdf1.format(c.getTime()));
        c.add(Calendar.DAY_OF_YEAR, 1);
        datas.add(sdf.format(c.getTime()));
        data3.setText(sdf1.format(c.getTime()));
        c.add(Calendar.DAY_OF_YEAR, 1);
        datas.add(sdf.format(c.getTime()));
        data4.setText(sdf1.format(c.getTime()));

        Calendar cal = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value picks a fixed
        // label for week_textview.
        int week = cal.get(Calendar.DAY_OF_WEEK);
        switch (week) {
        case 1:
            week_textview.setText("周三");
            break;
        case 2:
            week_textview.setText("周四");
            break;
        case 3:
            week_textview.setText("周五");
            break;
        case 4:
            week_textview.setText("周六");
            break;
        case 5:
            week_textview.setText("周日");
            break;
        case 6:
            week_textview.setText("周一");
            break;
        case 7:
            week_textview.setText("周二");
            break;
        default:
            break;
        }
        // The queries are only started here; their results come back later through callbacks,
        // which replace the contents of list once list and adapter below exist.
        for (String s : datas) {
            queryByServiceDate(s); // 查询服务时间和服务时段
        }
        list = new ArrayList<TimeSlotMo>();
        // Cells built here start with status 0; taken slots get status 1 only when a
        // queryByServiceDate response rebuilds the list.
        for (int timecount = 0; timecount < Constants.TIME_LIST.length; timecount++) {
            // 填充一行
            for (String s : datas) {
                TimeSlotMo mo = new TimeSlotMo();
                mo.setStatus(0);
                mo.setTimeSlot(Constants.TIME_LIST[timecount]);
                mo.setServiceTimeType(timecount + 1);
                List<Integer> data1 = orderOrtechs.get(s);
                if (null != data1) {
                    if (data1.contains(mo.getServiceTimeType())) {
                        mo.setStatus(0);
                    }
                }
                mo.setData(s);
                list.add(mo);
            }
        }
        adapter = new TimeGridViewAdapter(SelectTimeActivity.this, list);

        // 绑定到GridView
        StationaryGridview gridView = (StationaryGridview) findViewById(R.id.time_gridView);
        gridView.setAdapter(adapter);

        // 点击时切换选中项
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Tapping the selected cell again sets clickTemp back to -1, after which the login
                // button does nothing.
                adapter.setSeclection(position);
                if (position != clickTemp) {
                    clickTemp = position;
                } else {
                    clickTemp = -1;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selecttime_activity);
        iniView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts the popup runnable again and reloads the technician and the slot
        // types.
        mHandler.postDelayed(mRunnable, 500);
        getTechnicianById();
        queryServiceTimeType();
        Util.accessStatistics(volleyUtil,"4",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued requests tagged with this class name, the same name that iniView gives to
        // VolleyUtil.
        UimmApplication.getQueue().cancelAll(SelectTimeActivity.class.getName());
    }

}
