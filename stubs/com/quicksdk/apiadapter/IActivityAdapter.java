// Stand-in for the QuickSDK host's activity adapter interface.
package com.quicksdk.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

public interface IActivityAdapter {
    void onApplicationInit(Context ctx);

    void onCreate(Activity act);

    void onStart(Activity act);

    void onNewIntent(Intent intent);

    ClassLoader getClassLoader();

    Resources getResources();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity act, int requestCode, int responseCode, Intent data);

    void onRestart(Activity act);

    void onResume(Activity act);

    void onPause(Activity act);

    void onStop(Activity act);

    void onDestroy(Activity act);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean isfocus);

    void startActivityForResult(Intent intent, int requestCode);

    void startActivity(Intent intent);
}
