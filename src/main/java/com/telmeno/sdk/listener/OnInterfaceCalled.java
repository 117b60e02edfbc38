/*
 * Single yes-or-no result callback, e.g. logout accepted or account verified.
 */
package com.telmeno.sdk.listener;

public interface OnInterfaceCalled {
    void onCall(boolean isSucess);
}
