/*
 * Global settings shared across the SDK; the screen orientation stays portrait until it is
 * changed.
 */
package com.telmeno.sdk.constants;

import com.telmeno.sdk.mvp.model.ScreenType;

public class Constants {

    /**
     * Orientation of the game's activity, set by W58SDK.onCreate.
     */
    public static ScreenType SCREEN_TYPE = ScreenType.SCREEN_PORT;
}
