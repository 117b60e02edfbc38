/*
 * Debounces clicks by wrapping a listener in one that remembers when it last let a click through.
 */
package com.telmeno.sdk.view;

import android.os.SystemClock;
import android.view.View;

public class OnClick {

    private static final long MIN_CLICK_DELAY_TIME = 500;

    /**
     * Wraps l so that a second tap within MIN_CLICK_DELAY_TIME ms of the last one that went through
     * is ignored.
     */
    public static View.OnClickListener setOnClickListener(final View.OnClickListener l) {
        return new View.OnClickListener() {
            // Each wrapper has its own clock, so views wrapped separately don't block each other;
            // 0 means no click has passed yet.
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                // elapsedRealtime is monotonic, so changing the wall clock can't block or release
                // clicks.
                long now = SystemClock.elapsedRealtime();
                // Example: taps at 1000, 1300 and 1600 ms. 1300 is 300 ms after 1000 and is
                // dropped without updating the clock, and 1600 is 600 ms after 1000 and goes
                // through.
                if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = now;
                l.onClick(v);
            }
        };
    }
}
