/*
 * Turns a QuickSDK payment request into a W58SDKManager.pay call and reports the result back
 * through QuickSDK's pay notifier. pay stores the platform order ID and order info in fields, then
 * fills a PayParam from the order and from a role normalised by CheckGameRoleInfo. The channel
 * callbacks read those fields when they report. Every report is dropped when there is no pay
 * notifier or no stored order.
 */
package com.quicksdk.apiadapter.wan58;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.w58.sdk.W58SDKManager;
import com.w58.sdk.listener.OnPayCallback;
import com.w58.sdk.listener.PayParam;

public class PayAdapter implements IPayAdapter {

    private String tag = "";
    /**
     * Holds the most recent order; the result methods read it, so they describe whichever order
     * pay last stored.
     */
    private OrderInfo qkOrderInfo = null;
    private String orderID ;

    private static class Holder {
        private static final PayAdapter INSTANCE = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return PayAdapter.Holder.INSTANCE;
    }

    @Override
    public void pay(Activity act, final String orderID, String userID, final OrderInfo orderInfo, final GameRoleInfo gameRole) {
        Log.d(tag, "pay");
        // A null order stops the payment before anything is sent to the channel.
        if (null == orderInfo) {
            payFailed("没有订单信息");
            return;
        }
        this.orderID=orderID;//快币平台订单号
        this.qkOrderInfo = orderInfo;
        try {
            // The role is stored first so the four getters below fill missing or empty values with
            // defaults; for example, no role gives server ID "9999".
            CheckGameRoleInfo.setGameRoleInfo(gameRole);//设置角色信息
            PayParam payParam=new PayParam();
            payParam.roleId= CheckGameRoleInfo.getGameRoleID();// 角色ID
            payParam.roleName=CheckGameRoleInfo.getGameRoleName();// 角色名
            payParam.serverid=CheckGameRoleInfo.getServerID();// 服务器ID
            payParam.serverName=CheckGameRoleInfo.getServerName();// 服务器名
            payParam.money=String.valueOf(orderInfo.getAmount());//购买道具对应的金额
            payParam.productName=orderInfo.getGoodsName() != null ? orderInfo.getGoodsName() : "";// 要购买的商品名称（eg.8元道具/6元道具）
            payParam.productDesc= orderInfo.getGoodsDesc()!=null ? orderInfo.getGoodsDesc() :"";// 要购买的商品名描述（eg.8元道具/6元道具）
            // The level is read directly from gameRole, since CheckGameRoleInfo has no level
            // getter; a null role or level gives "1".
            payParam.roleLevel= gameRole != null && gameRole.getGameRoleLevel() != null ? gameRole.getGameRoleLevel() : "1";// 游戏具体角色等级，没有的话写“1”
            // The platform order ID travels as attach, linking the channel's payment to the order
            // reported on success.
            payParam.attach=orderID;// 订单号
            W58SDKManager.getInstance().pay(act, payParam, new OnPayCallback(){

                @Override
                public void paySuccess(int code, String msg) {
                    paySuccessed();
                }

                @Override
                public void payError(int code, String msg) {
                    payFailed(msg);
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request is reported to ExCollector under
            // PAY, then sent to the notifier as a failure with the exception's message.
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }
    }

    @Override
    public void charge(Activity act, OrderInfo orderInfo, GameRoleInfo gameRole) {

    }

    @Override
    public String getPayParams() {
        return null;
    }

    // 渠道SDK客户端支付成功回调
    public void paySuccessed() {
        if (QuickSDK.getInstance().getPayNotifier() != null && qkOrderInfo != null) {
            // Success reports the platform order ID together with the game's own order ID and the
            // extras from the stored order.
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderID,
                    qkOrderInfo.getCpOrderID(), qkOrderInfo.getExtrasParams());
        }
    }

    // 渠道SDK客户端支付失败回调
    public void payFailed(Throwable e) {
        if (QuickSDK.getInstance().getPayNotifier() != null && qkOrderInfo != null) {
            // A null throwable is reported with an empty message.
            QuickSDK.getInstance().getPayNotifier().onFailed(qkOrderInfo.getCpOrderID(), e != null ? e.getMessage() : "", "");
        }
    }

    public void payFailed(String msg) {
        if (QuickSDK.getInstance().getPayNotifier() != null && qkOrderInfo != null) {
            QuickSDK.getInstance().getPayNotifier().onFailed(qkOrderInfo.getCpOrderID(), msg == null ? "" : msg, "");
        }
    }

    // 渠道SDK客户端支付取消回调
    public void payCanceled() {
        if (QuickSDK.getInstance().getPayNotifier() != null && qkOrderInfo != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(qkOrderInfo.getCpOrderID());
        }
    }

    public PayAdapter() {
        tag = ActivityAdapter.tag;
    }
}
