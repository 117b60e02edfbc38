/*
 * Exercises paying under Robolectric against StandInServer: game orders sent through the
 * aggregator's pay adapter, the PayActivity screen, the pay pages it opens, the result broadcast,
 * and top-up with no game order. setUp builds a fresh, logged-out game activity and records every
 * pay callback in told. A game order goes through adapterPay; openPay then takes the PayActivity
 * the game started, payWith picks a pay type and submits, and result sends the broadcast that ends
 * the order. waitFor and payWith advance the main looper clock while sleeping, so delayed and
 * background work can complete.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.pellalix.unity.NirvanaPlayerActivity;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;
import com.telmeno.sdk.mvp.presenter.SDKManagerPresenter;
import com.telmeno.sdk.service.net.req.ReqLogin;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;
import com.telmeno.sdk.ui.H5PayWebActivity;
import com.telmeno.sdk.ui.PayActivity;
import com.telmeno.sdk.util.MResource;
import com.w58.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Game pay through the adapter, the pay screen and its results, top-up, PayManager's routing. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Prefix of every pay page URL the tests expect; it is the pay path on StandInServer.
     */
    private static final String PAGE = "http://127.0.0.1:18058/pay/SI";
    /**
     * Pay notifier calls in order, as "paid sdkOrder cpOrder extras", "cancel cpOrder" or "failed
     * cpOrder message".
     */
    private final List<String> told = new ArrayList<>();
    private NirvanaPlayerActivity game;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        game = Robolectric.buildActivity(NirvanaPlayerActivity.class).setup().get();
        // Tests that need a session call logIn, and the pay-without-login test relies on this
        // logout.
        UserManager.getInstance().logout(game);
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                told.add("paid " + sdkOrderID + " " + cpOrderID + " " + extrasParams);
            }

            @Override
            public void onCancel(String cpOrderID) {
                told.add("cancel " + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                told.add("failed " + cpOrderID + " " + message);
            }
        });
    }

    /**
     * Unlike the plain idle poll, each round advances the main looper clock by 20 ms with idleFor,
     * so delayed posts run too; it gives up after about 5 seconds and then asserts.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(MResource.getIdByName(activity, "id", id));
    }

    /**
     * Registers "payer" and logs the game in with the token from the reply; a test needing a
     * session calls it once.
     */
    private void logIn() {
        ReqLogin req = new ReqLogin();
        req.username = "payer";
        req.password = "pw123456";
        UserManager.getInstance().login(game, ServiceApi2.getInstance().register(req).blockingFirst().data.token, "payer");
    }

    private void adapterPay(String cpOrderId, double amount, GameRoleInfo role) throws Exception {
        // Clears the static click-delay timestamp so this pay call is not dropped as a repeat.
        Field last = SDKManagerPresenter.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // The ids are derived from cpOrderId, so callbacks can be traced: for cp1 the SDK order is
        // "qk-cp1" and the extras "ext-cp1", giving "paid qk-cp1 cp1 ext-cp1".
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setAmount(amount);
        order.setGoodsName("钻石");
        order.setExtrasParams("ext-" + cpOrderId);
        QuickSDK.getInstance().getAdapterFactory().adtPay().pay(game, "qk-" + cpOrderId, "uid", order, role);
    }

    /**
     * Pays 10, then builds PayActivity from the intent the game started, consuming that intent.
     */
    private ActivityController<PayActivity> openPay(String cpOrderId, GameRoleInfo role) throws Exception {
        adapterPay(cpOrderId, 10, role);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    /**
     * The list fills in asynchronously, so this waits for the adapter, scrolls the position into
     * view and waits until its holder is bound.
     */
    private static View item(Activity pay, String list, int position) throws InterruptedException {
        RecyclerView view = view(pay, list);
        waitFor(() -> view.getAdapter() != null);
        view.scrollToPosition(position);
        waitFor(() -> view.findViewHolderForAdapterPosition(position) != null);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the pay type at position and pays; what the pay opened (null: nothing). */
    private static Intent payWith(PayActivity pay, int position) throws InterruptedException {
        // Advances the clock a second before the picks, letting pending screen work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        item(pay, "wan58_pay_type_list", position).performClick();
        PayTest.<View>view(pay, "wan58_pay_submit").performClick();
        // Polls up to 100 times, about 2 seconds; there is no assert, so a pay type that opens
        // nothing returns null instead of failing.
        for (int i = 0; i < 100 && shadowOf(pay).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return shadowOf(pay).getNextStartedActivity();
    }

    /** The payment app's result broadcast; paid (code 0) also marks the order paid on the server. */
    private static void result(Activity pay, String url, int code) {
        // The order id is the URL text after its last '/'; url may be null only when code is not
        // 0.
        if (code == 0) StandInServer.markPaid(url.substring(url.lastIndexOf('/') + 1));
        // Sent with the action name exactly as the receiver registers it.
        pay.sendBroadcast(new Intent("aoy.wx.BroadcastRecevier").putExtra("code", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameOrderIsPaidOnThePayPageAndReported() throws Exception {
        logIn();
        // Logging is set up here because the purchase event checked at the end depends on it.
        AppLogManager.getInstance().init(game); // as the login screen does
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        role.setServerID("s1");
        ActivityController<PayActivity> controller = openPay("cp1", role);
        PayActivity pay = controller.get();
        assertEquals("钻石", ((TextView) view(pay, "wan58_pay_product")).getText().toString());
        // The amount of 10 is shown with two decimals.
        assertEquals("￥10.00", ((TextView) view(pay, "wan58_pay_money")).getText().toString());

        // The first pay type opens H5PayWebActivity, which reads its title and URL from the intent
        // extras.
        Intent page = payWith(pay, 0);
        H5PayWebActivity web = Robolectric.buildActivity(H5PayWebActivity.class, page).setup().get();
        assertEquals("微信支付", ((TextView) view(web, "wan58_h5_title")).getText().toString());
        ShadowWebView webView = shadowOf((WebView) view(web, "wan58_h5_web"));
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith(PAGE));
        assertEquals(url, webView.getLastLoadedUrl());
        // The page is loaded with the server root as its Referer header.
        assertEquals("http://127.0.0.1:18058/", webView.getLastAdditionalHttpHeaders().get("Referer"));

        // only this app's own broadcast reaches the result receiver
        assertTrue(shadowOf(pay.getApplication()).getRegisteredReceivers().stream().anyMatch(w ->
                w.broadcastReceiver instanceof PayReceiver && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        result(pay, url, 0);
        assertEquals(List.of("paid qk-cp1 cp1 ext-cp1"), told);
        assertTrue(pay.isFinishing());
        // Destroying the screen after success adds nothing, so told stays at one entry; cp4 below
        // shows that destroy without a result reports a failure.
        controller.destroy();
        assertEquals(1, told.size());
        // 10 reaches MIN_REPORT_MONEY 6: 10 x REPORT_DISCOUNT 0.7 x discount 0.8 = 5.6, reported as 5
        String event = ConvertReportHelper.events.get(ConvertReportHelper.events.size() - 1);
        assertEquals("purchase type=充值 name=钻石 id= num=1 channel=wxpay-h5 currency=¥ success=true amount=5", event);
    }

    @Test
    public void cancelFailureAndClosingTellTheGameOfAnError() throws Exception {
        logIn();
        ActivityController<PayActivity> controller = openPay("cp2", null);
        // With no role, the pay intent carries default values for every charge field.
        Intent extras = controller.getIntent();
        assertEquals("1 undefine 1 9999 undefine", extras.getStringExtra("charge_roleid") + " "
                + extras.getStringExtra("charge_rolename") + " " + extras.getStringExtra("charge_rolelevel") + " "
                + extras.getStringExtra("charge_serverid") + " " + extras.getStringExtra("charge_servername"));
        // Code -2 finishes the screen and is reported through onFailed with a user-cancel message,
        // not through onCancel.
        result(controller.get(), null, -2);
        assertTrue(controller.get().isFinishing());
        controller.destroy();

        controller = openPay("cp3", null);
        // Code 1 is reported as a failed top-up.
        result(controller.get(), null, 1);
        controller.destroy();

        // Closing the screen without any result is reported as a cancelled payment through
        // onFailed.
        openPay("cp4", null).destroy();
        assertEquals(List.of("failed cp2 用户取消充值!", "failed cp3 用户充值失败", "failed cp4 用户取消支付"), told);

        // With no order the failure still carries cp4, the cp id of the previous order, as the
        // fourth entry.
        QuickSDK.getInstance().getAdapterFactory().adtPay().pay(game, "qk-cp5", "uid", null, null);
        assertEquals("failed cp4 没有订单信息", told.get(3));
    }

    @Test
    public void payWithoutLoginOnlyAsksToLogIn() throws Exception {
        // Without a session, pay shows a log-in-first toast and starts nothing.
        adapterPay("cp6", 6, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void topUpPaysWithEachPayTypeOfTheServer() throws Exception {
        logIn();
        // Installs one payment app's package and makes the view intent of the other app's scheme
        // resolve, so the PackageManager reports both apps as present for the pay types that open
        // them.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(weChat);
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ResolveInfo alipayApp = new ResolveInfo();
        alipayApp.activityInfo = new ActivityInfo();
        alipayApp.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipayApp.activityInfo.name = "Pay";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(alipay, alipayApp);
        // Started with no intent, PayActivity is a top-up with preset amounts and no game order.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        View second = item(pay, "wan58_pay_money_list", 1); // amounts shown, the first one picked

        String browser = "android.intent.action.VIEW ";
        // the server's pay types in order; zfbsmzf loads its page into a WebView of its own
        String[] opened = {"page 微信支付 " + PAGE, "page 支付宝支付 " + PAGE, "page 微信支付 " + PAGE, "page 支付宝 " + PAGE,
                browser + PAGE, browser + PAGE,
                browser + "alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + PAGE, "none", browser + PAGE};
        // Each result becomes "none" when nothing started, "page title url" for an explicit
        // activity, or the action and data of an implicit intent; only the prefix is compared, and
        // position 7 opens nothing.
        for (int i = 0; i < opened.length; i++) {
            Intent intent = payWith(pay, i);
            String seen = intent == null ? "none" : intent.getComponent() != null
                    ? "page " + intent.getStringExtra("title") + " " + intent.getStringExtra("url")
                    : intent.getAction() + " " + intent.getDataString();
            assertTrue(seen, seen.startsWith(opened[i]));
        }

        // another preset or a typed amount replaces it
        second.performClick();
        // Clicking the second preset makes the served page show 30.
        assertTrue(pageOf(payWith(pay, 0)).contains("金额 30 元"));
        ((EditText) view(pay, "wan58_pay_money_input")).setText("50");
        shadowOf(Looper.getMainLooper()).idle();
        // A typed amount replaces the preset selection, so the second preset switches to the
        // "other" background drawable.
        assertEquals(MResource.getIdByName(pay, "drawable", "wan58_drawable_account_pay_other"),
                shadowOf(item(pay, "wan58_pay_money_list", 1).getBackground()).getCreatedFromResId());
        Intent page = payWith(pay, 0);
        assertTrue(pageOf(page).contains("金额 50 元"));

        // A successful top-up shows a success toast, keeps the screen open and tells the game
        // nothing, since no game order exists.
        result(pay, page.getStringExtra("url"), 0);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertTrue(told.isEmpty());
    }

    /**
     * Fetches the pay page over HTTP and decodes it as UTF-8, so its text can be checked for the
     * amount.
     */
    private static String pageOf(Intent page) throws Exception {
        return new String(new URL(page.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
