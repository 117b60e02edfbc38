/*
 * Outcome of getVerifiedInfo: the parsed result, or a failure code and message.
 */
package com.w58.sdk.listener;

public interface OnVerifiedInfoCallback {
    void requestSucc(VerifiedInfoResult result);

    void requestFail(int code, String msg);
}
