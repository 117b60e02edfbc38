/*
 * Payment outcome, where both branches carry an int code and a message.
 */
package com.w58.sdk.listener;

public interface OnPayCallback {
    void paySuccess(int code, String msg);

    void payError(int code, String msg);
}
