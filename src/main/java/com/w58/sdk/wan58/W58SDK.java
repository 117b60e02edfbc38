/*
 * Adapts the W58SDKImpl entry points a game calls onto the SDkManager singleton, turning its
 * listeners into the game's callbacks and logging each call through MgLog. Application startup
 * must reach initApplication, and the activity's onCreate must call onCreate, which initialises
 * the manager, shows the agreement popup and fetches a notice. Login requests made before the
 * popup is accepted are parked in onceLogin and replayed on acceptance. Most lifecycle hooks only
 * log; onPause and onStop cooperate through callStackByOnStop, and onDestroy recycles the manager.
 * Payments go to the manager, and successful ones are reported to AppLogManager using an optional
 * threshold and discount.
 */
package com.w58.sdk.wan58;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.telmeno.sdk.AppLogManager;
import com.telmeno.sdk.DeviceManager;
import com.telmeno.sdk.SDkManager;
import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.bean.NotifyBean;
import com.telmeno.sdk.constants.Constants;
import com.telmeno.sdk.entity.BaseRequset;
import com.telmeno.sdk.listener.LoginResult;
import com.telmeno.sdk.listener.OnExitListener;
import com.telmeno.sdk.listener.OnLoginListener;
import com.telmeno.sdk.listener.OnLogoutListener;
import com.telmeno.sdk.listener.OnPayResultListenter;
import com.telmeno.sdk.mvp.model.ScreenType;
import com.telmeno.sdk.service.net.serviceapi.DefaultObserver;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;
import com.telmeno.sdk.ui.NotifyActivity;
import com.telmeno.sdk.ui.PopupWindowAgreement;
import com.telmeno.sdk.util.MgLog;
import com.w58.sdk.bean.RoleInfo;
import com.w58.sdk.impl.W58SDKImpl;
import com.w58.sdk.listener.LoginResultParam;
import com.w58.sdk.listener.OnExitCallback;
import com.w58.sdk.listener.OnLoginCallback;
import com.w58.sdk.listener.OnLogoutCallback;
import com.w58.sdk.listener.OnPayCallback;
import com.w58.sdk.listener.OnUploadCallback;
import com.w58.sdk.listener.OnVerifiedInfoCallback;
import com.w58.sdk.listener.PayParam;
import com.w58.sdk.utils.FileUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Holds per-instance login and agreement state; sdkmanager stays null until initApplication or
 * onCreate runs, and every method that null-checks it silently does nothing before then.
 */
public class W58SDK implements W58SDKImpl {

    /**
     * Static copy of the callback passed to the three-argument login, set before the agreement
     * check, so it holds the newest callback even when that login is deferred.
     */
    public static OnLoginCallback onLoginCallback;
    /**
     * Set only when a three-argument login actually reaches showLogin, that is after agreement and
     * with an initialised manager; the two-argument login reuses whatever it holds.
     */
    private OnLoginCallback listener;

    /**
     * Assigned from SDkManager.getInstance() by initApplication or onCreate, whichever runs first;
     * pay calls getInstance directly instead of reading this field.
     */
    private SDkManager sdkmanager;
    /**
     * 保存用户是否同意协议的标志
     */
    private boolean isAgreement = false;
    /**
     * 同意协议后执行 登录
     */
    private Runnable onceLogin = null;
    /**
     * True from the moment onStop starts its reflective onPause call until the next onPause entry,
     * which clears it and skips the onResume replay.
     */
    private boolean callStackByOnStop = false;

    /**
     * Builds a fresh popup on each call; its click handler sets isAgreement and runs any parked
     * login, and that Runnable clears onceLogin itself after running.
     */
    private PopupWindowAgreement getPopupWindowAgreement(Context context) {
        PopupWindowAgreement popupWindowAgreement = new PopupWindowAgreement(context);
        popupWindowAgreement.setOnAgreementClick(new PopupWindowAgreement.OnAgreementClick() {

            @Override
            public void onClick() {
                isAgreement = true;
                // Because isAgreement is already true here, the replayed login goes past the
                // agreement check straight to showLogin.
                if (onceLogin != null) onceLogin.run();
            }
        });
        return popupWindowAgreement;
    }

