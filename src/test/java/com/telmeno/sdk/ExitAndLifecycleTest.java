/*
 * Drives the aggregator's exit adapter and the game activity's lifecycle under Robolectric, and
 * checks the exit dialog, the exit notifier, and the SDK's screen and login state. setUp starts
 * and resets StandInServer, clears the static click-delay timestamp, forces portrait and records
 * every exit callback in exits, so each test starts from the same static state. A confirmed exit
 * ends the process, and the test catches that through ExitGuard, which tearDown always uninstalls
 * so no later test is affected.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.pellalix.channelsdk.ExitGuard;
import com.pellalix.unity.NirvanaPlayerActivity;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.notifier.ExitNotifier;
import com.telmeno.sdk.constants.Constants;
import com.telmeno.sdk.mvp.model.ScreenType;
import com.telmeno.sdk.mvp.presenter.SDKManagerPresenter;
import com.telmeno.sdk.ui.FloatView;
import com.telmeno.sdk.ui.NotifyActivity;
import com.telmeno.sdk.util.MResource;
import com.w58.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Exit from the aggregator's adapter, and the game's lifecycle through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndLifecycleTest {

    /**
     * Exit notifier calls in order, as "success" or "failed " plus the message; tests compare it
     * as a whole list.
     */
    private final List<String> exits = new ArrayList<>();
    private ISdkAdapter sdk;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // lastClickTime is a static field shared by every presenter call, so an earlier test's
        // call could leave the first exit here inside the click delay; setting it to 0 lets that
        // exit through.
        Field last = SDKManagerPresenter.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // SCREEN_TYPE is static and the landscape test changes it, so it is put back to portrait
        // before each test.
        Constants.SCREEN_TYPE = ScreenType.SCREEN_PORT;
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                exits.add("success");
            }

            @Override
            public void onFailed(String message, String trace) {
                exits.add("failed " + message);
            }
        });
        sdk = QuickSDK.getInstance().getAdapterFactory().adtSdk();
    }

    @After
    public void tearDown() {
        ExitGuard.uninstall();
    }

    /**
     * Looks the button up by its resource name through MResource, because the ids are resolved at
     * run time, then clicks it.
     */
    private static void click(Dialog dialog, String id) {
        dialog.findViewById(MResource.getIdByName(dialog.getContext(), "id", id)).performClick();
    }

    @Test
    public void confirmedExitTellsTheNotifierAndEndsTheProcess() {
        Activity game = Robolectric.setupActivity(NirvanaPlayerActivity.class);
        // The ball is looked up before showFloat, so the same view is checked after the exit.
        View ball = game.getWindow().getDecorView().findViewById(MResource.getIdByName(game, "id", "wan58_float_ball"));
        FloatView.getInstance().showFloat();
        sdk.exit(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The guard goes in only after the dialog is up, so only the confirm click's process end
        // becomes an ExitException, whose status must be 0.
        ExitGuard.install();
        try {
            click(dialog, "wan58_exit_confirm");
            fail("the process should end");
        } catch (ExitGuard.ExitException e) {
            assertEquals(0, e.status);
        }
        // A confirmed exit reports success exactly once and hides the float ball.
        assertEquals(List.of("success"), exits);
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void cancelKeepsTheGameAndASecondExitWithinTheDelayIsDropped() {
        Activity game = Robolectric.setupActivity(NirvanaPlayerActivity.class);
        sdk.exit(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without finishing the game and without telling the notifier.
        click(dialog, "wan58_exit_cancel");
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        // This second call comes right after the first, inside the click delay, so no new dialog
        // is built and the latest dialog is still the first one.
        sdk.exit(game);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(exits.isEmpty());
    }

    @Test
    @Config(qualifiers = "land")
    public void gameLifecycleReachesTheSdk() {
        // Under the "land" qualifier, setting up the game switches SCREEN_TYPE to landscape, and
        // NotifyActivity then requests landscape orientation.
        ActivityController<NirvanaPlayerActivity> game = Robolectric.buildActivity(NirvanaPlayerActivity.class).setup();
        assertEquals(ScreenType.SCREEN_LAND, Constants.SCREEN_TYPE);
        NotifyActivity notify = Robolectric.setupActivity(NotifyActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, notify.getRequestedOrientation());

        UserManager.getInstance().login(game.get(), "token1", "player1");
        // Destroying the game logs the user out and clears the stored token.
        game.destroy();
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(UserManager.getInstance().getToken(game.get()));
        // exit after the game's destroy builds its dialog on the activity it is given
        sdk.exit(notify);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
