/*
 * Fetches payment types and amounts and creates orders; each call fills the stored token into its
 * request, subscribes on an IO thread and delivers the reply to the caller's observer on the main
 * thread.
 */
package com.telmeno.sdk.mvp.presenter;

import android.content.Context;

import com.telmeno.sdk.UserManager;
import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.bean.pay.PayBean;
import com.telmeno.sdk.bean.pay.PayTypeBean;
import com.telmeno.sdk.listener.OnPayResultListenter;
import com.telmeno.sdk.service.net.req.ReqCreateOrder;
import com.telmeno.sdk.service.net.req.ReqToken;
import com.telmeno.sdk.service.net.serviceapi.DefaultObserver;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayPresenter {

    public static OnPayResultListenter mOnPayResultListener;

    public void payTypes(Context context, DefaultObserver<BaseResponse<List<PayTypeBean>>> observer) {
        request(ServiceApi2.getInstance().payTypes(token(context, new ReqToken())), observer);
    }

    public void payAmounts(Context context, DefaultObserver<BaseResponse<List<String>>> observer) {
        request(ServiceApi2.getInstance().payAmounts(token(context, new ReqToken())), observer);
    }

    public void createOrder(Context context, ReqCreateOrder req, DefaultObserver<BaseResponse<PayBean>> observer) {
        request(ServiceApi2.getInstance().createOrder(token(context, req)), observer);
    }

    /**
     * Works for any ReqToken subtype, e.g. ReqCreateOrder, and returns the same object so it can
     * be passed inline.
     */
    private static <T extends ReqToken> T token(Context context, T req) {
        // getToken reads preferences here when the in-memory token is unset.
        req.token = UserManager.getInstance().getToken(context);
        return req;
    }

    /**
     * The observer alone handles success and failure; this class adds no handling of its own.
     */
    private static <T> void request(Observable<T> observable, DefaultObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
