/*
 * Serves as the game-facing entry point that forwards almost every call to one
 * ISDKManagerPresenter, fetched lazily from PresenterManager under the name "SDKManagerPresenter".
 * Most methods fetch the presenter first when it is missing, but hideFloatView, removeFloatView,
 * setUserLogoutListener and recycle use it directly, so a fetching method such as init must run
 * before them; initFloatView and showFloatView skip quietly instead. initApplication sets up
 * downloads and crash upload without the presenter. showLogin also initializes AppLogManager, so
 * its context must be an Activity. recycle drops the singleton, and the next getInstance builds a
 * fresh one.
 */
package com.telmeno.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.telmeno.sdk.download.DownloadControl;
import com.telmeno.sdk.listener.OnExitListener;
import com.telmeno.sdk.listener.OnLoginListener;
import com.telmeno.sdk.listener.OnLogoutListener;
import com.telmeno.sdk.listener.OnPayResultListenter;
import com.telmeno.sdk.mvp.Iface.ISDKManagerPresenter;
import com.telmeno.sdk.util.MgLog;
import com.w58.sdk.listener.OnUploadCallback;
import com.w58.sdk.listener.OnVerifiedInfoCallback;
import com.w58.sdk.utils.MLog;

public class SDkManager {

    private ISDKManagerPresenter mManagerPresenter;

    private static SDkManager instance;

    private SDkManager(){

    }

    /**
     * Synchronized lazy creation; a call off the main thread is only logged and the instance is
     * still returned.
     */
    public static synchronized SDkManager getInstance(){
        MgLog.msg("实例化");
        if (Looper.myLooper() != Looper.getMainLooper()){
            MgLog.msg("实例化失败,未在主线程调用");
        }
        if(instance == null){
            instance = new SDkManager();
        }
        return instance;
    }

    //退出
    public void exit(Context context, OnExitListener eListener){
        // Same fetch-if-missing step as the other forwarding methods; the cast assumes
        // PresenterManager returns an ISDKManagerPresenter for this name.
        if (this.mManagerPresenter == null){
            PresenterManager presenterManager = PresenterManager.getInstance(context);
            this.mManagerPresenter = (ISDKManagerPresenter) presenterManager.getPresenter("SDKManagerPresenter");
        }
        this.mManagerPresenter.exit(context,eListener);

    }
    // 获取认证信息
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback callback) {
        if (this.mManagerPresenter == null) {
            PresenterManager presenterManager = PresenterManager.getInstance(context);
            this.mManagerPresenter = (ISDKManagerPresenter) presenterManager.getPresenter("SDKManagerPresenter");
        }
        this.mManagerPresenter.queryVerifiedInfo(context,callback);
    }

    public void hideFloatView(){
        this.mManagerPresenter.hideFloatView();
    }

    //初始化
    public void init (Context context){

        if (this.mManagerPresenter == null){
            PresenterManager presenterManager = PresenterManager.getInstance(context);
            this.mManagerPresenter = (ISDKManagerPresenter) presenterManager.getPresenter("SDKManagerPresenter");
        }

        // The HumeSDK channel below is only logged, not stored or used.
        mManagerPresenter.init(context);
        //获取渠道
        MLog.msg(Log.INFO, "HumeSDK hsChannel :" + HumeSDK.getChannel(context));
    }

    //初始化配置
    public void initApplication(Context context){
        //初始化下载类
        DownloadControl.getImpl().init(context);
        //上传奔溃日志
        LogUpload.getInstance().init(context);

    }

    public void initFloatView(Context context){
        if (mManagerPresenter != null){
            mManagerPresenter.initFloatView(context);
        }
    }

    //注销
    public void logout(Context context){
        if (this.mManagerPresenter == null){
            PresenterManager presenterManager = PresenterManager.getInstance(context);
            this.mManagerPresenter = (ISDKManagerPresenter) presenterManager.getPresenter("SDKManagerPresenter");
        }

        mManagerPresenter.logout(context);
    }

    public void recycle (Context context) {
        // Recycles the presenter, then clears the singleton; a later getInstance fetches the
        // presenter again from PresenterManager.
        this.mManagerPresenter.recycle(context);
        SDkManager.instance = null;
    }

    public void removeFloatView(){
        this.mManagerPresenter.removeFloatView();
    }

    public void setGameRoleInfo(Context context, String serverID, String serverName, String gameRoleName, String gameRoleID, String gameRoleBalance,
                                String vipLevel, String gameRoleLevel, String partyName, String roleCreateTime, boolean createRole, String rolePower, OnUploadCallback callback){


        if (this.mManagerPresenter == null){
            PresenterManager presenterManager = PresenterManager.getInstance(context);
            this.mManagerPresenter = (ISDKManagerPresenter) presenterManager.getPresenter("SDKManagerPresenter");
        }

        // Every argument is passed through in the same order.
        mManagerPresenter.setGameRoleInfo(context,serverID,serverName,gameRoleName,gameRoleID,gameRoleBalance,vipLevel,gameRoleLevel,partyName,roleCreateTime,createRole,rolePower,callback);
    }

    public void setUserLogoutListener(OnLogoutListener mListener){
        this.mManagerPresenter.setUserLogoutListener(mListener);
    }

    public void showFloatView(Context context){
        if (mManagerPresenter != null) {
            mManagerPresenter.showFloatView(context);
        }
    }

    //显示登录窗口
    public void showLogin(final Context context, OnLoginListener mListener){
        if (this.mManagerPresenter == null){

            PresenterManager presenterManager = PresenterManager.getInstance(context);
            this.mManagerPresenter = (ISDKManagerPresenter) presenterManager.getPresenter("SDKManagerPresenter");
        }
        // The cast throws ClassCastException for a non-Activity context, and every showLogin
        // re-reads AppLogManager's asset values.
        AppLogManager.getInstance().init((Activity) context);
        mManagerPresenter.showLogin(context,mListener);
    }

    public void showPay(final Context context, double money, String roleid, String rolename,
                        String rolelevel, String serverid, String servername, String productname,
                        String attach, OnPayResultListenter mListener) {
        if (this.mManagerPresenter == null) {

            PresenterManager presenterManager = PresenterManager.getInstance(context);
            this.mManagerPresenter = (ISDKManagerPresenter) presenterManager.getPresenter("SDKManagerPresenter");
        }
        // servername is passed after attach, so the presenter receives productname, attach,
        // servername in that order.
        this.mManagerPresenter.showPay(context,money,roleid,rolename,rolelevel,serverid,productname,attach,servername,mListener);
    }



}
