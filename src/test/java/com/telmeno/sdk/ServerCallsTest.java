/*
 * Drives the SDK's network-backed entry points end to end against StandInServer, then checks both
 * what the SDK shows or reports and what the server recorded. Each test calls one entry point and
 * polls with waitFor, which sleeps and drains the Robolectric main looper so that callbacks posted
 * from network threads get to run. StandInServer is static and shared by every test, so setUp
 * starts and resets it, and a test that stops it starts it again in finally. logIn registers an
 * account over ServiceApi2 and hands the token to UserManager, which later calls need before they
 * can succeed.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.pellalix.channelsdk.ExitGuard;
import com.quicksdk.apiadapter.wan58.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.telmeno.sdk.service.net.req.ReqLogin;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;
import com.telmeno.sdk.ui.NotifyActivity;
import com.telmeno.sdk.util.MResource;
import com.w58.sdk.W58SDKManager;
import com.w58.sdk.bean.RoleInfo;
import com.w58.sdk.listener.OnUploadCallback;
import com.w58.sdk.listener.OnVerifiedInfoCallback;
import com.w58.sdk.listener.VerifiedInfoResult;
import com.w58.sdk.wan58.W58SDK;
import com.w58.standin.StandInServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The SDK's server calls, each from its entry point, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    private Activity activity;
    private W58SDK sdk;
    /**
     * Collects one line per callback answer. JUnit builds a fresh instance for each test, so the
     * list starts empty in every test, and queryVerifiedInfo clears it between calls so that
     * results.get(0) is the latest answer.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        StandInServer.start();
        // reset comes after start because the tests read appInfos.get(0), roles and
        // messages.get(0) as if nothing from an earlier test were left, and
        // withoutAnnouncementNothingOpens counts on no announcement being set.
        StandInServer.reset();
        activity = Robolectric.setupActivity(Activity.class);
        sdk = new W58SDK();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds in all, and after each sleep runs
     * the main looper's tasks that are due now so that work posted back from background threads is
     * delivered. The final assertTrue turns a timeout into a test failure rather than a hang.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String logIn(String name) {
        ReqLogin req = new ReqLogin();
        req.username = name;
        req.password = "pw123456";
        // blockingFirst waits on the test thread for the register answer, so the token is ready
        // before UserManager.login uses it.
        String token = ServiceApi2.getInstance().register(req).blockingFirst().data.token;
        UserManager.getInstance().login(activity, token, name);
        return token;
    }

    @Test
    public void onCreateOpensTheServersAnnouncementAndSubmitsAppInfo() throws Exception {
        // Set before onCreate so that the start-up fetch finds it.
        StandInServer.setAnnouncement("停服公告", "今晚维护");
        sdk.onCreate(activity);
        // peek leaves the intent queued and getNextStartedActivity then takes it. Robolectric only
        // records started activities, so NotifyActivity is built here from that intent to check
        // its text and its close button.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        TextView content = notify.findViewById(MResource.getIdByName(notify, "id", "wan58_notify_content"));
        assertEquals("今晚维护", content.getText().toString());
        notify.findViewById(MResource.getIdByName(notify, "id", "wan58_notify_close")).performClick();
        assertTrue(notify.isFinishing());

        // App info gets its own wait rather than relying on it having arrived before the
        // announcement.
        waitFor(() -> !StandInServer.appInfos.isEmpty());
        Map<String, String> info = StandInServer.appInfos.get(0);
        assertEquals("1001", info.get("appid"));
        assertEquals("2001", info.get("gameid"));
        assertEquals("100", info.get("channel_id"));
        assertEquals(activity.getPackageName(), info.get("package_name"));
        assertEquals(Build.MODEL, info.get("model"));
    }

    @Test
    public void withoutAnnouncementNothingOpens() throws Exception {
        sdk.onCreate(activity);
        waitFor(() -> !StandInServer.appInfos.isEmpty());
        // After app info has arrived, 25 more rounds (about 0.5 s) give any announcement answer
        // time to start an activity before the test asserts that none was started.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Runs one getVerifiedInfo round trip and leaves its answer as the only entry in results: a
     * success as "is_verified realname birthday sex age", a failure as "code msg".
     */
    private void queryVerifiedInfo() throws InterruptedException {
        results.clear();
        sdk.getVerifiedInfo(activity, new OnVerifiedInfoCallback() {
            @Override
            public void requestSucc(VerifiedInfoResult result) {
                VerifiedInfoResult.DataBean d = result.getData();
                results.add(d.getIs_verified() + " " + d.getRealname() + " " + d.getBirthday() + " " + d.getSex() + " " + d.getAge());
            }

            @Override
            public void requestFail(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        waitFor(() -> !results.isEmpty());
    }

    @Test
    public void verifiedInfoIsComputedFromTheAccountsIdCard() throws Exception {
        sdk.onCreate(activity);
        logIn("player1");
        queryVerifiedInfo();
        // A registered account with no real-name data gives is_verified 0, null fields and age 0.
        assertEquals("0 null null null 0", results.get(0));

        // The expected birthday and sex come from the ID number. Characters 7 to 14 read 20080307,
        // and the 17th digit, 3, is odd, which the resident ID format reads as male.
        StandInServer.setRealName("player1", "张三", "110101200803071234");
        queryVerifiedInfo();
        // Age is worked out the same way at test time instead of being fixed, so the assertion
        // holds on any day. Before 7 March of a given year, Period gives one year less than it
        // does from that date on.
        int age = Period.between(LocalDate.of(2008, 3, 7), LocalDate.now()).getYears();
        assertEquals("1 张三 2008-03-07 男 " + age, results.get(0));

        // After logout the same call must fail with code -1.
        UserManager.getInstance().logout(activity);
        queryVerifiedInfo();
        assertEquals("-1 未登录或登录已失效", results.get(0));

        // With the server down, the failure is expected as -99 with the connection-error message.
        // finally restarts the shared static server so that later tests find it running even if
        // the assertion fails.
        StandInServer.stop();
        try {
            queryVerifiedInfo();
            assertEquals("-99 连接错误", results.get(0));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void roleUploadStoresTheRoleForTheLoggedInAccount() throws Exception {
        // Starts through W58SDKManager rather than W58SDK, and the upload then goes through the
        // channel's UserAdapter, as a game would call it.
        W58SDKManager.getInstance().onCreate(activity);
        logIn("player2");
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setGameRoleID("r9");
        role.setGameRoleName("剑客");
        role.setGameRoleLevel("12");
        role.setRoleCreateTime("1700000000");
        // true marks the upload as a role creation, which the server is expected to store as
        // is_create_role "true".
        UserAdapter.getInstance().setGameRoleInfo(activity, role, true);
        waitFor(() -> StandInServer.roles.containsKey("player2"));
        // roles is keyed by account name, and each entry holds that account's uploads in a list;
        // get(0) is player2's first upload.
        Map<String, String> stored = StandInServer.roles.get("player2").get(0);
        assertEquals("r9", stored.get("role_id"));
        assertEquals("剑客", stored.get("role_name"));
        assertEquals("true", stored.get("is_create_role"));
        assertEquals("1700000000", stored.get("role_create_time"));

        // Once logged out, updateGameRoleData must report -1 through upLoadFail instead of
        // upLoadSucced.
        UserManager.getInstance().logout(activity);
        W58SDKManager.getInstance().updateGameRoleData(activity, new RoleInfo(), new OnUploadCallback() {
            @Override
            public void upLoadSucced() {
                results.add("succeeded");
            }

            @Override
            public void upLoadFail(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        waitFor(() -> !results.isEmpty());
        assertEquals("-1 未登录或登录已失效", results.get(0));
    }

    @Test
    public void uncaughtExceptionSendsTheCrashLogToTheRobotThenExits() throws Exception {
        // The SDK's crash handler replaces the process-wide default handler. The previous handler
        // is kept here and put back both right after the crash and again in finally, so later
        // tests' threads do not reach the SDK's handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> undelivered = new CopyOnWriteArrayList<>();
        // Collects the errors RxJava cannot deliver to a subscriber, instead of letting them go on
        // to the thread's handler.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        // Installed before the crash so that the exit requested later arrives as an
        // ExitGuard.ExitException carrying its status, which the test reads below.
        ExitGuard.install();
        try {
            // Installs the SDK handler whose report is checked after the finally block.
            SDkManager.getInstance().initApplication(activity.getApplication());
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            // An uncaught exception's handler runs on the dying thread before that thread ends,
            // and join returns only after it ends, so the SDK's handler has already run by this
            // point.
            crashing.join();
            Thread.setDefaultUncaughtExceptionHandler(before);
            // the exit in the robot's answer handler reaches RxJava's error handler under the guard
            waitFor(() -> !undelivered.isEmpty());
            assertEquals(0, ((ExitGuard.ExitException) undelivered.get(0).getCause()).status);
        } finally {
            ExitGuard.uninstall();
            RxJavaPlugins.reset();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Expected report: device model and Android release, channel and game name, a time, the
        // exception's toString line, and a stack trace that names this test class because the
        // throwing lambda is defined here.
        String text = StandInServer.messages.get(0);
        assertTrue(text, text.startsWith("手机型号:" + Build.MODEL + "\n系统版本:" + Build.VERSION.RELEASE
                + "\n渠道名:wan58\n游戏名:Game\n时间:"));
        assertTrue(text, text.contains("\n错误日志:java.lang.IllegalStateException: boom\n"));
        assertTrue(text, text.contains("ServerCallsTest"));
    }
}
