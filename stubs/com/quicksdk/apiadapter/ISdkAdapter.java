// Stand-in for the QuickSDK host's sdk adapter interface.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    String getChannelSdkVersion();

    String getSdkSubVersion();

    void init(Activity activity);

    void checkUpdate(Activity act);

    void exit(Activity activity);

    boolean isShowExitDialog();
}
