// Stand-in for the Walle APK signing-block channel reader: no Walle channel, so the default.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
