/*
 * Exercises the user centre that login exposes in the game's activity: the floating ball, the
 * order list with its statuses and cancel button, the order details page, top-up, and the page
 * stack behind FloatActivity. setUp builds NirvanaPlayerActivity, whose lifecycle reaches the SDK,
 * and waits until its start-up app info has reached StandInServer. Each test logs in over
 * ServiceApi2, creates orders on the server and opens the centre from the ball. It then clicks
 * views found by resource name and polls with waitFor until the asynchronous loads show on screen.
 * logIn must come before order, because order sends the token that logIn stores.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseHViewPagerFragment;
import com.pellalix.unity.NirvanaPlayerActivity;
import com.telmeno.sdk.mvp.Iface.ISDKManagerPresenter;
import com.telmeno.sdk.service.net.ServiceApi;
import com.telmeno.sdk.service.net.req.ReqCreateOrder;
import com.telmeno.sdk.service.net.req.ReqLogin;
import com.telmeno.sdk.service.net.req.ReqOrder;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;
import com.telmeno.sdk.ui.FloatActivity;
import com.telmeno.sdk.util.MResource;
import com.w58.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The floating ball, the user centre's order list and details, cancel, the page stack. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    private Activity game;
    /**
     * Token from the most recent logIn. order sends it, so orders belong to whichever account
     * logged in last.
     */
    private String token;

    /**
     * Empty page for the page-stack test. It is a public static class with the implicit
     * no-argument constructor, which FragmentManager needs in order to recreate a Fragment.
     */
    public static class Page extends Fragment {
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        game = Robolectric.buildActivity(NirvanaPlayerActivity.class).setup().get();
        // Waiting for the start-up app info lets each test begin after the SDK's own start-up
        // submission.
        waitFor(() -> !StandInServer.appInfos.isEmpty());
    }

    /**
     * Works like ServerCallsTest's waitFor, with the same limit of about 5 seconds. Here, though,
     * idleFor also moves the paused main looper's clock on by 20 ms each round, so delayed posts
     * come due and run, not only the tasks due now.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Looks views up by resource name through MResource. The result is cast to whatever type the
     * caller assigns, so a wrong type shows up as a ClassCastException at the call site.
     */
    private static <T extends View> T view(View root, String name) {
        return root.findViewById(MResource.getIdByName(root.getContext(), "id", name));
    }

    private static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    private void logIn(String name) {
        ReqLogin req = new ReqLogin();
        req.username = name;
        req.password = "pw123456";
        token = ServiceApi2.getInstance().register(req).blockingFirst().data.token;
        UserManager.getInstance().login(game, token, name);
    }

    /**
     * Returns the server's order id. A new order stays pending until markPaid or a cancel, and
     * pay_type wxpay-h5 is what the details page later shows as 微信支付.
     */
    private String order(String money) {
        ReqCreateOrder req = new ReqCreateOrder();
        req.token = token;
        req.pay_type = "wxpay-h5";
        req.money = money;
        return ServiceApi2.getInstance().createOrder(req).blockingFirst().data.orderId;
    }

    /** As login does (SDKManagerPresenter.showFloatView): the ball shows, a tap opens the user centre; waits for the list. */
    private FloatActivity openUserCentre() throws InterruptedException {
        // The ball lives in the game's own window and must stay GONE until showFloatView, so this
        // first assert also catches a ball that is shown too early.
        View ball = view(game.getWindow().getDecorView(), "wan58_float_ball");
        assertEquals(View.GONE, ball.getVisibility());
        ((ISDKManagerPresenter) PresenterManager.getInstance(game).getPresenter("SDKManagerPresenter")).showFloatView(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
        ball.performClick();
        // The tap only records a start of FloatActivity, since Robolectric does not launch it, so
        // the activity is built from the recorded intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(FloatActivity.class.getName(), intent.getComponent().getClassName());
        FloatActivity centre = Robolectric.buildActivity(FloatActivity.class, intent).setup().get();
        // Taken right after setup, while the loading dialog is the newest dialog, and kept in a
        // final local so the wait keeps watching that same dialog. Its hiding marks the list load
        // as done.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("加载中...", text(loading.getWindow().getDecorView(), "id_progress_tv_tip"));
        waitFor(() -> !loading.isShowing());
        return centre;
    }

    private static BaseHViewPagerFragment pager(FloatActivity centre) {
        // Assumes the pager is the first fragment FloatActivity adds.
        return (BaseHViewPagerFragment) centre.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Builds one string per laid-out row: money, status text, status colour as hex, and 取消订单 when
     * the cancel button is visible. Only attached child views count, not adapter items.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView status = view(row, "wan58_pay_status");
            rows.add(text(row, "wan58_money") + " " + status.getText() + " " + Integer.toHexString(status.getCurrentTextColor())
                    + (view(row, "wan58_cancel_pay").getVisibility() == View.VISIBLE ? " 取消订单" : ""));
        }
        return rows;
    }

    @Test
    public void ballOpensOrdersDetailsBackAndCancel() throws Exception {
        // Sets up three orders for one account: 6 paid through markPaid, 30 left pending, and 68
        // cancelled through the API.
        logIn("centre1");
        String paid = order("6");
        order("30");
        ReqOrder cancel = new ReqOrder();
        cancel.token = token;
        cancel.order_id = order("68");
        ServiceApi.getInstance().cancelOrder(cancel).blockingFirst();
        StandInServer.markPaid(paid);

        FloatActivity centre = openUserCentre();
        RecyclerView list = view(centre.getWindow().getDecorView(), "wan58_water_list");
        waitFor(() -> list.getChildCount() == 3);
        // The list is expected newest first, with each status in its own colour and the cancel
        // button visible only on the pending order.
        assertEquals(List.of("68元 已取消 ff999999", "30元 待支付 fff15847 取消订单", "6元 已支付 ff3ed694"), rows(list));

        // Row 2 is the paid 6 order, and clicking it pushes the details page as the pager's second
        // fragment.
        list.getChildAt(2).performClick();
        BaseHViewPagerFragment pager = pager(centre);
        assertEquals(2, pager.mFragments.size());
        View details = pager.mFragments.get(1).getView();
        // Details load after the page shows, so the test waits for the order id before it reads
        // the other fields.
        waitFor(() -> text(details, "wan58_order_code").equals(paid));
        assertEquals("Game 6元 微信支付 已支付 已发货", text(details, "wan58_game_name") + " " + text(details, "wan58_money") + " "
                + text(details, "wan58_pay_type") + " " + text(details, "wan58_pay_status") + " " + text(details, "wan58_shipments_status"));
        assertFalse(text(details, "wan58_order_time").isEmpty());

        // Back on the details page must pop it and return to the list while FloatActivity stays
        // open. The wait covers both the pop and any dialog still showing.
        view(details, "wan58_water_back").performClick();
        waitFor(() -> pager.mFragments.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, pager.mViewPager.getCurrentItem());
        assertFalse(centre.isFinishing());

        // Cancelling the pending 30 order from its row must turn that row to 已取消 and hide its
        // cancel button.
        view(list.getChildAt(1), "wan58_cancel_pay").performClick();
        waitFor(() -> rows(list).get(1).equals("30元 已取消 ff999999"));

        // Back on the first page finishes FloatActivity.
        centre.onBackPressed();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void noOrdersOfThisAccountShowsNotDataAndTopUpOpensPay() throws Exception {
        // centre2's order must not appear for centre3, because the list is per account token.
        logIn("centre2");
        order("6");
        logIn("centre3");
        FloatActivity centre = openUserCentre();
        View root = centre.getWindow().getDecorView();
        assertEquals(View.VISIBLE, view(root, "not_data").getVisibility());
        assertEquals(0, ((RecyclerView) view(root, "wan58_water_list")).getChildCount());

        // Top-up from the centre must open PayActivity, and the intent carries no extras bundle at
        // all.
        view(root, "wan58_float_pay").performClick();
        Intent pay = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.telmeno.sdk.ui.PayActivity", pay.getComponent().getClassName());
        assertNull(pay.getExtras());
    }

    @Test
    public void pageStackPutsAPlaceholderBeforeARepeatedClassAndBackRemovesBoth() throws Exception {
        logIn("centre4");
        FloatActivity centre = openUserCentre();
        BaseHViewPagerFragment pager = pager(centre);
        assertTrue(pager.isFirstFragment());
        // A second push of the same class gets a plain Fragment inserted before it, so pages 1 to
        // 3 are Page, Fragment, Page. idle then runs the pending fragment transactions before the
        // checks.
        pager.goForword(new Page());
        pager.goForword(new Page());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Page.class, Fragment.class, Page.class), List.of(pager.mFragments.get(1).getClass(),
                pager.mFragments.get(2).getClass(), pager.mFragments.get(3).getClass()));
        assertEquals(3, pager.mViewPager.getCurrentItem());
        assertFalse(pager.isFirstFragment());

        // One back removes the top Page and its placeholder together, leaving the root and the
        // first Page at item 1. isDeleteing turning false marks the removal as done.
        centre.onBackPressed();
        waitFor(() -> pager.mFragments.size() == 2 && !pager.isDeleteing());
        assertEquals(1, pager.mViewPager.getCurrentItem());
        assertFalse(pager.isFirstFragment());
        // A back that returns to the root page does not finish the activity. Only a back pressed
        // on the root does that, as in ballOpensOrdersDetailsBackAndCancel.
        centre.onBackPressed();
        waitFor(() -> pager.mFragments.size() == 1);
        assertTrue(pager.isFirstFragment());
        assertFalse(centre.isFinishing());
    }
}
