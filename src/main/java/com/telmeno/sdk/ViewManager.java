/*
 * Starts H5PayWebActivity from the calling activity, passing url, title and referer as intent
 * extras under those same keys.
 */
package com.telmeno.sdk;

import android.app.Activity;
import android.content.Intent;

import com.telmeno.sdk.ui.H5PayWebActivity;

public class ViewManager {

    /**
     * Opens the in-app pay page on url, sent with its referer, under title.
     */
    public static void startH5PayWebActivity(boolean isPay, String url, String title, Activity activity, String referer, String orderId) {
        Intent intent = new Intent(activity, H5PayWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("referer", referer);
        // The activity is started in the caller's task; the intent carries no extra flags.
        activity.startActivity(intent);
    }
}
