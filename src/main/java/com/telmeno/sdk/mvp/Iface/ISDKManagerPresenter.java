/*
 * Operations the SDK offers a game: setup, login, payment, role reporting, real-name lookup,
 * logout, exit, cleanup and the floating view's life cycle from init through show, hide and
 * remove.
 */
package com.telmeno.sdk.mvp.Iface;

import android.content.Context;

import com.telmeno.sdk.listener.OnExitListener;
import com.telmeno.sdk.listener.OnLoginListener;
import com.telmeno.sdk.listener.OnLogoutListener;
import com.telmeno.sdk.listener.OnPayResultListenter;
import com.w58.sdk.listener.OnUploadCallback;
import com.w58.sdk.listener.OnVerifiedInfoCallback;

public interface ISDKManagerPresenter {

    void exit(Context context, OnExitListener eListener);

    void hideFloatView();

    void init(Context application);

    void initFloatView(Context context);

    void logout(Context context);

    void queryVerifiedInfo(Context context, OnVerifiedInfoCallback callback);

    void recycle(Context context);

    void removeFloatView();

    /**
     * Same parameters, in the same order, as OperationRoleInfoPresenter.operationRole, which sends
     * them as a role report.
     */
    void setGameRoleInfo(Context context, String serverID, String serverName, String gameRoleName, String gameRoleID,
                         String gameRoleBalance, String vipLevel, String gameRoleLevel, String partyName,
                         String roleCreateTime, boolean createRole, String rolePower, OnUploadCallback callback);

    void setUserLogoutListener(OnLogoutListener logoutListener);

    void showFloatView(Context context);

    void showLogin(Context context, OnLoginListener listener);

    void showPay(Context context, double money, String roleid, String rolename, String rolelevel, String serverid,
                 String productname, String attach, String servername, OnPayResultListenter listener);
}
