/*
 * Reads a device identifier for SIM slot 0 or 1 through a reflective call to getDeviceId(int) on
 * TelephonyManager. A missing permission, API level Q or later, or any exception during the lookup
 * all give an empty string instead of an error.
 */
package com.telmeno.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Method;
import java.util.List;

public class ImeiUtils {

    public static String getIMEI(Activity context) {
        return getIMEIInternal(context, 0);
    }

    public static String getIMEI2(Activity context) {
        // Slot 1 is read only when at least two subscriptions are active.
        if (!isDualSim(context)) return "";
        return getIMEIInternal(context, 1);
    }

    private static String getIMEIInternal(Activity context, int slotIndex) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Asks for the permission with request code 1001 and returns empty for now; the result
            // goes to the activity, so the caller must call again once it is granted.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);
            return "";
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return "";

            Method method = tm.getClass().getMethod("getDeviceId", int.class);
            return (String) method.invoke(tm, slotIndex);

        } catch (Exception e) {
            return "";
        }
    }

    private static boolean isDualSim(Context context) {
        try {
            SubscriptionManager sm = (SubscriptionManager)
                    context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

            if (sm == null) return false;

            List<SubscriptionInfo> list = sm.getActiveSubscriptionInfoList();
            // A null list or any exception counts as a single SIM.
            return list != null && list.size() >= 2;

        } catch (Exception e) {
            return false;
        }
    }
}
