/*
 * Collects the host app's package name, label, version name, device model and Android release and
 * posts them once, logging only whether it worked.
 */
package com.telmeno.sdk.mvp.presenter2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.service.net.req.ReqAppInfo;
import com.telmeno.sdk.service.net.serviceapi.DefaultObserver;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;
import com.telmeno.sdk.util.MgLog;

import io.reactivex.schedulers.Schedulers;

/**
 * func:提交应用信息
 */
public class SubmitAppInfoPresenter {

    public void submitAppInfo(Context context) {
        ReqAppInfo req = new ReqAppInfo();
        req.package_name = context.getPackageName();
        // loadLabel gives the app's label as users see it; valueOf turns that CharSequence into a
        // String.
        req.app_name = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // If the package lookup throws, version_name stays unset and the rest is still sent.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            req.version_name = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        req.model = Build.MODEL;
        req.os_version = Build.VERSION.RELEASE;

        // No observeOn here, so the result callbacks run off the main thread, which is enough
        // since they only log.
        ServiceApi2.getInstance()
                .submitAppInfo(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        MgLog.msg("提交应用信息成功");
                    }

                    @Override
                    public void onFail(String errMsg) {
                        MgLog.msg("提交应用信息失败:" + errMsg);
                    }
                });
    }
}
