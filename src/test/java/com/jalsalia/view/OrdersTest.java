/*
 * Checks the order list, order details, evaluation and feedback screens on Robolectric against the
 * local server, with login() supplying the user. The helpers start a screen and run the main
 * looper until its data is in: details() until orderNumber is set, appraisals() until a
 * technician's evaluations load or the empty-state text shows. Backgrounds are compared by the
 * drawable resource each view was created from.
 */
package com.jalsalia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsalia.mo.EvaluationMo;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-13: the order list, order details with evaluation, and feedback. */
public class OrdersTest extends AppTest {

    private static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static OrderDetailsActivity details(String orderId) throws Exception {
        OrderDetailsActivity details = start(OrderDetailsActivity.class,
                new Intent().putExtra("orderId", orderId));
        waitFor(() -> details.orderNumber != null);
        return details;
    }

    private static List appraisals(int techId) throws Exception {
        EvaluationListActivity list = start(EvaluationListActivity.class,
                new Intent().putExtra("techId", techId));
        waitFor(() -> !list.mos.isEmpty() || list.textView.getVisibility() == View.VISIBLE);
        return list.mos;
    }

    @Test
    public void orderIconOpensLoginThenListWhereOnlyOpenOrdersOpenDetails() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        // Logged out, the order icon leads to login; once login() saves the user, the same icon
        // opens the list.
        click(home, home.findViewById(R.id.order_icon_start), LoginActivity.class);
        login("13800000001", "1");
        OrderListActivity list = start(OrderListActivity.class,
                click(home, home.findViewById(R.id.order_icon_start), OrderListActivity.class));
        String[] ids = {"1", "2", "3", "4"};
        // The four orders' statuses; only those above 3 open no details.
        int[] statuses = {0, 1, 3, 5};
        waitFor(() -> list.orderMos.size() == ids.length);
        ListView listView = (ListView) list.findViewById(R.id.listView1);
        for (int i = 0; i < ids.length; i++) {
            View row = list.orderListAdapter.getView(i, null, listView);
            int status = statuses[i];
            // Picks the status string by offset from order_status_unpaid, one step fewer above 3:
            // status 0 reads that id itself, 3 reads id plus 3, 5 reads id plus 4.
            assertEquals(list.getString(R.string.order_status_unpaid + status - (status > 3 ? 1 : 0)),
                    text(row, R.id.order_item_address));
            // Each click's started intent is taken at once, so a row that opens nothing leaves
            // null.
            listView.performItemClick(row, i, i);
            Intent next = shadowOf(list).getNextStartedActivity();
            if (status > 3) {
                assertNull(next);
            } else {
                assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(ids[i], next.getStringExtra("orderId"));
            }
        }
    }

    @Test
    public void paidOrderShowsStepsAndPayModeUnpaidOneOffersPay() throws Exception {
        OrderDetailsActivity paid = details("2");
        // Order 2 is paid: its accept step is done, the home step is not, the pay mode shows the
        // pay_type_alipay string with a pay time, and the pay button is hidden.
        assertEquals(R.drawable.step_done, background(paid, R.id.step_accept_image));
        assertEquals(R.drawable.step_undone, background(paid, R.id.step_home_image));
        assertEquals(paid.getString(R.string.pay_type_alipay), text(paid, R.id.order_info_pay_mode));
        assertFalse(text(paid, R.id.order_info_pay_time).isEmpty());
        assertEquals(View.GONE, paid.findViewById(R.id.zhifu_check).getVisibility());

        OrderDetailsActivity unpaid = details("1");
        // Order 1 is unpaid: no accept step, no pay mode row, and its pay button passes the
        // order's id, number, name, description and price on.
        assertEquals(R.drawable.step_undone, background(unpaid, R.id.step_accept_image));
        assertEquals(View.GONE, unpaid.findViewById(R.id.order_info_pay_mode_layout).getVisibility());
        Intent pay = click(unpaid, unpaid.findViewById(R.id.zhifu_check), OrderPayAcitivity.class);
        assertEquals("1", pay.getStringExtra("orderId"));
        assertEquals(text(unpaid, R.id.order_num_info), pay.getStringExtra("orderNumber"));
        assertEquals(text(unpaid, R.id.service_info_name), pay.getStringExtra("serverName"));
        assertEquals(text(unpaid, R.id.service_info_des), pay.getStringExtra("introduction"));
        assertEquals("200", pay.getStringExtra("price"));
    }

    @Test
    public void doneOrderIsEvaluatedWithStarsAndTextButNotWithEmptyText() throws Exception {
        // Counted first, so the check below proves exactly one evaluation was added.
        int before = appraisals(1).size();
        OrderDetailsActivity done = details("3");
        assertEquals(R.drawable.step_home_done, background(done, R.id.step_home_image));
        assertEquals(R.drawable.step_done, background(done, R.id.step_star_image));
        EvaluationActivity evaluation = start(EvaluationActivity.class,
                click(done, done.findViewById(R.id.pinjia_button), EvaluationActivity.class));
        // The first submit has three stars but no text; the count check below shows only the
        // second one is stored.
        evaluation.findViewById(R.id.detail_star_three).performClick();
        evaluation.findViewById(R.id.submitEvaluation).performClick();
        ((EditText) evaluation.findViewById(R.id.evaluationEdit)).setText("准时细心");
        evaluation.findViewById(R.id.submitEvaluation).performClick();
        waitFor(evaluation::isFinishing);
        List after = appraisals(1);
        assertEquals(before + 1, after.size());
        // The new evaluation is last in the list, with the typed comment and the score of 3 from
        // the third star.
        EvaluationMo added = (EvaluationMo) after.get(after.size() - 1);
        assertEquals("准时细心", added.getComment());
        assertEquals(3, added.getScore());
    }

    @Test
    public void feedbackSendsTextAndShowsAnswerButNotEmptyText() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        FeedBackActivity feedback = start(FeedBackActivity.class,
                click(home, home.findViewById(R.id.feedBackTextView), FeedBackActivity.class));
        int toasts = ShadowToast.shownToastCount();
        feedback.findViewById(R.id.submit).performClick();
        // waitFor serves as a half-second pause that keeps the looper running, so any answer to
        // the empty submit would have been handled.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(feedback.isFinishing());
        // The empty submit neither closes the screen nor shows a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        ((EditText) feedback.findViewById(R.id.feedbackEdit)).setText("希望多些技师");
        feedback.findViewById(R.id.submit).performClick();
        waitFor(feedback::isFinishing);
        // After text is sent, the screen finishes and the latest toast thanks the user.
        assertEquals("谢谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }
}