    @Override
    public void attachBaseContext(Activity activity, Context context) {
        MgLog.msg("检测到 attachBaseContext");
    }

    @Override
    public void exit(final Context context, final OnExitCallback listener) {
        MgLog.msg("检测到  exit 使用");

        // If exit is called before initialisation, neither success nor fail is ever reported to
        // the game.
        if (sdkmanager != null) {
            sdkmanager.exit(context, new OnExitListener() {

                @Override
                public void onSuccess() {
                    MgLog.msg("检测到 exit success 回调");
                    // The game's callback is dereferenced without a check, so a non-null listener
                    // is required once the manager reports a result.
                    listener.success();
                }

                @Override
                public void onError() {
                    MgLog.msg("检测到 exit fail 回调");
                    listener.fail();
                }
            });
        }
    }

    @Override
    public JSONObject getExtJson() {
        // Always returns null; no extra JSON is provided by this adapter.
        return null;
    }


    @Override
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback verifiedInfoCallback) {
        if (sdkmanager != null) {
            sdkmanager.getVerifiedInfo(context, verifiedInfoCallback);
        }
    }

    @Override
    public void initApplication(Context application) {

        // Reuses an instance that onCreate may already have created, so either call order leaves
        // one shared manager reference.
        if (sdkmanager == null) {
            sdkmanager = SDkManager.getInstance();
        }
        sdkmanager.initApplication(application);

        MgLog.msg("检测到 init 使用 必须在 Application 中初始化");
    }

    @Override
    public void login(final Context context, final boolean isShowQuickLogin) {
        // Until the agreement popup is accepted, only the most recent login request is kept and
        // replayed from the popup's click handler; this overload passes the field listener, which
        // is null until a three-argument login has set it (then the game is told nothing).
        if (!isAgreement) {
            onceLogin = new Runnable() {

                @Override
                public void run() {
                    login(context, isShowQuickLogin, listener);
                    onceLogin = null;
                }
            };
            return;
        }
        login(context, isShowQuickLogin, listener);
    }

    @Override
    public void login(final Context context, boolean isShowQuickLogin,
                      final OnLoginCallback listener) {
        // Written before the agreement check, so the static field reflects the latest request even
        // when this call only parks a Runnable.
        onLoginCallback = listener;
        if (!isAgreement) {
            // Replacing onceLogin discards any earlier deferred request; only the newest context,
            // quick-login flag and callback survive until agreement.
            onceLogin = new Runnable() {

                @Override
                public void run() {
                    login(context, isShowQuickLogin, listener);
                    onceLogin = null;
                }
            };

            return;
        }

        // With no manager nothing is shown and no callback fires, although the request is still
        // logged below.
        if (sdkmanager != null) {
            this.listener = listener;
            // isShowQuickLogin is only logged; it is not passed to showLogin.
            sdkmanager.showLogin(context, new OnLoginListener() {


                @Override
                public void onSuccess(LoginResult ret) {
                    // Token and username are copied both into the nested data bean and into the
                    // top-level fields, so the game can read either.
                    LoginResultParam loginResultParam = new LoginResultParam();
                    LoginResultParam.LoginResultParamDataBean dataBean = new LoginResultParam.LoginResultParamDataBean();
                    dataBean.setToken(ret.token);
                    dataBean.setUsername(ret.username);
                    loginResultParam.setData(dataBean);
                    loginResultParam.setToken(ret.token);
                    loginResultParam.setUsername(ret.username);

                    if (listener != null) listener.onLoginSuccess(loginResultParam);

                    // The float view is shown after each successful login, after the game callback
                    // has run.
                    sdkmanager.showFloatView(context);

                    StringBuffer sb = new StringBuffer();
                    sb.append("检测到 login loginSuccess 回调<br />");
                    sb.append("ret.username =").append(loginResultParam.getUsername()).append("<br /><br />");
                    // Only a masked placeholder is written here; no value from ret other than the
                    // username reaches the log.
                    sb.append("ret.memkey =").append("***");
                    MgLog.msg(sb.toString());
                }

                @Override
                public void onError(int code, String msg) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("检测到 login loginError error code 回调").append("<br />");
                    sb.append("code =").append(code).append(": errorMsg null code null").append("<br />");
                    sb.append("msg =").append(msg);
                    MgLog.msg(sb.toString());
                    if (listener != null) listener.onLoginFailure(code, msg);
                }
            });
        }

        MgLog.msg("检测到 login 使用 参数 isShowQuickLogin =" + isShowQuickLogin);
    }

    @Override
    public void logout(Context context) {
        MgLog.msg("检测到 logout 使用");
        // Unlike most entry points there is no null check, so initApplication or onCreate must
        // have run before logout.
        sdkmanager.logout(context);
    }

    /**
     * Requests a notice on an IO thread and, back on the main thread, opens NotifyActivity with
     * its title and content; a failed request, or a response lacking data, title or content, shows
     * nothing.
     */
    public void notifyRequset(final Context context) {
        BaseRequset baseRequset = new BaseRequset();
        // Falls back to DeviceManager.agentid when HumeSDK reports no channel; otherwise the
        // channel text must be an integer, for example "1234" becomes 1234, or Integer.parseInt
        // throws NumberFormatException on the calling thread.
        if (TextUtils.isEmpty(HumeSDK.getChannel(context)))
            baseRequset.channel_id = DeviceManager.agentid;
        else baseRequset.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        ServiceApi2.getInstance().getNotify(baseRequset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<NotifyBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<NotifyBean> tBaseResponse) {
                        NotifyBean notifyBean = tBaseResponse.data;
                        if (notifyBean == null || notifyBean.title == null || notifyBean.content == null)
                            return;
                        Intent mIntent = new Intent(context, NotifyActivity.class);
                        mIntent.putExtra("title", notifyBean.title);
                        mIntent.putExtra("content", notifyBean.content);
                        // Runs on the main thread because of observeOn above, and starts from the
                        // context that was passed to onCreate.
                        context.startActivity(mIntent);

                    }


                    @Override
                    public void onFail(String msg) {

                    }
                })
                ;

    }

    @Override
    public void onActivityResult(Context context, int requestCode,
                                 int resultCode, Intent data) {
        MgLog.msg("检测到 onActivityResult");
    }

    @Override
    public void onBackPressed(Context context) {
        MgLog.msg("检测到 onBackPressed");
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        MgLog.msg("检测到 onConfigurationChanged");
    }

    @Override
    public void onCreate(final Context context) {

        // Creates the manager if initApplication has not, then runs init and initFloatView before
        // showing the popup.
        if (sdkmanager == null) {
            sdkmanager = SDkManager.getInstance();
        }
        sdkmanager.init(context);

        sdkmanager.initFloatView(context);
        // context must be an Activity or the cast throws ClassCastException; the popup is anchored
        // to the activity's decor view.
        getPopupWindowAgreement(context).show(((Activity) context).getWindow().getDecorView());
        Configuration configuration = context.getResources().getConfiguration();
        int orientation = configuration.orientation;
        // Constants.SCREEN_TYPE is shared static state; for any orientation other than portrait or
        // landscape it keeps its previous value.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//如果是竖屏状态
            Constants.SCREEN_TYPE = ScreenType.SCREEN_PORT;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//如果是横屏状态
            Constants.SCREEN_TYPE = ScreenType.SCREEN_LAND;
        }

        notifyRequset(context);
        MgLog.msg("检测到 onCreate 使用");
    }

    @Override
    public void onDestroy(Context context) {
        MgLog.msg("检测到 onDestroy");
        // Recycling happens only if the manager was ever created.
        if (sdkmanager != null) {
            sdkmanager.recycle(context);
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        MgLog.msg("检测到 onNewIntent");
    }

    @Override
    public void onPause(Context context) {
        MgLog.msg("检测到 onPause");
        // For an Activity, a pause replays Activity.onResume by reflection; Method.invoke
        // dispatches virtually, so the host activity's own override runs. Non-Activity contexts
        // only get logged.
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            // If the host's onPause does not forward here, the flag raised by onStop stays true
            // and the next real onPause skips the replay once.
            if (callStackByOnStop) {
                callStackByOnStop = false;
                return;
            }
            try {
                // getDeclaredMethod on Activity finds the protected lifecycle method, and
                // setAccessible allows invoking it from this class.
                Method onResume = Activity.class.getDeclaredMethod("onResume");
                onResume.setAccessible(true);
                onResume.invoke(activity);
            } catch (NoSuchMethodException e) {
                MgLog.msg("onResume 方法未找到: " + e.getMessage());
            } catch (IllegalAccessException e) {
                MgLog.msg("无法访问 onResume 方法: " + e.getMessage());
            } catch (InvocationTargetException e) {
                MgLog.msg("调用 onResume 方法时发生错误: " + e.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity,
                                           int requestCode, String[] permissions, int[] grantResults) {
        MgLog.msg("检测到 onRequestPermissionsResult");
    }

    @Override
    public void onRestart(Context context) {
        MgLog.msg("检测到 onRestart");
    }

    @Override
    public void onResume(Context context) {
        MgLog.msg("检测到 onResume");
    }

    @Override
    public void onStart(Context context) {
        MgLog.msg("检测到 onStart");
    }

    @Override
    public void onStop(Context context) {
        MgLog.msg("检测到 onStop");
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                // Raised before the call so that, if the activity's onPause forwards into this
                // SDK's onPause, that nested call returns early instead of invoking onResume.
                callStackByOnStop = true;
                // Despite the local name, this resolves Activity.onPause.
                Method onStop = Activity.class.getDeclaredMethod("onPause");
                onStop.setAccessible(true);
                onStop.invoke(activity);
            } catch (NoSuchMethodException e) {
                MgLog.msg("onPause 方法未找到: " + e.getMessage());
            } catch (IllegalAccessException e) {
                MgLog.msg("无法访问 onPause 方法: " + e.getMessage());
            } catch (InvocationTargetException e) {
                MgLog.msg("调用 onPause 方法时发生错误: " + e.getMessage());
            }
        }

    }

    @Override
    public void pay(final Context context, final PayParam payParam, final OnPayCallback listener) {
        // Empty fields are logged as the literal text null; serverName is forwarded below but not
        // logged.
        StringBuffer sb = new StringBuffer();
        sb.append("检测到 pay 使用 以下参数<br />");
        sb.append("roleid =").append(TextUtils.isEmpty(payParam.roleId) ? "null" : payParam.roleId).append("<br />");
        sb.append("rolename =").append(TextUtils.isEmpty(payParam.roleName) ? "null" : payParam.roleName)
                .append("<br />");
        sb.append("rolelevel =").append(TextUtils.isEmpty(payParam.roleLevel) ? "null" : payParam.roleLevel)
                .append("<br />");
        sb.append("money =").append(TextUtils.isEmpty(payParam.money) ? "null" : payParam.money).append("<br />");
        sb.append("serverid =").append(TextUtils.isEmpty(payParam.serverid) ? "null" : payParam.serverid)
                .append("<br />");
        sb.append("productName =").append(TextUtils.isEmpty(payParam.productName) ? "null" : payParam.productName)
                .append("<br />");
        sb.append("productDesc =").append(TextUtils.isEmpty(payParam.productDesc) ? "null" : payParam.productDesc)
                .append("<br />");
        sb.append("attach =").append(TextUtils.isEmpty(payParam.attach) ? "null" : payParam.attach);
        MgLog.msg(sb.toString());

        // money must parse as a double: Double.parseDouble throws on null or non-numeric text
        // before showPay is reached. Using getInstance lets pay work even while sdkmanager is
        // still null.
        SDkManager.getInstance().showPay(context, Double.parseDouble(payParam.money), payParam.roleId,
                payParam.roleName, payParam.roleLevel, payParam.serverid, payParam.serverName, payParam.productName
                , payParam.attach, new OnPayResultListenter() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        listener.payError(code, errorMsg);
                    }

                    @Override
                    public void onSuccess(int code, String data) {
                        listener.paySuccess(code, data);
                        checkAppLogReportPay();
                    }

                    // Reads optional MIN_REPORT_MONEY and REPORT_DISCOUNT through
                    // FileUtil.assetFileName; missing values mean no threshold and a factor of 1.
                    // Example: threshold 6, money "30", discount 0.5 gives 30 ≥ 6, so "15.00" is
                    // reported; money "3" is below 6 and nothing is reported.
                    private void checkAppLogReportPay() {
                        String minReportMoney = FileUtil.assetFileName(context, "MIN_REPORT_MONEY");
                        double threshold = TextUtils.isEmpty(minReportMoney) ? 0.00 : new BigDecimal(minReportMoney).doubleValue();
                        double factMoney = new BigDecimal(payParam.money).doubleValue();
                        // A threshold of exactly 0, including a missing setting, reports every
                        // successful payment.
                        if (threshold == 0 || factMoney >= threshold) {
                            String reportDiscount = FileUtil.assetFileName(context, "REPORT_DISCOUNT");
                            double discount = TextUtils.isEmpty(reportDiscount) ? 1.00 : new BigDecimal(reportDiscount).doubleValue();
                            // Overwrites payParam.money in place, so the caller's PayParam
                            // afterwards holds the discounted value as a two-decimal string
                            // rounded HALF_UP.
                            payParam.money = new BigDecimal(factMoney * discount).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            AppLogManager.getInstance().pay(payParam, true);
                        }
                    }
                });
    }

    @Override
    public void setUserLogoutCallback(final OnLogoutCallback logoutCallback) {
        // Without an initialised manager the logout callback is never registered and never fires.
        if (sdkmanager != null) {
            sdkmanager.setUserLogoutListener(new OnLogoutListener() {

                @Override
                public void onSuccess() {
                    logoutCallback.onSuccess();
                }
            });
        }
    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback onUploadCallback) {
        // Role data is uploaded and logged only once the manager exists; onUploadCallback is
        // passed straight through to the manager.
        if (sdkmanager != null) {
            sdkmanager.setGameRoleInfo(context, roleInfo.serverId, roleInfo.serverName,
                    roleInfo.roleName,
                    roleInfo.roleId,
                    roleInfo.roleBalance,
                    roleInfo.vipLevel,
                    roleInfo.roleLevel,
                    roleInfo.partyName,
                    roleInfo.roleCreateTime,
                    roleInfo.isCreateRole,
                    roleInfo.rolePower,
                    onUploadCallback);

            StringBuffer sb = new StringBuffer();
            sb.append("sdk updateGameRoleData 以下参数<br />");
            sb.append("serverId =").append(roleInfo.serverId).append("<br />");
            sb.append("serverName =").append(roleInfo.serverName).append("<br />");
            sb.append("roleName =").append(roleInfo.roleName).append("<br />");
            sb.append("roleId =").append(roleInfo.roleId).append("<br />");
            sb.append("roleBalance =").append(roleInfo.roleBalance).append("<br />");
            sb.append("vipLevel =").append(roleInfo.vipLevel).append("<br />");
            sb.append("roleLevel =").append(roleInfo.roleLevel).append("<br />");
            sb.append("partyName =").append(roleInfo.partyName).append("<br />");
            sb.append("roleCreateTime=").append(roleInfo.roleCreateTime).append("<br />");
            // This entry logs isCreateRole, under the same label as the line before it.
            sb.append("roleCreateTime=").append(roleInfo.isCreateRole).append("<br />");
            sb.append("rolePower=").append(roleInfo.rolePower);
            MgLog.msg(sb.toString());
        }

    }


}
