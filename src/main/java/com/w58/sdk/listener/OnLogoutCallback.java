/*
 * Single notification that a logout completed, registered through setUserLogoutCallback.
 */
package com.w58.sdk.listener;

public interface OnLogoutCallback {
    void onSuccess();
}
