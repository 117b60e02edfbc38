// Stand-in for the QuickSDK host's Application class.
package com.quicksdk;

import android.app.Application;

import com.quicksdk.utility.AppConfig;

public class QuickSdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().init(this);
        QuickSDK.getInstance().getAdapterFactory().adtActivity().onApplicationInit(this);
    }
}
