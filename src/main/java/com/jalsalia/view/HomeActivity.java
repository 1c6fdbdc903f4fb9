/*
 * Drives the home screen: a banner carousel, a grid of doctors, location lookup and JPush
 * registration. onCreate builds the views and starts requests through volleyUtil. The Volley,
 * location and click listeners are separate classes that hold this activity and write straight
 * into its package-level fields, such as the banner lists, doctorMos, mLocation and cityName. A
 * single-thread scheduler runs HomeScrollTask every 5 seconds, and handler moves the pager on
 * MSG_VIEWPAGE and also makes the JPush alias and tag calls. Lifecycle order matters: onStop shuts
 * the scheduler and cancels queued requests, onRestart builds a new scheduler, and onResume
 * restarts location and fetches user and banner data again.
 */
package com.jalsalia.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.jalsalia.adapter.GridViewAdapter;
import com.jalsalia.mo.DoctorMo;
import com.jalsalia.util.BitmapCache;
import com.jalsalia.util.UpdateManager;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends Activity {

    /**
     * Banner page that message MSG_VIEWPAGE moves the ViewPager to.
     */
    int currentItem = 0;

    /**
     * Created during activity construction on the main thread, so its messages run on the UI
     * thread. Both JPush callbacks post their retries to it.
     */
    Handler handler = new HomeMessageHandler(HomeActivity.this);

    /**
     * Shared image loader: requests go to the application's queue and bitmaps to a BitmapCache.
     * The banner views and the grid adapter both use it.
     */
    ImageLoader imageLoader = new ImageLoader(UimmApplication.getQueue(),
            new BitmapCache());
    /**
     * Maps each banner NetworkImageView to a map holding its "name" and "urlAddress".
     * BannerResponseListener fills it, and BannerClickListener reads it with the clicked view as
     * key.
     */
    Map imageParam = new HashMap();

    /**
     * Stays true until the banner request succeeds or fails. PopupRunnable shows the popup only
     * while it is true, so a reply that arrives within the 500 ms delay keeps the popup from
     * appearing.
     */
    boolean isShow = true;

    // 获取martPopuWindow弹出框的时间
    Handler mHandler = new Handler();

    /**
     * Posted to mHandler from onResume.
     */
    private Runnable mRunnable = new PopupRunnable(HomeActivity.this);
    private VolleyUtil volleyUtil;

    // 广告轮播
    private ScheduledExecutorService scheduledExecutorService;
    TextView tv_title;
    /**
     * imageViews, titles and dots are parallel raw lists, and index i of each belongs to banner i.
     */
    List imageViews;
    List titles;
    List dots;
    LinearLayout v_dot;
    ViewPager viewPager;
    /**
     * Message code for moving the pager. It must differ from MSG_SET_ALIAS and MSG_SET_TAGS,
     * because one handler switches on all three.
     */
    static final int MSG_VIEWPAGE = 1000;

    // 获取GPS的数据
    private LocationClient mLocationClient;
    TextView coordinateTextView;
    /**
     * Latest fix, set by HomeLocationListener. It is null until the first callback, and queryTech
     * dereferences it.
     */
    BDLocation mLocation;
    String cityName;
    TextView localTextView;
    TextView cityText;

    GridViewAdapter gridViewAdapter;
    private GridView gridView;
    /**
     * gridViewAdapter and DoctorItemClickListener hold this same list, so their positions stay
     * aligned only while it is updated in place.
     */
    List<DoctorMo> doctorMos;

    /* 极光推送 Start */

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Static, so it is shared by every instance. It is true between onResume and onPause.
     */
    public static boolean isForeground = false;

    private HomeMessageReceiver mMessageReceiver;
    private EditText msgText;
    private static final String TAG = "JPush";

    /**
     * Message codes for HomeMessageHandler; msg.obj carries the alias String or the tag Set
     * respectively.
     */
    static final int MSG_SET_ALIAS = 1001;
    static final int MSG_SET_TAGS = 1002;

    /**
     * 保存地图或地址页面返回的小区和位置信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for every request code come here (0 from city selection, 1 from address, 2 from
        // map). A result without data is ignored.
        if (data != null) {
            String village_name = data.getStringExtra("village_name");
            String latitude = data.getStringExtra("latitude");
            String longitude = data.getStringExtra("longitude");
            String address = data.getStringExtra("address");
            Log.d("uimm", "name:" + village_name + "  address:" + address
                    + " latitude:" + longitude + " longitude:" + latitude);
            Map map = new HashMap();
            map.put("village_name", village_name);
            map.put("street", address);
            map.put("latitude", latitude);
            map.put("longitude", longitude);
            // Saves the values to shared preferences, where they override the live fix. onResume
            // reads village_name, queryTech reads latitude and longitude, and HomeLocationListener
            // reads street.
            Util.saveToShare(map, HomeActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up views, and initView must come
        // before checkUpdate because it creates volleyUtil.
        setContentView(R.layout.activity_home);
        // 初始化界面
        initView();
        // The toast appears when GPS is off or no network connection exists.
        if (!Util.isGPS(this) || !Util.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络或GPS状态", Toast.LENGTH_LONG).show();
        }
        new UpdateManager(HomeActivity.this).checkUpdate(volleyUtil);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerMessageReceiver, which init calls once from onCreate.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Only the first press of back or home (repeat count 0) opens the exit dialog. Held-key
     * repeats and all other keys do nothing here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键或者home键
        if ((keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getRepeatCount() == 0) {
            // 创建退出对话框
            dialog_Exit(HomeActivity.this);
            return false;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while the activity is paused and restart in onResume.
        mLocationClient.stop();
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 延时0.5秒显示弹出提示
        mHandler.postDelayed(mRunnable, 500L);
        mLocationClient.start();
        // Shows the saved community name, or an empty string if none is saved.
        localTextView.setText(Util
                .getFromeShare("village_name", "", HomeActivity.this));
        // initView also sends the user and banner requests, so on first start each one goes out
        // twice. The banner listener clears its lists before filling them.
        searchUserByPhoneNumber();
        setPageView();
        isForeground = true;
        Util.accessStatistics(volleyUtil, "1", HomeActivity.this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop shut the banner auto-scroll task down, so it is scheduled again.
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        // The first run comes 1 s after scheduling, then one run every 5 s at a fixed rate.
        scheduledExecutorService.scheduleAtFixedRate(new HomeScrollTask(
                HomeActivity.this), 1, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A shut-down executor cannot be reused, which is why onRestart builds a new one.
        scheduledExecutorService.shutdown();
        // Cancels queued requests tagged with the class name, the same name passed to VolleyUtil
        // in initView.
        UimmApplication.getQueue().cancelAll(HomeActivity.class.getName());
    }

    private void init() {

        /* 极光推送 Start */

        // 初始化 JPush
        JPushInterface.init(getApplicationContext());

        // 注册 广播接收器，用户接收推送过来的业务数据
        registerMessageReceiver();

        /* 极光推送 End */
    }

    // 获取gps
    private void initLocation() {
        coordinateTextView = (TextView) findViewById(R.id.coordinateTextView);
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        // Asks for address details, which HomeLocationListener reads through getAddress().street.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        // Each fix goes to HomeLocationListener, which then calls queryCity.
        mLocationClient.registerLocationListener(new HomeLocationListener(
                HomeActivity.this));
    }

    private void initView() {

        // 极光推送
        init();
        localTextView = (TextView) findViewById(R.id.LocalTextView);

        volleyUtil = new VolleyUtil(HomeActivity.class.getName());

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Sizes the banner container to the full screen width and the height minus 200 px. For
        // example, a 1080×1920 display gives 1080×1720.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                outMetrics.widthPixels, outMetrics.heightPixels - 200);

        RelativeLayout lo_banner_pager = (RelativeLayout) findViewById(R.id.lo_banner_pager);
        lo_banner_pager.setLayoutParams(params);

        // 广告轮播
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        v_dot = (LinearLayout) findViewById(R.id.v_dots);
        imageViews = new ArrayList();
        dots = new ArrayList();
        titles = new ArrayList();
        tv_title = (TextView) findViewById(R.id.tv_title);
        viewPager = (ViewPager) findViewById(R.id.vp);

        // Requests start only after volleyUtil and the banner fields above are set, because their
        // listeners write into those fields.
        searchUserByPhoneNumber();

        // GridView
        setGridView();

        // 设置监听
        setOnclick();

        // 获取gps
        initLocation();

        // 广告轮播数据
        setPageView();

        // 每5秒切换一次广告
        scheduledExecutorService.scheduleAtFixedRate(new HomeScrollTask(
                HomeActivity.this), 1, 5, TimeUnit.SECONDS);
    }

    /**
     * Called from HomeLocationListener after each location fix.
     */
    final void queryCity() {
        volleyUtil.volleyGet("http://203.0.113.10/home/app/appController/queryCity",
                new CityListener(HomeActivity.this),
                new CityErrorListener(HomeActivity.this));
    }

    final void queryTech() {
        // Saved coordinates take priority over the live fix. For example, a saved latitude "30.5"
        // is sent even when the fix reads 31.2. mLocation must still be non-null, because the
        // default values are built before the lookup.
        String lati = Util.getFromeShare("latitude", mLocation.getLatitude()
                + "", HomeActivity.this);
        String longti = Util.getFromeShare("longitude",
                mLocation.getLongitude() + "", HomeActivity.this);
        // cityId falls back to "0" when none is saved. Values are concatenated into the query
        // without encoding.
        String url = "http://203.0.113.10/home/app/appController/queryTech"
                + "?cityId="
                + Util.getFromeShare("cityId", "0", HomeActivity.this)
                + "&lng="
                + longti
                + "&lat=" + lati;
        volleyUtil.volleyGet(url, new TechListener(HomeActivity.this),
                new TechErrorListener(HomeActivity.this));
    }

    /**
     * 按手机号查询用户
     */
    private void searchUserByPhoneNumber() {
        // Posts the saved account as phoneNumber, or an empty string when none is saved.
        HashMap params = new HashMap();
        params.put("phoneNumber",
                Util.getFromeShare("account", "", HomeActivity.this));
        volleyUtil.volleyPost("http://203.0.113.10/home/app/appController/searchUserByPhoneNumber", params,
                new UserSearchListener(HomeActivity.this),
                new UserSearchErrorListener(HomeActivity.this));
    }

    final void setCostomMsg(String showMsg) {
        // Does nothing while msgText is null.
        if (null != msgText) {
            msgText.setText(showMsg);
            msgText.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * gridView
     */
    private void setGridView() {
        doctorMos = new ArrayList<DoctorMo>();
        gridView = (GridView) findViewById(R.id.grid_view);
        // The adapter gets the same doctorMos list and imageLoader that the rest of the activity
        // uses.
        gridViewAdapter = new GridViewAdapter(HomeActivity.this, doctorMos, imageLoader);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new DoctorItemClickListener(

                HomeActivity.this));

    }

    // 设置监听
    private void setOnclick() {
        // 地图点击
        LinearLayout mapLayout = (LinearLayout) findViewById(R.id.map_layout);
        // Starts activities for results with request codes 1 or 2, and onActivityResult saves what
        // comes back.
        mapLayout.setOnClickListener(new MapOrAddressClickListener(
                HomeActivity.this));

        // 我的订单
        ImageView orderImageView = (ImageView) findViewById(R.id.order_icon_start);
        orderImageView.setOnClickListener(new LoginOrOrderClickListener(
                HomeActivity.this));

        // 将友家分享给好友
        ImageView shareImageView = (ImageView) findViewById(R.id.share_icon_start);
        shareImageView.setOnClickListener(new ShareClickListener(
                HomeActivity.this));

        // 个人中心
        ImageView circleImageView = (ImageView) findViewById(R.id.circle_icon_start);
        circleImageView
                .setOnClickListener(new LoginOrCenterClickListener(
                        HomeActivity.this));

        // 选择城市
        cityText = (TextView) findViewById(R.id.cityName);
        // cityText is also rewritten by HomeLocationListener on every fix.
        cityText.setOnClickListener(new SelectCityClickListener(
                HomeActivity.this));

        // feedback
        TextView feedbackText = (TextView) findViewById(R.id.feedBackTextView);
        feedbackText
                .setOnClickListener(new FeedBackClickListener(HomeActivity.this));

    }

    private void setPageView() {
        // Banner data. BannerResponseListener rebuilds the pager, and either listener clears
        // isShow.
        volleyUtil.volleyGet("http://203.0.113.10/home/app/appController/queryBanner",
                new BannerResponseListener(HomeActivity.this),
                new BannerErrorListener(HomeActivity.this));
    }

    public void registerMessageReceiver() {
        // mMessageReceiver keeps only the latest receiver, and onDestroy unregisters only that
        // one.
        mMessageReceiver = new HomeMessageReceiver(HomeActivity.this);
        IntentFilter filter = new IntentFilter();
        // High priority places it ahead of normal-priority receivers for ordered broadcasts of
        // MESSAGE_RECEIVED_ACTION.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Static and works with any Context, building a new dialog on each call. Confirm kills the
     * process and cancel only dismisses.
     */
    public static void dialog_Exit(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ExitConfirmListener());
        builder.setNegativeButton("取消", new ExitCancelListener());
        builder.create().show();
    }

    /* 极光推送 Start */

    // tag a/alias 的回调接口

    final TagAliasCallback mTagsCallback = new TagsCallback(HomeActivity.this);

    /**
     * HomeMessageHandler passes these callbacks to JPush. On a 6002 timeout, each one posts its
     * message to handler again a minute later.
     */
    final TagAliasCallback mAliasCallback = new AliasCallback(HomeActivity.this);


    /* 极光推送 End */

}
