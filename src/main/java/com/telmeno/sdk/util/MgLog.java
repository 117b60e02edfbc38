/*
 * Writes debug-level log lines under one fixed tag.
 */
package com.telmeno.sdk.util;

import android.util.Log;

public class MgLog {

    public static void msg(String msg) {
        Log.d("MgLog", msg);
    }
}
