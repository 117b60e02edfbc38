/*
 * Checks the splash screen's privacy dialog. Accepting stores a flag in shared preferences, opens
 * NirvanaPlayerActivity and finishes the splash, and the next launch shows no dialog. Refusing
 * finishes the splash and calls System.exit(0), caught through ExitGuard, with no flag stored.
 * launch advances the main looper 600 ms of virtual time so work posted with a delay up to that
 * has run.
 */
package com.pellalix.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.pellalix.unity.NirvanaPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, even one that never installed the guard, so a failing test can't
        // leave System.exit blocked for later ones.
        ExitGuard.uninstall();
    }

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return splash;
    }

    private static String nextActivity(SplashActivity splash) {
        // Throws NullPointerException if nothing was started, which fails the test.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void acceptedPrivacyIsStoredAndTheNextLaunchGoesStraightToTheGame() {
        SplashActivity splash = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs what the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(NirvanaPlayerActivity.class.getName(), nextActivity(splash));
        assertTrue(splash.isFinishing());
        // The preference file and the key share one name; the default false makes an absent flag
        // read as not accepted.
        assertTrue(splash.getSharedPreferences("yyUserAgreementResult", Context.MODE_PRIVATE)
                .getBoolean("yyUserAgreementResult", false));

        SplashActivity again = launch();
        // Still one shown dialog in total, the first launch's, so the second launch showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(NirvanaPlayerActivity.class.getName(), nextActivity(again));
    }

    @Test
    public void refusedPrivacyFinishesTheSplashAndEndsTheProcess() {
        SplashActivity splash = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Installed only around the refusing click, so the exit lands in the catch below.
        ExitGuard.install();
        try {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if no exit happened.
            fail("the process should end");
        } catch (ExitGuard.ExitException e) {
            assertEquals(0, e.status);
        }
        assertTrue(splash.isFinishing());
        // Refusing must leave the flag unset.
        assertFalse(splash.getSharedPreferences("yyUserAgreementResult", Context.MODE_PRIVATE)
                .getBoolean("yyUserAgreementResult", false));
    }
}
