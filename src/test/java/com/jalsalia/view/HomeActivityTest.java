/*
 * Checks the home screen on Robolectric: its place, city, banners and technicians after launch,
 * opening details from the grid, a failed banner request, the banner scroll task, and the retry of
 * a push alias call. launch() keeps the activity's controller in a field so tests can pause, stop
 * and restart the same screen, and waits until at least three technicians and two banner titles
 * have arrived.
 */
package com.jalsalia.view;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.jalsalia.mo.DoctorMo;
import com.jalsalia.util.Util;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTest {

    private ActivityController<HomeActivity> controller;

    /**
     * setup() runs create through resume, then the looper runs until both lists are filled.
     */
    private HomeActivity launch() throws InterruptedException {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        waitFor(() -> activity.doctorMos.size() >= 3 && activity.titles.size() >= 2);
        return activity;
    }

    /**
     * Finds the one dot drawn with the focus background; the inner assert fails if two are, and -1
     * means none.
     */
    private static int focusedDot(HomeActivity activity) {
        int focused = -1;
        for (int i = 0; i < activity.dots.size(); i++) {
            if (shadowOf(((View) activity.dots.get(i)).getBackground()).getCreatedFromResId()
                    == R.drawable.banner_dot_foucs) {
                assertEquals(-1, focused);
                focused = i;
            }
        }
        return focused;
    }

    @Test
    public void startShowsPlaceBannersAndNearestTechniciansAndExitDialog() throws Exception {
        HomeActivity activity = launch();
        assertEquals("人民路", activity.coordinateTextView.getText().toString());
        assertEquals("苏州", activity.cityText.getText().toString());
        assertEquals("1", Util.getFromeShare("cityId", "", activity));
        assertEquals(Arrays.asList("新用户首单八折", "康复理疗上门服务"), activity.titles);
        // The 5 s scheduler may have moved the pager already.
        int page = activity.viewPager.getCurrentItem();
        // Comparing against the page read above keeps these checks valid wherever the scheduler
        // has moved the pager.
        assertEquals(activity.titles.get(page), activity.tv_title.getText().toString());
        assertEquals(2, activity.v_dot.getChildCount());
        assertEquals(page, focusedDot(activity));
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        // Each distance, such as 0.7km parsed as 0.7, must be larger than the one before, so the
        // list is strictly ascending.
        double last = 0;
        for (DoctorMo mo : activity.doctorMos) {
            double km = Double.parseDouble(mo.getDistance().replace("km", ""));
            assertTrue(km > last);
            last = km;
        }
        assertEquals("王芳", activity.doctorMos.get(0).getName());
        // The screen's visit reached the server.
        waitFor(() -> ShadowLog.getLogsForTag("uimm").stream()
                .anyMatch(log -> "accessStatistics:ok".equals(log.msg)));

        // The back key goes straight to onKeyDown, and the latest dialog must carry the exit
        // question.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要退出吗?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void gridTapOpensThatTechniciansDetails() throws Exception {
        HomeActivity activity = launch();
        ((GridView) activity.findViewById(R.id.grid_view)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.doctorMos.get(1).getUid(), intent.getIntExtra("uid", -1));
    }

    @Test
    public void failedBannerRequestToastsAndClosesPopup() throws Exception {
        // Takes connections and never answers them until it closes.
        ServerSocket silent = new ServerSocket(0);
        // Nothing accepts on this port, so the banner request hangs while the popup shows; idling
        // one second lets the popup appear.
        save("server", "http://127.0.0.1:" + silent.getLocalPort());
        HomeActivity activity = start(HomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(1, SECONDS);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Closing the socket makes the pending request fail, which clears isShow, toasts the
        // failure and, after another second of looper time, hides the popup.
        silent.close();
        waitFor(() -> !activity.isShow);
        shadowOf(Looper.getMainLooper()).idleFor(1, SECONDS);
        assertFalse(popup.isShowing());
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollTaskWrapsAndSkipsEmptyBanners() throws Exception {
        HomeActivity activity = launch();
        // Stops the activity's own 5 s scheduler, so only this test moves the pager.
        controller.pause().stop();
        // Runs what the stop queued before the pager position is read.
        shadowOf(Looper.getMainLooper()).idle();
        int start = activity.viewPager.getCurrentItem();
        HomeScrollTask task = new HomeScrollTask(activity);
        for (int i = 1; i <= 2; i++) {
            // With two pages the task wraps: from page 1 it goes to 0 then back to 1, and from 0
            // to 1 then 0.
            int page = (start + i) % 2;
            task.run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, activity.viewPager.getCurrentItem());
            assertEquals(activity.titles.get(page), activity.tv_title.getText().toString());
            assertEquals(page, focusedDot(activity));
        }
        // With no banner images the task leaves currentItem as it was and posts no pager message.
        activity.imageViews.clear();
        task.run();
        assertEquals(start, activity.currentItem);
        assertFalse(activity.handler.hasMessages(HomeActivity.MSG_VIEWPAGE));
        // Shown again, the screen's scheduler moves the pager again.
        controller.restart().start().resume();
        // Restarting schedules the scroll again, so currentItem changes without the test running
        // the task.
        waitFor(() -> activity.currentItem != start);
    }

    @Test
    public void aliasTimeoutIsRetriedAfterOneMinute() throws Exception {
        HomeActivity activity = launch();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        // The next alias call answers with code 6002, the case this test expects to be retried
        // after a minute; the message triggers the first call.
        JPushInterface.setNextResultCode(6002);
        activity.handler.obtainMessage(HomeActivity.MSG_SET_ALIAS, "13800000001").sendToTarget();
        // A frame or two may pass before the answer is handled and the minute starts.
        looper.idleFor(59, SECONDS);
        // After 59 s only the first call has run; two more seconds pass the minute and the retry
        // appears.
        assertEquals(1, aliasCalls());
        looper.idleFor(2, SECONDS);
        assertEquals(2, aliasCalls());
    }

    /**
     * Counts alias attempts by the log line each one writes under the push library's tag.
     */
    private static long aliasCalls() {
        return ShadowLog.getLogsForTag("JPush").stream()
                .filter(log -> log.msg.equals("Set alias in handler.")).count();
    }
}
