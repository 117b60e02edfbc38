/*
 * A process-wide singleton that forwards the game's lifecycle and account calls unchanged to one
 * W58SDK, held as a W58SDKImpl. The instance is created lazily inside a synchronized getInstance,
 * and the delegate is built along with it, so every caller shares the same SDK state. The
 * lifecycle methods carry Activity callback names and their arguments. login, logout, role update,
 * pay and exit pass the caller's callbacks straight through. Only part of W58SDKImpl is reachable
 * from here.
 */
package com.w58.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.w58.sdk.bean.RoleInfo;
import com.w58.sdk.impl.W58SDKImpl;
import com.w58.sdk.listener.OnExitCallback;
import com.w58.sdk.listener.OnLoginCallback;
import com.w58.sdk.listener.OnLogoutCallback;
import com.w58.sdk.listener.OnPayCallback;
import com.w58.sdk.listener.OnUploadCallback;
import com.w58.sdk.listener.PayParam;
import com.w58.sdk.wan58.W58SDK;

/**
 * Facade the channel adapters call; every method forwards to one W58SDK.
 */
public class W58SDKManager {

    private static W58SDKManager instance;
    /**
     * Built together with the manager, so the delegate exists before any forwarded call and is
     * never replaced.
     */
    private final W58SDKImpl sdk = new W58SDK();

    private W58SDKManager() {
    }

    /**
     * synchronized makes the null check and the assignment one step, so two threads racing on
     * first use can't build two managers and two SDKs.
     */
    public static synchronized W58SDKManager getInstance() {
        if (instance == null) {
            instance = new W58SDKManager();
        }
        return instance;
    }

    public void initApplication(Context application) {
        sdk.initApplication(application);
    }

    public void onCreate(Context context) {
        sdk.onCreate(context);
    }

    public void onStart(Context context) {
        sdk.onStart(context);
    }

    public void onNewIntent(Context context, Intent intent) {
        sdk.onNewIntent(context, intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(context, requestCode, resultCode, data);
    }

    public void onRestart(Context context) {
        sdk.onRestart(context);
    }

    public void onResume(Context context) {
        sdk.onResume(context);
    }

    public void onPause(Context context) {
        sdk.onPause(context);
    }

    public void onStop(Context context) {
        sdk.onStop(context);
    }

    public void onDestroy(Context context) {
        sdk.onDestroy(context);
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
        sdk.onConfigurationChanged(context, newConfig);
    }

    public void login(Context context, boolean isShowQuickLogin, OnLoginCallback listener) {
        sdk.login(context, isShowQuickLogin, listener);
    }

    /**
     * logout takes no callback, so this is the only listener passed in for logouts.
     */
    public void setUserLogoutCallback(OnLogoutCallback logoutCallback) {
        sdk.setUserLogoutCallback(logoutCallback);
    }

    public void logout(Context context) {
        sdk.logout(context);
    }

    public void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback onUploadCallback) {
        sdk.updateGameRoleData(context, roleInfo, onUploadCallback);
    }

    public void pay(Context context, PayParam payParam, OnPayCallback listener) {
        sdk.pay(context, payParam, listener);
    }

    public void exit(Context context, OnExitCallback listener) {
        sdk.exit(context, listener);
    }
}
