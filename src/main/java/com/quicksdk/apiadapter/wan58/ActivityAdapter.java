/*
 * Forwards the host's application and activity lifecycle events to W58SDKManager and logs each one
 * under a tag built from the configured channel name. onApplicationInit must run first, because it
 * sets the tag the other adapters copy and the context getResId needs. The activity seen in
 * onCreate, onStart or onResume is kept. That lets callbacks that get no activity (new intent,
 * permission results, configuration changes) still pass one on. onDestroy clears both references.
 */
package com.quicksdk.apiadapter.wan58;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;
import com.w58.sdk.W58SDKManager;

public class ActivityAdapter implements IActivityAdapter {

    /**
     * Read by ExtendAdapter, PayAdapter and UserAdapter when they are constructed, and by
     * SdkAdapter on each log call.
     */
    public static String tag = "";
    private static Context mContext = null;
    private static Activity mActivity = null;


    /**
     * The nested holder creates the instance on the first getInstance call; class initialisation
     * makes this lazy and done once.
     */
    private static class Holder {
        private static final ActivityAdapter INSTANCE = new ActivityAdapter();
    }

    public static ActivityAdapter getInstance() {
        return ActivityAdapter.Holder.INSTANCE;
    }

    /**
     * Returns 0 before onApplicationInit or after onDestroy, and -1 if the lookup throws.
     * Otherwise it returns getIdentifier's result, which is 0 for an unknown name.
     */
    public static int getResId(String name, String type) {
        if (mContext == null) return 0;
        try {
            return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void onApplicationInit(Context ctx) {
        mContext = ctx;
        String channel = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        // For example, a channel name of "wan58" gives "channel.wan58".
        tag = "channel." + channel;
        Log.i(tag, "onApplicationInit");
        W58SDKManager.getInstance().initApplication(ctx);
    }

    @Override
    public void onCreate(Activity act) {
        Log.i(tag, "onCreate");
        mActivity = act;
        W58SDKManager.getInstance().onCreate(act);
    }

    @Override
    public void onStart(Activity act) {
        Log.i(tag, "onStart");
        mActivity = act;
        W58SDKManager.getInstance().onStart(act);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");
        // Skipped when no activity has been seen yet or after onDestroy.
        if (null != mActivity) W58SDKManager.getInstance().onNewIntent(mActivity, intent);
    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(tag, "onRequestPermissionsResult");
        if (null != mActivity) W58SDKManager.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int responseCode, Intent data) {
        Log.i(tag, "onActivityResult");
        W58SDKManager.getInstance().onActivityResult(act, requestCode, responseCode, data);
    }

    @Override
    public void onRestart(Activity act) {
        Log.i(tag, "onRestart");
        W58SDKManager.getInstance().onRestart(act);
    }

    @Override
    public void onResume(Activity act) {
        Log.i(tag, "onResume");
        mActivity = act;
        W58SDKManager.getInstance().onResume(act);
    }

    @Override
    public void onPause(Activity act) {
        Log.i(tag, "onPause");
        W58SDKManager.getInstance().onPause(act);
    }

    @Override
    public void onStop(Activity act) {
        Log.i(tag, "onStop");
        W58SDKManager.getInstance().onStop(act);
    }

    @Override
    public void onDestroy(Activity act) {
        Log.i(tag, "onDestroy");
        W58SDKManager.getInstance().onDestroy(act);
        // From here on, getResId returns 0 and the forwarding methods that rely on mActivity do
        // nothing until onCreate, onStart or onResume sets it again.
        mActivity=null;
        mContext=null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(tag, "onConfigurationChanged");
        if (null != mActivity) W58SDKManager.getInstance().onConfigurationChanged(mActivity, newConfig);

    }


    @Override
    public void onWindowFocusChanged(boolean isfocus) {

    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

}
