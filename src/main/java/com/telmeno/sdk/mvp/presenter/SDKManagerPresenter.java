/*
 * Implements the SDK entry points a game calls for setup, login, logout, exit, real-name lookup,
 * role reporting, the floating view and payment, mostly by delegating to other presenters,
 * FloatView and UserManager. Listeners passed in are kept in static fields (loginListener,
 * logoutListener, PayPresenter.mOnPayResultListener), so the screens started later can reach them
 * and only the latest registration is kept. exit, showLogin and showPay share one static
 * lastClickTime, so a call to any of them blocks the others for two seconds. init should run
 * first, since it sets the AES key and creates the DeviceManager instance.
 */
package com.telmeno.sdk.mvp.presenter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.telmeno.sdk.DeviceManager;
import com.telmeno.sdk.UserManager;
import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.bean.account.VerifiedInfoEntity;
import com.telmeno.sdk.listener.OnActivityResultListener;
import com.telmeno.sdk.listener.OnExitListener;
import com.telmeno.sdk.listener.OnInterfaceCalled;
import com.telmeno.sdk.listener.OnLoginListener;
import com.telmeno.sdk.listener.OnLoginWxListener;
import com.telmeno.sdk.listener.OnLogoutListener;
import com.telmeno.sdk.listener.OnPayResultListenter;
import com.telmeno.sdk.mvp.Iface.ISDKManagerPresenter;
import com.telmeno.sdk.mvp.presenter2.OperationRoleInfoPresenter;
import com.telmeno.sdk.mvp.presenter2.SubmitAppInfoPresenter;
import com.telmeno.sdk.mvp.presenter2.account.IsPayRealPopPresenter;
import com.telmeno.sdk.mvp.presenter2.account.LogoutPresenter;
import com.telmeno.sdk.mvp.view.ExitGameDialog;
import com.telmeno.sdk.service.net.req.ReqIsVerified;
import com.telmeno.sdk.service.net.serviceapi.DefaultObserver;
import com.telmeno.sdk.service.net.serviceapi.ServiceApi2;
import com.telmeno.sdk.ui.FloatView;
import com.telmeno.sdk.util.AESUtil;
import com.telmeno.sdk.util.DesUtil;
import com.telmeno.sdk.util.MgLog;
import com.w58.sdk.listener.OnUploadCallback;
import com.w58.sdk.listener.OnVerifiedInfoCallback;
import com.w58.sdk.listener.VerifiedInfoResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SDKManagerPresenter implements ISDKManagerPresenter {

    /**
     * func:微信登录Listener
     */
    public static OnLoginWxListener loginWxListener;
    /**
     * 登录监听
     */
    public static OnLoginListener loginListener;
    /**
     * 退出登录监听
     */
    public static OnLogoutListener logoutListener;
    /**
     * func: app 游客模式 默认不开启
     */
    public static boolean EnableVisitor = false;
    /**
     * func:session 回调
     */
    public static OnActivityResultListener activityResultListener;
    /**
     * Window in milliseconds during which exit, showLogin and showPay ignore repeat calls.
     */
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Zero until the first guarded call, which disables the check for that call; shared by all
     * instances because it is static.
     */
    private static long lastClickTime;
    /**
     * Set by init and cleared by recycle; within this class it is only read inside init.
     */
    private Context mContext;

    /**
     * func:提交应用信息
     *
     * @param context
     */
    private void submitAppInfo(Context context) {

        // A new SubmitAppInfoPresenter is made on each call, so no state carries over between
        // submissions.
        new SubmitAppInfoPresenter().submitAppInfo(context);
    }

    @Override
    public void exit(Context context, final OnExitListener eListener) {

        // Example: a prior guarded call at 10000 ms and this one at 11500 ms gives 1500 < 2000, so
        // it returns; at 12000 ms the gap is 2000 and the call goes on.
        if (lastClickTime != 0 && (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME)) {
            return;
        }
        // The time is recorded before the dialog appears, so a second tap while the dialog is open
        // is dropped for two seconds.
        lastClickTime = System.currentTimeMillis();

        ExitGameDialog egd = new ExitGameDialog(context, new ExitGameDialog.Callback() {
            @Override
            public void confirm() {

                // Order matters: the float is hidden and the listener told before System.exit(0)
                // ends the process, and nothing after that line runs; eListener must be non-null
                // here.
                hideFloatView();
                eListener.onSuccess();
                System.exit(0);
            }
        });

        egd.show();
    }

    @Override
    public void hideFloatView() {
        FloatView.getInstance().hideFloat();
    }

    @Override
    public void init(Context application) {

        //获取Application Context
        this.mContext = application;

        //AES 秘钥
        AESUtil.setKey(DesUtil.AES_KEY);

        //提前初始化
        DeviceManager.getInstance(mContext.getApplicationContext());

        // Runs after the AES key and DeviceManager are set up, so the submit sees both in place.
        submitAppInfo(application);

    }

    @Override
    public void initFloatView(Context context) {
        FloatView.getInstance().init(context);
    }

    @Override
    public void logout(final Context context) {

        // The callback ignores isSucess, so local login state is cleared and the listener notified
        // even when the server logout does not succeed.
        new LogoutPresenter().logout(context, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {

                //清除登录状态，回调抛出
                UserManager.getInstance().logout(context);

                // logoutListener is optional; a null one is skipped.
                if (logoutListener != null) {
                    logoutListener.onSuccess();
                }

                hideFloatView();
            }
        });
    }

    /**
     * func:实名认证查询
     */
    @Override
    public void queryVerifiedInfo(final Context context, final OnVerifiedInfoCallback callback) {

        ReqIsVerified req = new ReqIsVerified();
        req.token = UserManager.getInstance().getToken(context);
        // The channel id comes from HumeSDK when it returns a non-empty channel and falls back to
        // DeviceManager.agentid otherwise.
        if (TextUtils.isEmpty(HumeSDK.getChannel(context))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            // parseInt throws NumberFormatException for a non-numeric channel; a channel of "1203"
            // gives channel_id 1203.
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        }

        ServiceApi2.getInstance()
                .verifyInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VerifiedInfoEntity>>() {
                    @Override
                    public void onNext(BaseResponse<VerifiedInfoEntity> response) {
                        // Every answer of the server goes to onSuccess, which hands a code other than 1 on.
                        onSuccess(response);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Transport or other failures are reported with the fixed code -99, which
                        // callers can tell apart from server codes.
                        callback.requestFail(-99, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<VerifiedInfoEntity> response) {

                        // Only code 1 counts as success; the entity fields are copied one by one
                        // into the public VerifiedInfoResult so callers never get the internal
                        // entity type.
                        if (response.code == 1) {
                            VerifiedInfoEntity entity = response.data;

                            //对外返回实体
                            VerifiedInfoResult resultBean = new VerifiedInfoResult();
                            resultBean.setCode(response.code);
                            resultBean.setMsg(response.msg);
                            resultBean.setTime(response.time);

                            //内嵌data数据
                            VerifiedInfoResult.DataBean dataBean = new VerifiedInfoResult.DataBean();
                            dataBean.setAge(entity.age);
                            dataBean.setBirthday(entity.birthday);
                            dataBean.setIdcard(entity.idcard);
                            dataBean.setSex(entity.sex);
                            dataBean.setIs_verified(entity.is_verified);
                            dataBean.setRealname(entity.realname);

                            resultBean.setData(dataBean);
                            callback.requestSucc(resultBean);
                        } else {
                            // The server's own code and message are passed through unchanged.
                            callback.requestFail(response.code, response.msg);
                        }
                    }
                });
    }

    /**
     * func:资源回收
     */

    @Override
    public void recycle(Context context) {

        MgLog.msg("回收资源");

        // Clears login state locally without a server logout request, and logoutListener is not
        // called here.
        UserManager.getInstance().logout(context);

        hideFloatView();

        // Drops the context held since init.
        mContext = null;
    }

    @Override
    public void removeFloatView() {
        FloatView.getInstance().removeFloat();
    }

    @Override
    public void setGameRoleInfo(Context context, String serverID, String serverName, String gameRoleName, String gameRoleID, String gameRoleBalance, String vipLevel, String gameRoleLevel, String partyName, String roleCreateTime, boolean createRole, String rolePower, OnUploadCallback callback) {
        new OperationRoleInfoPresenter().operationRole(context, serverID, serverName, gameRoleName, gameRoleID, gameRoleBalance, vipLevel, gameRoleLevel, partyName, roleCreateTime, createRole, rolePower, callback);
    }

    @Override
    public void setUserLogoutListener(OnLogoutListener logoutListener) {
        // Stored statically, so it replaces any listener set earlier, from this or any other
        // instance.
        SDKManagerPresenter.logoutListener = logoutListener;
    }

    @Override
    public void showFloatView(Context context) {

        // The float is only shown to a logged-in user; otherwise the call just logs and returns.
        if (!UserManager.getInstance().isLogin()) {
            MgLog.msg("没登录 不显示");
            return;
        }

        FloatView.getInstance().showFloat();
    }

    @Override
    public void showLogin(final Context context, OnLoginListener listener) {
        //初始化DeviceId.arg[0]参数传Application Context 推荐在Application生命周期中初始化
        DeviceIdentifier.register((Application) context.getApplicationContext());
        // DeviceIdentifier.register runs before this check, so it still runs when a call inside
        // the two-second window is dropped.
        if (lastClickTime != 0 && (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME)) {
            return;
        }

        lastClickTime = System.currentTimeMillis();
        // Each call builds a fresh Observable that emits the single value 1 and completes, so the
        // debounce only ever sees one item; throttling across calls comes from lastClickTime.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {


                if (e.isDisposed()) {
                    return;
                }

                // 发射结果
                e.onNext(1);

                // 回调结束方法
                e.onComplete();

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .debounce(MIN_CLICK_DELAY_TIME, TimeUnit.MICROSECONDS)// 丢弃频繁的事件
                .subscribe(new Consumer<Integer>() {
                    // 由上面发射结果后, 被调用
                    @Override
                    public void accept(Integer integer) {
                        MgLog.msg("线程  showLogin====" + Thread.currentThread());

                        // The listener is stored only once the event reaches the consumer, so a
                        // dropped call leaves the earlier loginListener in place.
                        loginListener = listener;

                        Intent intent = new Intent();
                        // SDKMainActivity is started by class name, so a rename of that class is
                        // not caught at compile time.
                        intent.setClassName(context, "com.telmeno.sdk.ui.SDKMainActivity");
                        context.startActivity(intent);
                    }
                });
    }

    @Override
    public void showPay(final Context context,
                        final double money,
                        final String roleid,
                        final String rolename,
                        final String rolelevel,
                        final String serverid,
                        final String productname,
                        final String attach,
                        final String servername,
                        OnPayResultListenter listener) {

        // The login check comes before the throttle, so a call that is not logged in shows the
        // toast without updating lastClickTime.
        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }

        // Shares the window with exit and showLogin: a showLogin at 10000 ms makes a showPay at
        // 11000 ms return quietly.
        if (lastClickTime != 0 && (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME)) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {

                if (e.isDisposed()) {
                    return;
                }

                // 发射结果
                e.onNext(1);

                // 回调结束方法
                e.onComplete();

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .debounce(MIN_CLICK_DELAY_TIME, TimeUnit.MICROSECONDS)// 丢弃频繁的事件
                .subscribe(new Consumer<Integer>() {
                    // 由上面发射结果后, 被调用
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The pay listener is stored before the real-name check, so PayActivity
                        // and PayPresenter can use it once the screen opens.
                        MgLog.msg("线程  showPay====" + Thread.currentThread());

                        //注册支付结果接口监听
                        PayPresenter.mOnPayResultListener = listener;

                        // The callback ignores isSucess: PayActivity opens whenever
                        // IsPayRealPopPresenter calls back, whatever the result.
                        new IsPayRealPopPresenter().isRealName(context, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSucess) {

                                // The charge_ keys carry the order fields; PayActivity has to read
                                // the same names, and money travels as a double extra.
                                Intent intent = new Intent();
                                intent.putExtra("charge_money", money);
                                intent.putExtra("charge_roleid", roleid);
                                intent.putExtra("charge_rolename", rolename);
                                intent.putExtra("charge_rolelevel", rolelevel);
                                intent.putExtra("charge_productname", productname);
                                intent.putExtra("charge_serverid", serverid);
                                intent.putExtra("charge_attach", attach);
                                intent.putExtra("charge_servername", servername);
                                intent.setClassName(context, "com.telmeno.sdk.ui.PayActivity");
                                context.startActivity(intent);
                            }
                        });

                    }
                });
    }
}
