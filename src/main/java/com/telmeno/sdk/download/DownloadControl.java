/*
 * Singleton holding the application context, which ApiClient and OrderPresenter read when no
 * activity is at hand; init must run before them.
 */
package com.telmeno.sdk.download;

import android.content.Context;

public class DownloadControl {

    private static DownloadControl instance;
    private Context mContext;

    private DownloadControl() {
    }

    public static synchronized DownloadControl getImpl() {
        if (instance == null) {
            instance = new DownloadControl();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeping the application context, not the one passed in, avoids holding an activity past
        // its life.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
