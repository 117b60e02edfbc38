// Stand-in for the ad-attribution channel reader (HumeSDK): no channel written in the package.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
