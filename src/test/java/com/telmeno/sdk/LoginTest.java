/*
 * Runs the login flows of the aggregator's user adapter against StandInServer under Robolectric,
 * from the agreement popup through the login screen to the notifiers. setUp nulls the
 * W58SDKManager singleton field, logs the game out and records every login and logout callback in
 * notified, so each test starts without a session. To open the login screen, a test agrees, resets
 * the presenter's click-delay timestamp and calls login, then takes the SDKMainActivity the game
 * started and fills in and clicks its fields. Background network work is awaited with waitFor,
 * which alternates sleeping with running the main looper.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.pellalix.unity.NirvanaPlayerActivity;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.telmeno.sdk.mvp.presenter.SDKManagerPresenter;
import com.telmeno.sdk.service.net.req.ReqLogin;
import com.telmeno.sdk.service.net.req.ReqToken;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;
import com.telmeno.sdk.ui.SDKMainActivity;
import com.telmeno.sdk.util.MResource;
import com.w58.sdk.W58SDKManager;
import com.w58.sdk.impl.W58SDKImpl;
import com.w58.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Login, registration, QQ login and logout from the aggregator's user adapter. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Callback results, as "uid token", "cancel", "failed message", "logout" or "logout failed
     * message"; a CopyOnWriteArrayList lets waitFor read it while entries are added.
     */
    private final List<String> notified = new CopyOnWriteArrayList<>();
    private NirvanaPlayerActivity game;
    private IUserAdapter user;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // Clears the static singleton field, so this test does not reuse a manager set up by an
        // earlier one.
        setStatic(W58SDKManager.class, "instance", null);
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                notified.add(userInfo.getUID() + " " + userInfo.getToken());
            }

            @Override
            public void onCancel() {
                notified.add("cancel");
            }

            @Override
            public void onFailed(String message, String trace) {
                notified.add("failed " + message);
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                notified.add("logout");
            }

            @Override
            public void onFailed(String message, String trace) {
                notified.add("logout failed " + message);
            }
        });
        // A freshly set-up game is logged out at once, so every test begins with no stored token.
        game = Robolectric.buildActivity(NirvanaPlayerActivity.class).setup().get();
        UserManager.getInstance().logout(game);
        user = QuickSDK.getInstance().getAdapterFactory().adtUser();
    }

    /**
     * Writes a private static field by reflection; used for the singleton and for the click-delay
     * timestamp.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds in all, and runs pending
     * main-looper tasks each round so results posted by background work are delivered; the final
     * assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(MResource.getIdByName(activity, "id", id));
    }

    /**
     * The login screen's message line, where server errors such as a wrong password appear.
     */
    private static String msg(SDKMainActivity screen) {
        return ((TextView) view(screen, "wan58_login_msg")).getText().toString();
    }

    /**
     * Creates an account directly through the service API, blocking until the reply; the password
     * is the one later taps use for a correct login.
     */
    private static void register(String name) {
        ReqLogin req = new ReqLogin();
        req.username = name;
        req.password = "pw123456";
        ServiceApi2.getInstance().register(req).blockingFirst();
    }

    /**
     * Asks the server about a token; in these tests 1 means the session is live after login and -1
     * means it ended after logout.
     */
    private static int serverCode(String token) {
        ReqToken req = new ReqToken();
        req.token = token;
        return ServiceApi2.getInstance().isRealName(req).blockingFirst().code;
    }

    /**
     * Idles first so the agreement popup posted at game start is showing; clicking agree must
     * dismiss it, and login only opens its screen after this.
     */
    private void agree() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(game.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        view(popup.getContentView(), "wan58_agreement_agree").performClick();
        assertFalse(popup.isShowing());
    }

    /**
     * Same lookup as for activities, but for views inside a popup, using the root's context.
     */
    private static View view(View root, String id) {
        return root.findViewById(MResource.getIdByName(root.getContext(), "id", id));
    }

    /**
     * Waits for login to start an activity, then builds SDKMainActivity from that intent;
     * getNextStartedActivity consumes it, so a later wait sees only a new start.
     */
    private SDKMainActivity screen() throws InterruptedException {
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SDKMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /**
     * The order matters: the agreement first, then clearing the click delay, then the login call.
     */
    private SDKMainActivity openLogin() throws Exception {
        agree();
        setStatic(SDKManagerPresenter.class, "lastClickTime", 0L);
        user.login(game);
        return screen();
    }

    private static void tap(SDKMainActivity screen, String button, String name, String password) {
        ((EditText) view(screen, "wan58_login_username")).setText(name);
        ((EditText) view(screen, "wan58_login_password")).setText(password);
        // Advances the main looper clock by a second and runs what is due before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view(screen, button).performClick();
    }

    @Test
    public void loginWaitsForTheAgreementAndAWrongPasswordStaysOnTheScreen() throws Exception {
        register("player1");
        setStatic(SDKManagerPresenter.class, "lastClickTime", 0L);
        user.login(game);
        // Before the agreement, login starts nothing even after a pause and a full idle.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).peekNextStartedActivity());
        agree();
        SDKMainActivity screen = screen();

        tap(screen, "wan58_login_btn", "player1", "wrong");
        waitFor(() -> !msg(screen).isEmpty());
        // A wrong password leaves the server's wrong-credentials message on the screen, which
        // stays open.
        assertEquals("用户名或密码错误", msg(screen));
        assertFalse(screen.isFinishing());

        tap(screen, "wan58_login_btn", "player1", "pw123456");
        waitFor(() -> !notified.isEmpty());
        String token = UserManager.getInstance().getToken(game);
        // The correct password gives one notification of the uid with the same token UserManager
        // stored, the server accepts that token and the screen closes.
        assertEquals(List.of("player1 " + token), notified);
        assertEquals(1, serverCode(token));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLoginWithoutACallbackLogsInAndShowsTheBall() throws Exception {
        register("player1");
        agree();
        setStatic(SDKManagerPresenter.class, "lastClickTime", 0L);
        // Reaches the private sdk field to call W58SDKImpl.login with false directly instead of
        // through the adapter; the test then checks the login state and the float ball rather than
        // the notifier.
        Field sdk = W58SDKManager.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        ((W58SDKImpl) sdk.get(W58SDKManager.getInstance())).login(game, false);
        SDKMainActivity screen = screen();
        tap(screen, "wan58_login_btn", "player1", "pw123456");
        waitFor(screen::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, view(game, "wan58_float_ball").getVisibility());
    }

    @Test
    public void leavingTheScreenReportsTheLoginFailed() throws Exception {
        SDKMainActivity screen = openLogin();
        // Leaving the screen goes to the login notifier's onFailed with a cancel-login message,
        // not to onCancel.
        screen.onBackPressed();
        assertEquals(List.of("failed 取消登录"), notified);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registrationRefusesATakenNameAndLogsInTheNewOne() throws Exception {
        register("taken");
        // Clears the recorded conversion events so only this test's registration is counted.
        ConvertReportHelper.events.clear();
        SDKMainActivity screen = openLogin();

        // Registering an existing name shows the name-taken message and does not log in.
        tap(screen, "wan58_login_register", "taken", "pw654321");
        waitFor(() -> !msg(screen).isEmpty());
        assertEquals("用户名已存在", msg(screen));

        // A new name registers and logs in, and exactly one successful registration event is
        // recorded.
        tap(screen, "wan58_login_register", "newbie", "pw654321");
        waitFor(() -> !notified.isEmpty());
        assertEquals(List.of("newbie " + UserManager.getInstance().getToken(game)), notified);
        assertEquals(List.of("register method=一键用户名注册 success=true"), ConvertReportHelper.events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qqLoginThenLogoutEndsTheSessionEverywhere() throws Exception {
        SDKMainActivity screen = openLogin();
        // This button needs no name or password; the uid it yields is "qq" followed by eight word
        // characters.
        tap(screen, "wan58_login_qq", "", "");
        waitFor(() -> !notified.isEmpty());
        String token = UserManager.getInstance().getToken(game);
        assertTrue(notified.get(0), notified.get(0).matches("qq\\w{8} " + token));
        assertTrue(LoginQqManager.getInstance().getTencent().isSessionValid());

        notified.clear();
        // Logout clears the local session, tells the logout notifier, makes the server reject the
        // old token with -1 and ends the QQ session.
        user.logout(game);
        waitFor(() -> !UserManager.getInstance().isLogin());
        assertEquals("logout", notified.get(0));
        assertEquals(-1, serverCode(token));
        assertFalse(LoginQqManager.getInstance().getTencent().isSessionValid());
    }
}
