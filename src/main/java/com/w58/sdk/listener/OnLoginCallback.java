/*
 * Login outcome: the result bean on success, or a code and message on failure.
 */
package com.w58.sdk.listener;

public interface OnLoginCallback {
    void onLoginSuccess(LoginResultParam param);

    void onLoginFailure(int code, String msg);
}
