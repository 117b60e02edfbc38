/*
 * Real-name check for the logged-in account, turned into one boolean for the caller on the main
 * thread.
 */
package com.telmeno.sdk.mvp.presenter2.account;

import android.content.Context;

import com.telmeno.sdk.UserManager;
import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.bean.account.VerifiedInfoEntity;
import com.telmeno.sdk.listener.OnInterfaceCalled;
import com.telmeno.sdk.service.net.req.ReqToken;
import com.telmeno.sdk.service.net.serviceapi.DefaultObserver;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IsPayRealPopPresenter {

    /**
     * Asks the server whether the account is real-named; onCall(is verified) either way.
     */
    public void isRealName(Context context, final OnInterfaceCalled onInterfaceCalled) {
        ReqToken req = new ReqToken();
        // The stored token identifies the account; the server answers with its VerifiedInfoEntity.
        req.token = UserManager.getInstance().getToken(context);
        ServiceApi2.getInstance()
                .isRealName(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VerifiedInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerifiedInfoEntity> data) {
                        // Only is_verified equal to 1 counts; any other value, e.g. 0 or 2, gives
                        // false.
                        onInterfaceCalled.onCall(data.data.is_verified == 1);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        // A failed or refused request is treated as not verified.
                        onInterfaceCalled.onCall(false);
                    }
                });
    }
}
