/*
 * Sends the stored token to the server's logout endpoint and reports the outcome as one boolean on
 * the main thread.
 */
package com.telmeno.sdk.mvp.presenter2.account;

import android.content.Context;

import com.telmeno.sdk.UserManager;
import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.listener.OnInterfaceCalled;
import com.telmeno.sdk.service.net.req.ReqToken;
import com.telmeno.sdk.service.net.serviceapi.DefaultObserver;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * func:服务端注销当前 token, then onCall (false when the server refused or could not be reached).
 */
public class LogoutPresenter {

    public void logout(Context context, final OnInterfaceCalled onInterfaceCalled) {
        ReqToken req = new ReqToken();
        // Only the server is told here; local state in UserManager is left to the caller, e.g.
        // through UserManager.logout.
        req.token = UserManager.getInstance().getToken(context);
        ServiceApi2.getInstance()
                .logout(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        // The reply body is ignored; success alone gives true.
                        onInterfaceCalled.onCall(true);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        onInterfaceCalled.onCall(false);
                    }
                });
    }
}
