/*
 * Walks the screens reached from the home screen under Robolectric. Most tests start HomeActivity,
 * tap a view with click, and hand the Intent that click returns to start in order to open the next
 * screen. They then check what that screen shows, saves or starts next. Network answers arrive
 * later, so tests use waitFor on a loaded field, or on the screen finishing, before asserting.
 * Login state is read through setting and seeded through login. Payment results are steered with
 * PayService.setNextPaid, and each pay call resets that setting to unpaid.
 */
package com.jalsalia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pay.sdk.PayService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 10, 14 and 15: the banner page, payment, login and logout, and sharing. */
public class ScreensTest extends AppTest {

    private static HomeActivity home() {
        return start(HomeActivity.class, null);
    }

    @Test
    public void bannerTapOpensItsPageWithTitle() throws Exception {
        HomeActivity home = home();
        // The banner views are filled only after the banner request answers, so tapping earlier
        // would find an empty list.
        waitFor(() -> !home.imageViews.isEmpty());
        Intent intent = click(home, (View) home.imageViews.get(0), WebViewActivity.class);
        WebViewActivity page = start(WebViewActivity.class, intent);
        // The title must be non-empty, so the following equality cannot pass on two empty strings.
        assertFalse(intent.getStringExtra("title").isEmpty());
        assertEquals(intent.getStringExtra("title"), text(page, R.id.head_name));
        // The page address must point at the test server, so the web view loads a page the test
        // itself serves.
        assertTrue(intent.getStringExtra("url").startsWith(server.url()));
        // The shadow's last loaded URL shows the web view was given exactly the address the tap
        // passed along.
        assertEquals(intent.getStringExtra("url"), shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void shareHandsTheShareTextToTheChooser() {
        HomeActivity home = home();
        ShareActivity share = start(ShareActivity.class,
                click(home, home.findViewById(R.id.share_icon_start), ShareActivity.class));
        // The share screen starts the chooser on its own when created, so the first started
        // activity is read without any further tap.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and its action, type and text
        // are checked there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(share.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        // The share screen finishes right after handing off to the chooser.
        assertTrue(share.isFinishing());
    }

    @Test
    public void loginSavesTheUserAndOrderIconThenOpensOrdersButNotWithEmptyNumber()
            throws Exception {
        HomeActivity home = home();
        // While logged out, this icon leads to login rather than orders; the same view is tapped
        // again once logged in.
        View orders = home.findViewById(R.id.order_icon_start);
        LoginActivity login = start(LoginActivity.class, click(home, orders, LoginActivity.class));
        // The phone field is still empty here, so the login must be refused.
        login.findViewById(R.id.loginButton).performClick();
        // An empty number changes nothing, so there is no condition to wait for. A fixed half
        // second gives any wrongly sent login request time to answer before the checks that
        // nothing was saved.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Before any login the flag is unset (null), not "0".
        assertNull(setting("login_state"));

        login.phoneEdit.setText("13800000001");
        login.findViewById(R.id.loginButton).performClick();
        // A successful login closes the screen only after the server answers, so the test waits
        // for finishing rather than a fixed time.
        waitFor(login::isFinishing);
        assertEquals("1", setting("login_state"));
        assertEquals("13800000001", setting("account"));
        // User id, contact phone and address detail come from the server's record for this number
        // and are saved next to the login flag and account.
        assertEquals("1", setting("userId"));
        assertEquals("13800000001", setting("contactPhone"));
        assertEquals("3栋201", setting("addressDetail"));
        // The same orders view now opens the order list, so the icon follows the saved login
        // state.
        click(home, orders, OrderListActivity.class);
    }

    @Test
    public void logoutShowsAccountAndPersonIconThenOpensLogin() {
        // The test starts already logged in as this number and user id, so the person icon opens
        // the personal center instead of login.
        login("13800000001", "1");
        HomeActivity home = home();
        View person = home.findViewById(R.id.circle_icon_start);
        PersonalCenterActivity center = start(PersonalCenterActivity.class,
                click(home, person, PersonalCenterActivity.class));
        assertEquals("13800000001", text(center, R.id.accountTextView));
        center.findViewById(R.id.logoutButton).performClick();
        assertTrue(center.isFinishing());
        // Logout writes "0" rather than removing the flag, and the last tap shows the icon treats
        // that as logged out.
        assertEquals("0", setting("login_state"));
        click(home, person, LoginActivity.class);
    }

    @Test
    public void payAnswersUnpaidAndStaysButPaidOpensOrders() throws Exception {
        login("13800000001", "1");
        OrderDetailsActivity details = start(OrderDetailsActivity.class,
                new Intent().putExtra("orderId", "1"));
        // The details load over the network, and orderNumber stays null until they arrive; the pay
        // screen is opened only after that.
        waitFor(() -> details.orderNumber != null);
        OrderPayAcitivity pay = start(OrderPayAcitivity.class,
                click(details, details.findViewById(R.id.zhifu_check), OrderPayAcitivity.class));
        // The pay screen must show the order number, server name and price that the details screen
        // loaded.
        assertEquals(details.orderNumber, text(pay, R.id.pay_order_number));
        assertEquals(details.serverName, text(pay, R.id.pay_server_name));
        assertEquals("200" + pay.getString(R.string.price_unit), text(pay, R.id.pay_price));
        View button = pay.findViewById(R.id.pay_button);
        // With no setNextPaid call, PayService answers unpaid, so this first attempt must fail.
        button.performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // Nothing is started and the screen stays open, leaving the user on the pay screen to try
        // again.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        // This holds for one call only, because pay resets it to false. So only the next click
        // pays.
        PayService.setNextPaid(true);
        click(pay, button, OrderListActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }
}
