package com.jalsalia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import appcontroller.AppControllerServer;

import com.jalsalia.util.PopupWindowUtil;
import com.jalsalia.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the appController stand-in for each test and points the app's "server" setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AppControllerServer server;

    @Before
    public void startServer() throws Exception {
        server = AppControllerServer.start();
        save("server", server.url());
    }

    @After
    public void stopServer() {
        PopupWindowUtil.hidePopupWindow();
        server.stop();
    }

    protected static void save(String key, String value) {
        Map map = new HashMap();
        map.put(key, value);
        Util.saveToShare(map, RuntimeEnvironment.getApplication());
    }

    protected static String setting(String key) {
        return Util.getFromeShare(key, null, RuntimeEnvironment.getApplication());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity; no answer is handled until the main looper runs. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).create().start().resume();
    }

    /** The user leaves the activity and comes back to it before any answer is handled. */
    protected static <T extends Activity> T leaveAndReturn(ActivityController<T> controller) {
        return controller.pause().stop().restart().start().resume().visible().get();
    }

    /** Clicks the view and returns the intent it started, checking its target. */
    protected static Intent click(Activity from, View view, Class target) {
        view.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void login(String phone, String userId) {
        save("account", phone);
        save("userId", userId);
        save("login_state", "1");
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive there. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
