/*
 * Installs a crash handler through NeverCrash that turns an uncaught exception into a text report,
 * posts it through ServiceDingDingApi and then ends the process. init must run once with a Context
 * the handler can keep, since it later reads assets and the app label from it. The report joins
 * device model, OS release, the channel from wan58sdk_config.properties, the app name, a timestamp
 * and the stack trace. Both network outcomes call System.exit(0), so the process ends after the
 * upload either succeeds or fails.
 */
package com.telmeno.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.telmeno.sdk.bean.LogResponse;
import com.telmeno.sdk.service.net.req.LogContent;
import com.telmeno.sdk.service.net.req.ReqErrorLog;
import com.telmeno.sdk.service.net.serviceapi.dingding.DingDingObserver;
import com.telmeno.sdk.service.net.serviceapi.dingding.ServiceDingDingApi;
import com.telmeno.sdk.util.DateUtil;
import com.w58.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 上传奔溃日志
 */

public class LogUpload {
    private static LogUpload mInstance ;
    private LogUpload() {
    }
    /**
     * Double-checked lazy creation of the single instance.
     */
    public static LogUpload getInstance() {
        if (mInstance == null) {
            synchronized (LogUpload.class) {
                if (mInstance == null) {
                    mInstance = new LogUpload();
                }
            }
        }
        return mInstance;
    }
    /**
     * 获取应用名
     *
     * @param context
     * @return
     */
    private String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void init (final Context context) {
        NeverCrash.init(new NeverCrash.CrashHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("奔溃日志",t.toString() +"  Throwable: " + e.toString());
                String errorMsg = e.toString();
                // Starts with the exception's toString and adds each frame of its own stack trace
                // on a new line; causes are not added.
                StringBuilder errorBuilder = new StringBuilder(errorMsg);
                for (int i = 0; i < e.getStackTrace()  .length; i++) {
                    errorBuilder.append("\n");
                    errorBuilder.append(e.getStackTrace()[i]);
                }
                uploadLog(context, errorBuilder.toString());
            }
        });
    }

    private  void uploadLog(Context context, String errorLog) {
        // "telmeno" stays when the config file cannot be read or has no channel key.
        String channel = "telmeno";
        Properties properties = new Properties();
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open("wan58sdk_config.properties")) {
            properties.load(inputStream);
            channel = properties.getProperty("channel","telmeno");
        }catch (IOException e){
            e.printStackTrace();
            MLog.msg(Log.DEBUG,"NOT FOUND Plugin setting");
        }
        // 手机型号   系统版本号  渠道名 游戏名 时间   崩溃日志
        String content = "手机型号:" + Build.MODEL + "\n系统版本:" + Build.VERSION.RELEASE + "\n渠道名:" + channel + "\n游戏名:" + getAppName(context) +
        "\n时间:" + DateUtil.getDateToString(System.currentTimeMillis()) + "\n错误日志:" + errorLog;
        // The text is carried as ReqErrorLog.text.content.
        ReqErrorLog reqErrorLog = new ReqErrorLog();
        LogContent text = new LogContent();
        text.content = content;
        reqErrorLog.text = text;

        uploadLog(reqErrorLog, "YOUR_DINGTALK_ACCESS_TOKEN");
    }

    private void uploadLog(ReqErrorLog reqErrorLog,String token) {
        // The request runs on the io scheduler and its result is observed on the main thread;
        // success and failure both exit with status 0.
        ServiceDingDingApi.getInstance().log(token,reqErrorLog)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DingDingObserver<LogResponse>() {
                    @Override
                    public void onFail(String errorMessage) {
                        System.exit(0);
                    }

                    @Override
                    public void onSuccess(LogResponse response) {
                        System.exit(0);
                    }
                });
    }
}
