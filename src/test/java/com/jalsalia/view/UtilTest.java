/*
 * Checks three helpers from the app's util package under Robolectric. The first is that the
 * request queue redirects the app's fixed server address to the test server but sends other
 * addresses unchanged. The second is that the update check shows a dialog while the server offers
 * a higher version, and none once the installed version code equals the server's. The third is
 * that the list height helper sums row heights and dividers. The update test reads the server's
 * answer from the log through checkUpdateAnswer, which lets it wait for a check that ends without
 * a dialog.
 */
package com.jalsalia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.util.UpdateManager;
import com.jalsalia.util.Util;
import com.jalsalia.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class UtilTest extends AppTest {

    @Test
    public void queueRewritesOnlyTheFixedAddress() throws Exception {
        List answers = new ArrayList();
        VolleyUtil volleyUtil = new VolleyUtil("test");
        // The fixed address is not the test server, yet an answer with the test data's city list
        // arrives, so the queue must have redirected it.
        volleyUtil.volleyGet("http://203.0.113.10/home/app/appController/queryCity", answers::add, null);
        waitFor(() -> answers.size() == 1);
        assertTrue(((String) answers.get(0)).contains("苏州"));
        String direct = server.url() + "/home/app/appController/queryCity";
        // The server setting now points at port 1, where nothing listens. If the direct URL were
        // redirected through it, no second answer could arrive.
        save("server", "http://127.0.0.1:1");
        // No error listener is given, so a failed request would simply leave the count at one.
        volleyUtil.volleyGet(direct, answers::add, null);
        waitFor(() -> answers.size() == 2);
    }

    @Test
    public void updateDialogOnlyForNewerServerVersion() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        // Starting home runs the update check by itself, and the dialog appears only after the
        // server answers, hence the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The logged answer supplies the expected download url and version code without a second
        // request.
        JSONObject answer = checkUpdateAnswer();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's follow-up work is posted to the main looper, so the looper is idled before
        // the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(answer.getString("url"), intent.getDataString());

        // The recorded dialog and logs are cleared so the checks below see only the second update
        // check and not leftovers from the first.
        ShadowAlertDialog.reset();
        ShadowLog.clear();
        PackageInfo info = shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName());
        // The installed package gets the server's own version code, so the server no longer offers
        // anything newer.
        info.versionCode = answer.getInt("versionCode");
        new UpdateManager(home).checkUpdate(new VolleyUtil("test"));
        // Only once the second answer is logged does a missing dialog mean anything, since a
        // dialog could only follow that answer.
        waitFor(() -> checkUpdateAnswer() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Returns the first log line under tag "uimm" that starts with "checkUpdate:", parsed as JSON
     * from index 12, the length of that prefix. It returns null while no such line exists. Text
     * after the prefix that is not JSON fails the test with an AssertionError.
     */
    private static JSONObject checkUpdateAnswer() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("uimm")) {
            if (item.msg.startsWith("checkUpdate:")) {
                try {
                    return new JSONObject(item.msg.substring(12));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        return null;
    }

    @Test
    public void listViewHeightIsTheRowsHeight() {
        ListView listView = new ListView(RuntimeEnvironment.getApplication());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the helper replaces the height.
        listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        listView.setDividerHeight(2);
        // Resource id 0 is never inflated because getView builds every row itself, giving rows 40,
        // 41 and 42 pixels high by position.
        listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), 0, new String[] {"a", "b", "c"}) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
                TextView row = new TextView(getContext());
                row.setHeight(40 + position);
                return row;
            }
        });
        Util.setListViewHeightBasedOnChildren(listView);
        // Dividers sit only between rows: three rows need two dividers of 2, so 40 + 41 + 42 + 4 =
        // 127.
        assertEquals(40 + 41 + 42 + 2 * 2, listView.getLayoutParams().height);
    }
}
