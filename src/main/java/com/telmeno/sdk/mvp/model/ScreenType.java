/*
 * Two orientations, each carrying its matching ActivityInfo constant so callers can apply it
 * without a switch.
 */
package com.telmeno.sdk.mvp.model;

import android.content.pm.ActivityInfo;

public enum ScreenType {
    SCREEN_PORT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT), SCREEN_LAND(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    /**
     * What the SDK's own activities pass to setRequestedOrientation.
     */
    public final int orientation;

    ScreenType(int orientation) {
        this.orientation = orientation;
    }
}
