/*
 * Outcome of updateGameRoleData: success with no data, or failure with a code and message.
 */
package com.w58.sdk.listener;

public interface OnUploadCallback {
    void upLoadSucced();

    void upLoadFail(int code, String msg);
}
