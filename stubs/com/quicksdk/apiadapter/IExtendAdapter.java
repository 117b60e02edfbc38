// Stand-in for the QuickSDK host's extend adapter interface.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
    String callFunction(Activity act, int i);

    void callFunctionWithParams(Activity act, int i, Object... objects);

    void callFunctionWithParamsCallBack(Activity act, int i, BaseCallBack callback, Object... objects);

    boolean isFunctionSupported(int functionCode);
}
