/*
 * Answers QuickSDK's extension calls without doing any work. Each call is only logged,
 * callFunction returns an empty string, and only function code 0 is reported as supported.
 */
package com.quicksdk.apiadapter.wan58;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.apiadapter.IExtendAdapter;

public class ExtendAdapter implements IExtendAdapter {

    private String tag = "";
    private static class Holder {
        private static final ExtendAdapter INSTANCE = new ExtendAdapter();
    }

    public static ExtendAdapter getInstance() {
        return ExtendAdapter.Holder.INSTANCE;
    }

    @Override
    public String callFunction(Activity act, int funcType) {
        Log.d(tag, "callFunction: " + funcType);
        return "";
    }

    @Override
    public void callFunctionWithParams(Activity act, int funcType, Object... objects) {
        Log.d(tag, "callFunctionWithParams funcType=" + funcType);
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity act, int funcType, BaseCallBack callback, Object... objects) {
        // The callback passed in is not called.
        Log.d(tag, "callFunctionWithParamsCallBack funcType=" + funcType);
    }

    @Override
    public boolean isFunctionSupported(int functionCode) {
        if (functionCode == 0) {
            return true;
        }
        return false;
    }

    /**
     * Copies ActivityAdapter.tag at construction, so log lines use whatever tag was set when
     * getInstance first ran.
     */
    public ExtendAdapter() {
        tag = ActivityAdapter.tag;
    }
}
