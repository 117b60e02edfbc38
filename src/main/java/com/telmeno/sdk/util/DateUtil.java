/*
 * Formats a millisecond timestamp as "yyyy-MM-dd HH:mm:ss" text.
 */
package com.telmeno.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getDateToString(long millis) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; it uses the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
