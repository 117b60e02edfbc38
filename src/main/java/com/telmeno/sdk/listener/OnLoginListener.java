/*
 * Login outcome: a LoginResult, or an error code and message; the presenter passes 0 for server
 * failures.
 */
package com.telmeno.sdk.listener;

public interface OnLoginListener {
    void onSuccess(LoginResult result);

    void onError(int code, String msg);
}
