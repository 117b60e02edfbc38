/*
 * Handles QuickSDK's init and exit for the channel and relays their outcomes to QuickSDK's init
 * and exit notifiers; each report is skipped when its notifier is null. Init makes no channel call
 * here and reports success at once, because the channel SDK itself is started by ActivityAdapter's
 * lifecycle methods. Exit goes through W58SDKManager.exit, whose callback decides between the
 * success and failure reports. The class also provides the log tag and the stack-trace logging
 * used by UserAdapter.
 */
package com.quicksdk.apiadapter.wan58;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.w58.sdk.W58SDKManager;
import com.w58.sdk.listener.OnExitCallback;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

    private static class Holder {
        private static final SdkAdapter INSTANCE = new SdkAdapter();
    }

    public static SdkAdapter getInstance() {
        return SdkAdapter.Holder.INSTANCE;
    }

    /**
     * Falls back to "channel.wan58" while ActivityAdapter.tag is null or empty, for example before
     * onApplicationInit has run.
     */
    private static String getTag() {
        if (ActivityAdapter.tag != null && !ActivityAdapter.tag.isEmpty()) {
            return ActivityAdapter.tag;
        }
        return "channel.wan58";
    }
    /**
     * Writes the full stack trace to the error log as a single entry; a null throwable is ignored.
     */
    public static void printThrowableInfo(Throwable throwable) {
        if (throwable == null) return;
        StringWriter st = new StringWriter();
        PrintWriter pw = new PrintWriter(st);
        throwable.printStackTrace(pw);
        Log.e(getTag(), st.toString());
    }

    @Override
    public String getChannelSdkVersion() {
        return "3.2.1.5";
    }

    @Override
    public String getSdkSubVersion() {
        return "30215";
    }

    @Override
    public void init(Activity activity) {
        Log.d(getTag(), "init");
        try {
            // The only call in the try is the notifier, so the catch covers exceptions thrown by
            // the init notifier itself.
            initSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }
    }

    @Override
    public void checkUpdate(Activity act) {

    }

    @Override
    public void exit(Activity activity) {
        Log.d(getTag(), "exit");
        try {
            // The outcome arrives later through the callback; only an exception thrown while
            // starting exit is handled by the catch below.
            W58SDKManager.getInstance().exit(activity,new OnExitCallback(){

                @Override
                public void success() {
                    exitSuccessed();
                }

                @Override
                public void fail() {
                    // The channel gives no reason, so a fixed message is reported.
                    exitFailed("exit failed");
                }

            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }

    @Override
    public boolean isShowExitDialog() {
        return true;
    }



    // 渠道SDK客户端初始化成功回调
    public void initSuccessed() {
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    // 渠道SDK客户端初始化失败回调
    public void initFailed(Throwable e) {
        // Logs the stack trace before notifying; a null throwable is reported with an empty
        // message.
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(e != null ? e.getMessage() : "", "");
        }
    }

    public void initFailed(String msg) {
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    // 渠道SDK客户端退出成功回调
    public void exitSuccessed() {
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    // 渠道SDK客户端退出失败回调
    public void exitFailed(Throwable e) {
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(e != null ? e.getMessage() : "", "");
        }
    }

    public void exitFailed(String msg) {
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

}
