package com.telmeno.sdk;

import android.app.Activity;

public class ViewManager {

    public static void startH5PayWebActivity(boolean isPay, String url, String title, Activity activity, String referer, String orderId) {
    }
}
