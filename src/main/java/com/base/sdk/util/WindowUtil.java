/*
 * Callbacks a presenter makes on a list or detail screen: loading dialog, toasts, an error, a
 * no-more flag, an empty state and closing.
 */
package com.base.sdk.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Static helper that reshapes an existing Window in place; it keeps no state, so each dialog can
 * be passed through it.
 */
public class WindowUtil {

    /**
     * A dialog window: transparent background, wrap content, centred.
     */
    public static void setting(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // WRAP_CONTENT on both axes lets the content view decide the size instead of the theme's
        // default dialog width.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
