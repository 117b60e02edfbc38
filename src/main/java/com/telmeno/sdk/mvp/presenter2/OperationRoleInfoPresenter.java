/*
 * Uploads the game role's server, name, level, balance and related fields with the current token,
 * and reports the result to OnUploadCallback on the main thread.
 */
package com.telmeno.sdk.mvp.presenter2;

import android.content.Context;

import com.telmeno.sdk.UserManager;
import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.service.net.req.ReqRole;
import com.telmeno.sdk.service.net.serviceapi.DefaultObserver;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;
import com.w58.sdk.listener.OnUploadCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * func:上报角色信息
 */
public class OperationRoleInfoPresenter {

    public void operationRole(Context context, String serverID, String serverName, String gameRoleName, String gameRoleID,
                              String gameRoleBalance, String vipLevel, String gameRoleLevel, String partyName,
                              String roleCreateTime, boolean createRole, String rolePower, final OnUploadCallback callback) {
        ReqRole req = new ReqRole();
        // Null when no user has logged in, and sent as it is.
        req.token = UserManager.getInstance().getToken(context);
        req.server_id = serverID;
        req.server_name = serverName;
        req.role_name = gameRoleName;
        req.role_id = gameRoleID;
        req.role_balance = gameRoleBalance;
        req.vip_level = vipLevel;
        req.role_level = gameRoleLevel;
        req.party_name = partyName;
        req.role_create_time = roleCreateTime;
        req.is_create_role = createRole;
        req.role_power = rolePower;

        // Runs on an IO thread and answers on the main thread, so the callback may touch views.
        ServiceApi2.getInstance()
                .operationRole(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    // the server's code; -99 when no answer arrived
                    private int code = -99;

                    @Override
                    public void onNext(BaseResponse<Object> data) {
                        // Stored before super.onNext passes the reply on, so an onFail reached
                        // through it reports the server's own code instead of the default.
                        code = data.code;
                        super.onNext(data);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        // The server's data is not passed on; only success is reported.
                        callback.upLoadSucced();
                    }

                    @Override
                    public void onFail(String errMsg) {
                        callback.upLoadFail(code, errMsg);
                    }
                });
    }
}
