/*
 * Runs login, logout and role reporting through W58SDKManager and relays the results to QuickSDK's
 * notifiers. A channel login becomes a UserInfo that is kept in a field and passed to
 * Connect.login with the login notifier. getUserInfo returns that field, and every logout path
 * clears it. Role data is copied into a RoleInfo, with defaults for missing fields, and uploaded;
 * the outcome is only logged. Account switching follows the login path but uses the switch-account
 * notifier.
 */
package com.quicksdk.apiadapter.wan58;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.w58.sdk.W58SDKManager;
import com.w58.sdk.bean.RoleInfo;
import com.w58.sdk.listener.LoginResultParam;
import com.w58.sdk.listener.OnLoginCallback;
import com.w58.sdk.listener.OnLogoutCallback;
import com.w58.sdk.listener.OnUploadCallback;

public class UserAdapter implements IUserAdapter {

    /**
     * Null until a login or account switch succeeds, and null again after any logout, so
     * getUserInfo can return null.
     */
    private UserInfo userInfo = null;
    private String tag = "";

    private static class Holder {
        private static final UserAdapter INSTANCE = new UserAdapter();
    }

    public static UserAdapter getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void login(final Activity activity) {

        Log.d(tag, "login");
        try {
            // The result arrives later through this callback; the logout listener below is
            // registered straight after the request, not after success.
            W58SDKManager.getInstance().login(activity,true,new OnLoginCallback() {
                @Override
                public void onLoginSuccess(LoginResultParam param) {
                    // 用户名同时作为UID和用户名
                    String username = param.getUsername() != null ? param.getUsername() : "";
                    String token = param.getToken() != null ? param.getToken() : "";
                    //登录成功回调
                    loginSuccessed(activity, username, username, token);
                }

                @Override
                public void onLoginFailure(int code, String msg) {
                    //登录失败回调
                    loginFailed(msg);
                }
            });
            //用户注销回调
            W58SDKManager.getInstance().setUserLogoutCallback(new OnLogoutCallback() {
                @Override
                public void onSuccess() {
                    logoutSuccessed();
                }
            });
        } catch (Exception e) {
            // Errors thrown while starting login are reported to ExCollector under LOGIN and then
            // as a login failure, with the stack trace logged by loginFailed.
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }

    public void silenceLogin(final Activity activity) {
    }

    @Override
    public UserInfo getUserInfo(final Activity activity) {
        return userInfo;
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo data, boolean roleCreate) {
        Log.d(tag, "setGameRoleInfo");
        try {
            // A null data throws on the first getter here and ends in the catch's log entry; no
            // notifier is told.
            RoleInfo roleInfo = new RoleInfo();
            // Missing values get defaults: "1" for server ID, role ID and level; "0" for VIP
            // level, balance and power; "" for names and party. Only null triggers a default, so
            // an empty string is sent as is, unlike in CheckGameRoleInfo.
            roleInfo.serverId = data.getServerID() != null ?  data.getServerID() : "1";// 服务器ID
            roleInfo.serverName = data.getServerName() != null ? data.getServerName() : "";// 服务器名
            roleInfo.roleId = data.getGameRoleID() != null ? data.getGameRoleID() : "1";// 角色ID
            roleInfo.roleName = data.getGameRoleName() != null ? data.getGameRoleName() : "";// 角色名
            roleInfo.roleLevel = data.getGameRoleLevel() != null ? data.getGameRoleLevel() : "1";// 角色等级
            roleInfo.vipLevel = data.getVipLevel() != null ? data.getVipLevel() : "0";// VIP等级
            roleInfo.roleBalance = data.getGameBalance() != null ? data.getGameBalance() : "0";// 拥有的金币数量
            roleInfo.partyName = data.getPartyName() != null ? data.getPartyName() : "";// 拥有帮派
            // The game's own creation time; when it gives none, now in whole seconds, e.g. 1234567 ms gives "1234".
            roleInfo.roleCreateTime = data.getRoleCreateTime() != null ? data.getRoleCreateTime() : String.valueOf(System.currentTimeMillis()/1000);// 角色创建时间，Unix 时间戳（秒）
            roleInfo.rolePower = data.getGameRolePower() != null ? data.getGameRolePower() : "0";// 战斗力
            // 传入是否是创建角色
            roleInfo.isCreateRole = roleCreate;
            // Upload success and failure are only logged; the caller is not told either way.
            W58SDKManager.getInstance().updateGameRoleData(activity, roleInfo, new OnUploadCallback() {
                @Override
                public void upLoadSucced() {
                    Log.d(tag,"updateGameRoleData success");
                }

                @Override
                public void upLoadFail(int code, String msg) {
                    Log.w(tag,"updateGameRoleData fail: " + code + " " + msg);
                }
            });
        } catch (Exception e) {
            Log.e(tag, "setGameRoleInfo error", e);
        }
    }

    @Override
    public void logout(Activity activity) {
        Log.d(tag, "logout");
        try {
            W58SDKManager.getInstance().logout(activity);
            // Success is reported as soon as the channel call returns. The channel's logout
            // listener set in login also calls logoutSuccessed, and both paths clear userInfo.
            logoutSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    // 渠道SDK客户端登录成功回调
    public void loginSuccessed(Activity activity, String uid, String userName, String token) {
        // A new UserInfo replaces any earlier one, then is handed with the login notifier to
        // Connect.login.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
    }

    // 渠道SDK客户端登录失败回调
    public void loginFailed(Throwable e) {
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(e != null ? e.getMessage() : "", "");
        }
    }

    public void loginFailed(String msg) {
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    // 渠道SDK客户端登录取消回调
    public void loginCanceled() {
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    // 渠道SDK客户端登出成功回调
    public void logoutSuccessed() {
        // Cleared before notifying, so a notifier that calls getUserInfo already sees null.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    // 渠道SDK客户端登出失败回调
    public void logoutFailed(Throwable e) {
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(e != null ? e.getMessage() : "", "");
        }
    }

    public void logoutFailed(String msg) {
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    // 渠道SDK客户端切换账号成功回调
    public void switchAccountSuccessed(Activity activity, String uid, String userName, String token) {
        // Builds the user the same way as loginSuccessed, but Connect.login is given the
        // switch-account notifier.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
    }

    // 渠道SDK客户端切换取消回调
    public void switchAccountCanceled() {
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    public void switchAccountFailed(String msg) {
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    public UserAdapter() {
        // Copies ActivityAdapter.tag when the single instance is first constructed, so logs use
        // the tag set at that moment.
        tag = ActivityAdapter.tag;
    }
}
