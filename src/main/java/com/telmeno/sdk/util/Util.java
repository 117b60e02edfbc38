/*
 * Derives a device identifier from seven android.os.Build strings.
 */
package com.telmeno.sdk.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Util {

    /**
     * A device id from android.os.Build fields, hashed to a UUID string; the same on every call.
     */
    public static String getUniquePsuedoID() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL
                + Build.PRODUCT + Build.HARDWARE;
        // nameUUIDFromBytes gives an MD5-based UUID of the concatenation, so any two devices with
        // equal values in all seven fields get the same id.
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
