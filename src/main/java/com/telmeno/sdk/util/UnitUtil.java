/*
 * Static conversions: dip to pixels, ratios to percentages, epoch seconds to formatted dates, and
 * full-width characters to their ASCII forms, plus hiding the soft keyboard.
 */
package com.telmeno.sdk.util;

import android.content.Context;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UnitUtil {
    public static int convertDipToPx(Context context, float dip) {
        // The cast truncates, so 10dip at density 1.5 gives 15 and 3dip at 1.5 gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static int getProgressScale(int currentValue, int maxValue) {
        // Truncates toward zero and caps at 100, e.g. 3 of 7 gives 42 and 8 of 5 gives 100. A
        // maxValue of 0 gives 100 for a positive currentValue because the float quotient is
        // Infinity, and gives 0 for 0 of 0 because NaN casts to 0.
        int reult = (int) (((float) currentValue / (float) maxValue) * 100.0f);
        if (reult < 100) {
            return reult;
        }
        return 100;
    }

    public static String convertDateFromeformat(String time, String format) {
        // time holds seconds as a decimal string and is scaled to milliseconds, e.g. "60" becomes
        // 60000; a non-numeric string throws NumberFormatException, and the default time zone
        // applies.
        Date date = new Date(Long.valueOf(time) * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }

    public static String convertScale(int num1, int num2) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        // Formats a percentage with at most two fraction digits in the default locale, e.g. 1 and
        // 3 give 33.33.
        return numberFormat.format((float) num1 / (float) num2 * 100);

    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(windowToken, 0);
    }

    public static String qj2bj(final String text) {
        if (text == null) {
            return text;
        }
        StringBuilder buf = new StringBuilder(text.length());
        char[] arr = text.toCharArray();
        for (int i = 0; i < text.length(); i++) {
            char ch = arr[i];
            // Full-width forms 65281 to 65374 move down by 65248 to ASCII, e.g. 65313 becomes 65,
            // which is A, and the ideographic space 12288 becomes space 32; a null text is
            // returned as null.
            if (ch >= 65281 && ch <= 65374) {// 全角
                buf.append((char) (ch - 65248));
            } else if (ch == 12288) {// 空格
                buf.append((char) (ch - 12256));
            } else {
                buf.append(ch);
            }
        }
        return buf.toString();
    }
}
