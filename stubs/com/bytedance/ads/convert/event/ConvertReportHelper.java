// Stand-in for the ad conversion SDK's event reporter: logs each event and keeps the last ones.
package com.bytedance.ads.convert.event;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConvertReportHelper {

    private static final int MAX_EVENTS = 50;

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        record("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel=" + channel
                + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        record("register method=" + method + " success=" + isSuccess);
    }

    private static void record(String event) {
        Log.d("ConvertReportHelper", event);
        events.add(event);
        // Trimmed after each add, so at most the 50 newest events stay.
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
    }
}
