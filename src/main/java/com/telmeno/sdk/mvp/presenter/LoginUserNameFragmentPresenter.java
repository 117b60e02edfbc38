/*
 * Logs in by name and password, registers, or logs in with QQ; all three end in one request method
 * that runs the call on an IO thread, stores the token and name in UserManager, reports
 * registrations to AppLogManager and then tells the OnLoginListener on the main thread.
 */
package com.telmeno.sdk.mvp.presenter;

import android.content.Context;

import com.telmeno.sdk.AppLogManager;
import com.telmeno.sdk.UserManager;
import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.listener.LoginResult;
import com.telmeno.sdk.listener.OnLoginListener;
import com.telmeno.sdk.service.net.req.ReqLogin;
import com.telmeno.sdk.service.net.req.ReqQqLogin;
import com.telmeno.sdk.service.net.serviceapi.DefaultObserver;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * func:用户名登录、注册与QQ登录; success keeps the account in UserManager.
 */
public class LoginUserNameFragmentPresenter {

    public void login(Context context, String username, String password, boolean isRegister, OnLoginListener listener) {
        ReqLogin req = new ReqLogin();
        req.username = username;
        req.password = password;
        // isRegister picks the register endpoint; both endpoints take the same ReqLogin body.
        request(context, isRegister ? ServiceApi2.getInstance().register(req) : ServiceApi2.getInstance().login(req),
                isRegister, listener);
    }

    private static void request(final Context context, Observable<BaseResponse<LoginResult>> call,
                                final boolean isRegister, final OnLoginListener listener) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<LoginResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<LoginResult> response) {
                        // The account is stored before the listener runs, so the listener can
                        // already read the token from UserManager.
                        UserManager.getInstance().login(context, response.data.token, response.data.username);
                        if (isRegister) {
                            // Only new accounts are reported; QQ logins pass false and never are.
                            AppLogManager.getInstance().register();
                        }
                        listener.onSuccess(response.data);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        // Server and network failures carry no code here, so 0 is sent.
                        listener.onError(0, errMsg);
                    }
                });
    }

    /**
     * QQ login callback: turns a completed authorisation into a server login with its openid and
     * access token.
     */
    public static class LoginListener implements IUiListener {

        private final Context context;
        private final OnLoginListener listener;

        public LoginListener(Context context, OnLoginListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onComplete(Object response) {
            // The QQ response is taken to be a JSONObject; optString gives an empty string for a
            // missing key.
            JSONObject json = (JSONObject) response;
            ReqQqLogin req = new ReqQqLogin();
            req.openid = json.optString("openid");
            req.access_token = json.optString("access_token");
            request(context, ServiceApi2.getInstance().qqLogin(req), false, listener);
        }

        @Override
        public void onError(UiError error) {
            // QQ's own error code and message are passed through unchanged.
            listener.onError(error.errorCode, error.errorMessage);
        }

        @Override
        public void onCancel() {
        }
    }
}
