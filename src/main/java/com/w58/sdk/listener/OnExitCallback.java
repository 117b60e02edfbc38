/*
 * Two-way outcome of an exit request passed to exit.
 */
package com.w58.sdk.listener;

public interface OnExitCallback {
    void success();

    void fail();
}
