/*
 * Outcome of an exit request: onSuccess or onError, neither carrying data.
 */
package com.telmeno.sdk.listener;

public interface OnExitListener {
    void onSuccess();

    void onError();
}
