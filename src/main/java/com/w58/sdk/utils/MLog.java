/*
 * Logs through Log.println with one fixed tag and a priority the caller picks.
 */
package com.w58.sdk.utils;

import android.util.Log;

public class MLog {

    private static final String TAG = "W58SDK";

    /**
     * level is an android.util.Log priority: 2 VERBOSE, 3 DEBUG, 4 INFO, 5 WARN, 6 ERROR.
     */
    public static void msg(int level, String text) {
        // Log.println takes the priority as an argument, so this one method serves every level.
        Log.println(level, TAG, text);
    }
}
