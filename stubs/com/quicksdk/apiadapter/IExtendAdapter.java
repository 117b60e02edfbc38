// Stand-in for the QuickSDK host's extend adapter interface.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
    String callFunction(Activity act, int funcType);

    void callFunctionWithParams(Activity act, int funcType, Object... objects);

    void callFunctionWithParamsCallBack(Activity act, int funcType, BaseCallBack callback, Object... objects);

    boolean isFunctionSupported(int functionCode);
}
