/*
 * Relays payment results broadcast under the action "aoy.wx.BroadcastRecevier" to one registered
 * onPayInfoListener. The int extra "code" selects the outcome: 0 is success, -2 is cancel, and any
 * other value, including the -1 used when the extra is missing, is an error carrying the "message"
 * extra. With no listener set, or after recycleListener, results are dropped.
 */
package com.telmeno.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听微信支付结果广播
 */
public class PayReceiver extends BroadcastReceiver {


    public interface onPayInfoListener{
        void onSuccess(Context context);
        void onCancel();
        void onError(String msg);
    }


    private static final int PACKAGE_NAME_START_INDEX = 8;

    private onPayInfoListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            System.out.println("Thread ="+Thread.currentThread().getName());
            // Broadcasts with any other action are ignored.
            if (intent.getAction().equals("aoy.wx.BroadcastRecevier")) {
                //支付返回结果
                int result = intent.getIntExtra("code", -1);
                // May be null when the sender omits it; it is passed to onError unchanged.
                String msg = intent.getStringExtra("message");
                if (result == 0) {//success
                    if (this.mListener!=null) {
                        this.mListener.onSuccess(context);
                    }
                } else if (result == -2) {// 取消
                    if (this.mListener!=null) {
                        this.mListener.onCancel();
                        System.out.println("pay");
                    }
                } else {//支付失败
                    if (this.mListener != null) {
                        this.mListener.onError(msg);
                    }
                }

            }
        }

    }


    /**
     * Clears the listener so later broadcasts no longer reach it.
     */
    public void recycleListener(){
        mListener = null;

    }

    /**
     * Only one listener is kept; a new one replaces the old.
     */
    public void setOnPayInfoListener(onPayInfoListener listener) {
        this.mListener = listener;
    }


}
