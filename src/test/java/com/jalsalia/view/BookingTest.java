/*
 * Drives the booking screens on Robolectric against the server AppTest starts, checking what each
 * screen shows, which screen it starts next and what it saves to preferences. Tests seed
 * preferences with login(), place() and address fields, then click and let waitFor or started()
 * run the main looper until answers are handled. Screens opened through open() and
 * leaveAndReturn() handle their answers only after being paused, stopped and resumed again.
 */
package com.jalsalia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalsalia.mo.DoctorMo;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 6-9: city, address and service range, technician, time grid and confirmation. */
public class BookingTest extends AppTest {

    /** Waits for the activity to start another one and returns its intent. */
    private static Intent started(Activity from, Class target) throws Exception {
        // Peeks first so the intent stays queued until one exists; waitFor fails after its 15 s
        // limit if the target never starts.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The fix of the location stand-in and an address around it, as the map screen saves them. */
    private static void place() {
        // Fills the street, area name and coordinates that the address, time and confirmation
        // screens read from preferences.
        save("street", "人民路");
        save("village_name", "苏州小区A");
        save("latitude", "31.3000");
        save("longitude", "120.6200");
    }

    private static String names(HomeActivity home) {
        StringBuilder names = new StringBuilder();
        for (DoctorMo mo : home.doctorMos) {
            names.append(mo.getName()).append(mo.getDistance()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void chosenCityIsSavedAndHomeListsItsTechnicians() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Before a city is chosen, home lists three technicians in the order the expected string
        // shows.
        waitFor(() -> home.doctorMos.size() == 3);
        assertEquals("王芳0.7km 李明1.8km 张丽5.8km", names(home));
        home.cityText.performClick();
        SelectCityActivity cities = leaveAndReturn(open(SelectCityActivity.class,
                started(home, SelectCityActivity.class)));
        ListView list = (ListView) cities.findViewById(R.id.cityListView);
        waitFor(() -> list.getAdapter() != null);
        // Clicking the second row saves that city's name and id and finishes the screen at once,
        // with no wait.
        list.performItemClick(null, 1, 1);
        assertTrue(cities.isFinishing());
        assertEquals("上海", setting("cityname"));
        assertEquals("2", setting("cityId"));
        // Pausing and resuming home makes it load again for the saved city, which has one
        // technician.
        controller.pause().resume();
        waitFor(() -> home.doctorMos.size() == 1);
        assertEquals("陈静", home.doctorMos.get(0).getName());
        assertEquals("上海", home.cityText.getText().toString());
    }

    @Test
    public void addressScreenSavesFieldsOnTheServerButSendsNothingWithAnEmptyField() throws Exception {
        login("13800000002", "2");
        place();
        AddressActivity address = start(AddressActivity.class,
                new Intent().putExtra("coordinateTextView", "人民路"));
        assertEquals("13800000002", address.phoneTextView.getText().toString());
        address.findViewById(R.id.address_sure).performClick();
        // With the detail field empty, the sure button neither finishes the screen nor stores a
        // contact phone.
        assertFalse(address.isFinishing());
        assertNull(setting("contactPhone"));
        address.address_localTextView.setText("2栋301");
        address.phoneTextView.setText("13700000002");
        address.findViewById(R.id.address_sure).performClick();
        waitFor(address::isFinishing);
        assertEquals("2栋301", setting("addressDetail"));
        // Home's user search brings the fields back from the server.
        save("addressDetail", null);
        save("contactPhone", null);
        start(HomeActivity.class, null);
        waitFor(() -> "2栋301".equals(setting("addressDetail")));
        assertEquals("13700000002", setting("contactPhone"));
    }

    @Test
    public void serviceRangeDecidesBetweenConfirmationAndSearchingAgain() throws Exception {
        login("13800000001", "1");
        place();
        save("addressDetail", "3栋201");
        save("contactPhone", "13800000001");
        Intent intent = new Intent().putExtra("coordinateTextView", "人民路")
                .putExtra("flag", LoginActivity.class.getName());
        // putExtra changes and returns the same intent, so the second start sees techId 3 instead
        // of 1; technician 1 serves this place and goes on to confirmation.
        AddressActivity near = start(AddressActivity.class, intent.putExtra("techId", 1));
        near.findViewById(R.id.address_sure).performClick();
        started(near, ConfirmServiceInfoActivity.class);

        // Technician 3 is out of range: a dialog offering a new search appears and no activity
        // starts.
        AddressActivity far = start(AddressActivity.class, intent.putExtra("techId", 3));
        far.findViewById(R.id.address_sure).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("重新搜索"));
        assertNull(shadowOf(far).getNextStartedActivity());
    }

    @Test
    public void detailsShowServicesAndScoreAndEvaluationsWithMaskedPhones() throws Exception {
        // The details wait for two entries in mos, whose first row shows the service name and
        // per-visit price.
        DetailsActivity details = leaveAndReturn(open(DetailsActivity.class, new Intent().putExtra("uid", 1)));
        waitFor(() -> details.mos.size() == 2);
        assertEquals("王芳", details.details_doctor_name.getText().toString());
        ListView services = (ListView) details.findViewById(R.id.details_lv);
        View row = services.getAdapter().getView(0, null, services);
        assertEquals("居家护理", text(row, R.id.order_service_name));
        assertEquals("￥200/次", text(row, R.id.order_service_price));
        // Samples stars one, four and five, pairing each view with the drawable it should be
        // created from; the fifth is empty.
        int[] stars = {R.id.detail_star_one, R.id.detail_star_four, R.id.detail_star_five};
        int[] drawn = {R.drawable.star_full, R.drawable.star_full, R.drawable.star_empty};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = (ImageView) details.findViewById(stars[i]);
            assertEquals(drawn[i], shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        details.findViewById(R.id.list_evaluation).performClick();
        EvaluationListActivity evaluations = start(EvaluationListActivity.class,
                started(details, EvaluationListActivity.class));
        waitFor(() -> evaluations.mos.size() == 2);
        ListView list = (ListView) evaluations.findViewById(R.id.evaluation_lv);
        // Evaluation phones are masked, keeping the first two and last two digits; with entries
        // present the empty-state text stays gone.
        assertEquals("13*****03", text(evaluations.adapter.getView(0, null, list), R.id.evaluation_phone));
        assertEquals(View.GONE, evaluations.textView.getVisibility());

        // Technician 3 has no evaluations, so the list stays empty and the empty-state text
        // becomes visible.
        EvaluationListActivity none = leaveAndReturn(open(EvaluationListActivity.class,
                new Intent().putExtra("techId", 3)));
        waitFor(() -> none.textView.getVisibility() == View.VISIBLE);
        assertTrue(none.mos.isEmpty());
    }

    /** The extras of the book button of technician 1's first service, as DetailsActivity sends them. */
    private static Intent booking() {
        return new Intent().putExtra("techId", 1).putExtra("serverId", 1)
                .putExtra("serviceName", "居家护理").putExtra("price", "￥200/次");
    }

    @Test
    public void timeGridMarksBookedSlotAndNextGoesToLoginOrConfirmation() throws Exception {
        SelectTimeActivity time = leaveAndReturn(open(SelectTimeActivity.class, booking()));
        // Rows are slots, columns the four days: tomorrow's slot 4 is booked by order 1.
        waitFor(() -> time.list.get(3 * 4 + 1).getStatus() == 1);
        // Grid positions are row * 4 + column, so position 13 is row 3, column 1, the booked slot
        // the wait above looked for.
        GridView grid = (GridView) time.findViewById(R.id.time_gridView);
        assertEquals("不可预约", text(time.adapter.getView(13, null, grid), R.id.timeslot_status));
        // Position 14, the same slot a day later, is free, and clicking it selects that slot.
        assertEquals(0, time.list.get(3 * 4 + 2).getStatus());
        grid.performItemClick(null, 14, 14);
        Button next = (Button) time.findViewById(R.id.login);
        // Logged out, next goes to login with this screen's class name as flag; logged in without
        // an address detail it goes to the address screen; with one it goes to confirmation.
        next.performClick();
        assertEquals(SelectTimeActivity.class.getName(),
                started(time, LoginActivity.class).getStringExtra("flag"));
        login("13800000001", "1");
        save("contactPhone", "13800000001");
        next.performClick();
        started(time, AddressActivity.class);
        place();
        save("addressDetail", "3栋201");
        next.performClick();
        Intent confirm = started(time, ConfirmServiceInfoActivity.class);
        // Row 3 yields time type 4, and the date string ends with that slot's hours.
        assertEquals(4, confirm.getIntExtra("serviceTimeType", 0));
        assertTrue(confirm.getStringExtra("serverData").endsWith("16:00-18:00"));
    }

    @Test
    public void confirmingPlacesTheOrderOnceAndOpensPayOrShowsWhyNot() throws Exception {
        login("13800000001", "1");
        // Two days from today, formatted with a trailing space and followed by two more spaces
        // before the hours, as the confirmation screen receives serverData.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 2);
        Intent intent = booking().putExtra("serverName", "居家护理").putExtra("serviceTimeType", 4)
                .putExtra("serverData", new SimpleDateFormat("yyyy-MM-dd ").format(day.getTime())
                        + "  16:00-18:00");
        ActivityController<ConfirmServiceInfoActivity> screen = open(ConfirmServiceInfoActivity.class, intent);
        // Before the technician's price is in, no order is placed.
        screen.get().findViewById(R.id.confirm_submit_order).performClick();
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        // Only now are the pending answers handled, after the pause, stop and restart; the wait
        // ends once itemPrice is set.
        ConfirmServiceInfoActivity confirm = leaveAndReturn(screen);
        waitFor(() -> confirm.itemPrice != null);
        assertNull(shadowOf(confirm).getNextStartedActivity());
        View submit = confirm.findViewById(R.id.confirm_submit_order);
        submit.performClick();
        Intent pay = started(confirm, OrderPayAcitivity.class);
        // Pay gets the new order's id and the plain price 200.
        assertEquals("6", pay.getStringExtra("orderId"));
        assertEquals("200", pay.getStringExtra("price"));

        // A second submit of the same order is refused with the ERROR_ENCRYPTION message, so the
        // order is placed once.
        submit.performClick();
        waitFor(() -> confirm.getString(R.string.ERROR_ENCRYPTION).equals(ShadowToast.getTextOfLatestToast()));
        // An unknown user id gets the NO_USER_ERROR message, and neither refusal opens another
        // screen.
        save("userId", "99");
        submit.performClick();
        waitFor(() -> confirm.getString(R.string.NO_USER_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // A server that never answers gives up after a few seconds and says so.
        try (ServerSocket silent = new ServerSocket(0)) {
            // The socket binds a free port and is never accepted from, so requests connect but get
            // no answer; the app's own timeout must end them inside waitFor's 15 s limit.
            save("server", "http://127.0.0.1:" + silent.getLocalPort());
            submit.performClick();
            waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
