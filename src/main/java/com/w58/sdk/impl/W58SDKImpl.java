/*
 * Contract for an SDK implementation, with four groups of methods: Activity and Application
 * lifecycle hooks; login, logout, role upload, payment and exit, which report through the listener
 * interfaces; a verified-identity query; and an extra JSON accessor. W58SDKManager holds one
 * implementation and forwards to it. The manager never calls attachBaseContext, getExtJson,
 * getVerifiedInfo, onBackPressed or the two-argument login.
 */
package com.w58.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.w58.sdk.bean.RoleInfo;
import com.w58.sdk.listener.OnExitCallback;
import com.w58.sdk.listener.OnLoginCallback;
import com.w58.sdk.listener.OnLogoutCallback;
import com.w58.sdk.listener.OnPayCallback;
import com.w58.sdk.listener.OnUploadCallback;
import com.w58.sdk.listener.OnVerifiedInfoCallback;
import com.w58.sdk.listener.PayParam;

import org.json.JSONObject;

public interface W58SDKImpl {

    void attachBaseContext(Activity activity, Context context);

    void exit(Context context, OnExitCallback listener);

    JSONObject getExtJson();

    void getVerifiedInfo(Context context, OnVerifiedInfoCallback verifiedInfoCallback);

    void initApplication(Context application);

    /**
     * This overload takes no OnLoginCallback, unlike the three-argument one below.
     */
    void login(Context context, boolean isShowQuickLogin);

    void login(Context context, boolean isShowQuickLogin, OnLoginCallback listener);

    void logout(Context context);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onBackPressed(Context context);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onCreate(Context context);

    void onDestroy(Context context);

    void onNewIntent(Context context, Intent intent);

    void onPause(Context context);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Context context);

    void onResume(Context context);

    void onStart(Context context);

    void onStop(Context context);

    void pay(Context context, PayParam payParam, OnPayCallback listener);

    void setUserLogoutCallback(OnLogoutCallback logoutCallback);

    void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback onUploadCallback);
}
