/*
 * Told once a logout has finished; it receives no data.
 */
package com.telmeno.sdk.listener;

public interface OnLogoutListener {
    void onSuccess();
}
