// Stand-in for the ad conversion SDK's lifecycle callback.
package com.bytedance.ads.convert.callback;

public interface BDConvertLifecycleCallback {
    void onEventSendFailure(String s, int i, String s1, Throwable throwable);

    void onEventSendSuccess(String s, String s1);

    void onInitFailure(int i, Throwable throwable);

    void onInitSuccess();

    void onOtherError(int i, Throwable throwable);
}
