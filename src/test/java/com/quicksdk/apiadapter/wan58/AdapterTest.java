/*
 * Exercises the wan58 channel adapters through QuickSDK. init reports success to a registered
 * InitNotifier. ExtendAdapter supports only function 0. ActivityAdapter resolves resource ids
 * after application init and answers 0 once the game activity is destroyed.
 */
package com.quicksdk.apiadapter.wan58;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pellalix.unity.NirvanaPlayerActivity;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.InitNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    @Test
    public void sdkInitReachesTheInitNotifier() {
        // Records notifier calls in order, so the equality check also proves there was exactly one
        // callback.
        final List<String> calls = new ArrayList<>();
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFailed(String message, String trace) {
                calls.add("failed " + message);
            }
        });
        // A plain Activity is enough as the host for init.
        QuickSDK.getInstance().getAdapterFactory().adtSdk().init(Robolectric.setupActivity(Activity.class));
        assertEquals(List.of("success"), calls);
    }

    @Test
    public void extendAdapterSupportsOnlyFunctionZeroAndAnswersEmpty() {
        ExtendAdapter extend = ExtendAdapter.getInstance();
        assertTrue(extend.isFunctionSupported(0));
        assertFalse(extend.isFunctionSupported(1));
        // Even with a null activity, callFunction answers with an empty string.
        assertEquals("", extend.callFunction(null, 0));
    }

    @Test
    public void resIdIsFoundAfterApplicationInitAndZeroAfterDestroy() {
        // The Application has run onApplicationInit with the channel's tag.
        assertEquals("channel.wan58", ActivityAdapter.tag);
        // app_name exists in the app, while an unknown name gives 0, as getIdentifier does.
        assertNotEquals(0, ActivityAdapter.getResId("app_name", "string"));
        assertEquals(0, ActivityAdapter.getResId("no_such_name", "string"));
        // Runs the game activity through its full lifecycle to destroy, after which the same
        // lookup gives 0.
        Robolectric.buildActivity(NirvanaPlayerActivity.class).setup().destroy();
        assertEquals(0, ActivityAdapter.getResId("app_name", "string"));
    }
}
