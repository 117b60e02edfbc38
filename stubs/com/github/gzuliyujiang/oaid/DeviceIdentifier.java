// Stand-in for the OAID device identifier library.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.util.Log;

public class DeviceIdentifier {

    public static void register(Application application) {
        Log.d("DeviceIdentifier", "register " + application.getPackageName());
    }
}
