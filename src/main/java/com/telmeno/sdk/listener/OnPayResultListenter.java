/*
 * Payment outcome with a code and either result data or an error message.
 */
package com.telmeno.sdk.listener;

public interface OnPayResultListenter {
    void onSuccess(int code, String data);

    void onError(int code, String errorMsg);
}
