/*
 * Turns a server-issued payment order into an action on the device and reports the outcome to a
 * single listener. pay() first reports success if payStatus is already 1 and stores the order id.
 * It then switches on the payType string to one handler. That handler opens the in-SDK H5 pay page
 * through ViewManager, sends an ACTION_VIEW intent for the order's mwebUrl, or loads markup into a
 * WebView. The final result arrives later as a broadcast: registerPayCallback must run first so
 * its PayReceiver maps that broadcast onto the stored listener, tagged with the orderId of the
 * last pay() call, and unregisterPayCallback releases it. All this state lives on one lazily
 * created shared instance.
 */
package com.telmeno.sdk.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.telmeno.sdk.PayReceiver;
import com.telmeno.sdk.ViewManager;
import com.telmeno.sdk.bean.pay.PayBean;
import com.telmeno.sdk.listener.OnPayResultListenter;
import com.telmeno.sdk.util.FileUitl;
import com.telmeno.sdk.util.MgLog;
import com.w58.sdk.utils.MLog;

public class PayManager {

    /**
     * Created by the first getInstance call, so every caller shares the same listener, receiver
     * and orderId.
     */
    private static PayManager instance;

    /**
     * Receiver from the latest registerPayCallback call; unregisterPayCallback releases it only
     * when this is non-null.
     */
    private  PayReceiver payReceiver;

    /**
     * Written by every pay() call and read by the receiver's onSuccess, so a broadcast is always
     * reported against the most recent order, or null if pay() never ran.
     */
    private String orderId;
    /**
     * Set by registerPayCallback; pay() passes it to onRequestPaySuccess and the receiver
     * callbacks forward to it, each checking for null first.
     */
    private OnPayResultListenter onPayResultListenter;

    private PayManager() {
        super();
    }

    /*
     * 获取单例
     */
    public synchronized static PayManager getInstance() {
        MgLog.msg("get instance");
        // The thread check only logs; the instance is still created and returned when called off
        // the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("实例化失败，未在主线程调用");
        }
        // getInstance is synchronized on the class, so concurrent first calls still produce
        // exactly one instance.
        if (null == instance) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * 跳转到浏览器打开支付链接
     * @param activity
     * @param result
     */
    private void youyiwxh5(Activity activity, PayBean result) {
        startBrowser(activity, result.youyiwxh5Param.mwebUrl);
    }

    /**
     * 微信小程序支付，打开支付链接拉起微信
     * @param activity
     * @param result
     */
    private void huifuxcx(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "huifuxcx result.huifuxcxEntity.mwebUrl :" + result.huifuxcxEntity.mwebUrl);

        // Catches Throwable rather than only Exception, so any failure to start the view intent,
        // such as no app handling the link, ends in the install-hint toast instead of propagating.
        try {
            Intent action = new Intent();
            Uri content_url = Uri.parse(result.huifuxcxEntity.mwebUrl);
            action.setAction(Intent.ACTION_VIEW);
            action.setData(content_url);
            activity.startActivity(action);
        } catch (Throwable t) {
            t.printStackTrace();
            Toast.makeText(activity, "请检查是否安装微信", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 酷点H5支付，打开支付链接
     *
     * @param activity
     * @param result
     */
    private void kdh5(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "酷点H5-支付result.xdh5Param.mwebUrl :" + result.xdh5Param.mwebUrl);
        // Unlike startBrowser, this intent is started without a try block, so an
        // ActivityNotFoundException when nothing handles the URL leaves pay() and reaches its
        // caller; wxsmzf, xzzfbzf and kdsm behave the same way.
        Intent action = new Intent();
        Uri content_url = Uri.parse(result.xdh5Param.mwebUrl);
        action.setAction(Intent.ACTION_VIEW);
        action.setData(content_url);
        activity.startActivity(action);
    }

    /**
     * 微信扫码支付，打开支付链接
     * @param activity
     * @param result
     */
    private void wxsmzf(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "微信扫码支付result.wxsmParam.mwebUrl :" + result.wxsmParam.mwebUrl);//微信扫码支付
        Intent action = new Intent();
        Uri content_url = Uri.parse(result.wxsmParam.mwebUrl);
        action.setAction(Intent.ACTION_VIEW);
        action.setData(content_url);
        activity.startActivity(action);
    }

    /**
     * 微信支付，拉起浏览器打开支付链接
     * @param activity
     * @param result
     */
    private void xxzfwx(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "xxzfwx_param.mwebUrl :" + result.xxzfwxParam.mwebUrl);
        startBrowser(activity,result.xxzfwxParam.mwebUrl);
    }

    /**
     * 微信支付，拉起浏览器打开支付链接
     *
     * @param activity
     * @param result
     */
    private void ybwxxcx(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "ybwxxcx支付result.ybwxxcxParam.mwebUrl :" + result.ybwxxcxParam.mwebUrl);
        startBrowser(activity,result.ybwxxcxParam.mwebUrl);
    }

    /**
     * 支付宝H5支付，通过alipays协议拉起支付宝
     *
     * @param activity
     * @param result
     */
    private void ybzfbh5(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "ybzfbh5支付宝支付result.ybzfbh5Param.mwebUrl :" + result.ybzfbh5Param.mwebUrl);
        // The order's mwebUrl is appended as-is, without URL encoding, as the qrcode query value
        // of an alipays: scheme link, so ACTION_VIEW resolves it to whatever app handles that
        // scheme.
        startBrowser(activity,
                "alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode="
                        + result.ybzfbh5Param.mwebUrl
        );
    }

    /**
     * 现金支付宝支付，打开支付链接
     * @param activity
     * @param result
     */
    private void xzzfbzf(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "现金支付宝支付result.xjZFParam.mwebUrl :" + result.xjZFParam.mwebUrl);//现金支付宝支付
        Intent action = new Intent();
        Uri content_url = Uri.parse(result.xjZFParam.mwebUrl);
        action.setAction(Intent.ACTION_VIEW);
        action.setData(content_url);
        activity.startActivity(action);
    }

    /**
     * 支付宝扫码支付，拉起浏览器打开支付链接
     * @param activity
     * @param result
     */
    private void xzzfsmf(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "xzzfsmf个人中心新支付宝扫码支付result :" + result);
        startBrowser(activity,result.xzzfsmfParam.mwebUrl);
    }

    /**
     * 支付宝扫码支付，拉起浏览器打开支付链接
     *
     * @param activity
     * @param result
     */
    private void ybzfbsm(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "ybzfbsm支付宝支付result.ybzfbsmParam.mwebUrl :" + result.ybzfbsmParam.mwebUrl);
        startBrowser(activity,result.ybzfbsmParam.mwebUrl);
    }

    /**
     * 支付宝扫码支付，在WebView中加载返回的页面内容
     *
     * @param activity
     * @param result
     */
    private void zfbsmzf(Activity activity, PayBean result) {

        MLog.msg(Log.INFO, "支付宝扫码支付result :" + result);
        // Here mwebUrl holds HTML markup, not an address: it is loaded as page content with
        // about:blank as its base, and JavaScript is enabled so scripts in that markup can run.
        WebView webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("about:blank", result.smParam.mwebUrl, "text/html", "UTF-8", null);
    }


    private void wxWap(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "微信支付result :" + result);
        // The in-SDK page opens only when the install check passes; otherwise the method shows a
        // short toast and does nothing else.
        if (!FileUitl.isWeixinAvilible(activity)) {
            Toast.makeText(activity, "微信未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
        } else {
            MLog.msg(Log.INFO, "result :" + result);
            ViewManager.startH5PayWebActivity(true, result.wxpayh5.mwebUrl, "微信支付", activity, result.wxpayh5.referer, result.orderId);
        }
    }

    private void oldZfbWap(Activity activity, PayBean result) {
        MLog.msg(Log.INFO, "支付宝支付result :" + result);
        if (!FileUitl.isAliPayInstalled(activity)) {
            Toast.makeText(activity, "支付宝未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
        } else {
            MLog.msg(Log.INFO, "result :" + result);
            ViewManager.startH5PayWebActivity(true, result.alipayParam.mwebUrl, "支付宝", activity, result.alipayParam.referer, result.orderId);
        }
    }

    /**
     * 支付成功回调
     *
     * @param activity
     * @param result
     * @param onPayResultListenter
     */
    private void onRequestPaySuccess(Activity activity, PayBean result, OnPayResultListenter onPayResultListenter) {
        // Fires only when the server already marks the order paid (payStatus 1), reporting code 1
        // with result.orderId; it does not stop pay() from dispatching the payment flow
        // afterwards.
        if (result.payStatus == 1) {
            if (onPayResultListenter != null) {
                onPayResultListenter.onSuccess(1, result.orderId);
            }

        }
    }

    /**
     * 打开内置H5支付页面
     *
     * @param activity
     * @param mwebUrl
     * @param title
     * @param referer
     * @param orderId
     */
    private void openWebViewDialog(Activity activity, String mwebUrl, String title, String referer, String orderId) {
        MLog.msg(Log.INFO, "打开内置webviewDialog支付");
        // Same entry point that wxWap and oldZfbWap use, but without an app-installed check first.
        ViewManager.startH5PayWebActivity(true, mwebUrl, title, activity, referer, orderId);

    }


    /**
     * 拉起外部浏览器
     *
     * @param activity
     * @param url
     */
    private static void startBrowser(Activity activity, String url) {
        // Shared launcher for the browser-style handlers. ACTION_VIEW lets Android pick the app
        // from the URL's scheme. Any Exception, such as ActivityNotFoundException when nothing
        // handles the link, becomes a short toast plus a log line instead of reaching pay().
        try {
            Intent action = new Intent();
            Uri content_url = Uri.parse(url);
            action.setAction(Intent.ACTION_VIEW);
            action.setData(content_url);
            activity.startActivity(action);
        } catch (Exception e) {
            Toast.makeText(activity, "拉起支付失败", Toast.LENGTH_SHORT).show();
            MLog.msg(Log.INFO, "拉起浏览器打开扫码支付链接失败");
            e.printStackTrace();
        }
    }

    /**
     * 浏览器支付
     * @param activity
     * @param url
     * @param msg
     */
    private void startPay(Activity activity, String url, String msg) {
        // Logs msg, then defers to startBrowser; used by the two quzhilian QR-code types.
        MLog.msg(Log.INFO, msg);
        startBrowser(activity, url);

    }


    /**
     * 拉起支付
     *
     * @param activity
     * @param payType
     * @param result
     */
    public void pay(Activity activity, String payType, PayBean result) {

        // Runs before orderId is stored and before dispatch, using result.orderId directly, so a
        // prepaid order both reports success and still opens its payment flow.
        onRequestPaySuccess(activity, result, onPayResultListenter);//支付状态为成功时直接回调

        // Must be stored before dispatch: the receiver's onSuccess reads this field when the
        // result broadcast arrives later.
        orderId = result.orderId;

        // Example: "quzhilianwxqr" goes through startPay to startBrowser with
        // qzlwxqrParam.mwebUrl. An unknown type hits default and launches nothing. A null payType
        // throws NullPointerException from the string switch.
        switch (payType) {

            case "wx-wap": //微信wap支付
                wxWap(activity, result);
                break;

            case "huifuzfb": //支付宝h5, 打开内置页面支付
                openWebViewDialog(activity, result.huifuzfbEntity.mwebUrl, "支付宝支付", result.huifuzfbEntity.referer, result.orderId);
                break;

            case "huifuxcx": //微信小程序支付 拉起微信
                huifuxcx(activity, result);
                break;

            case "old-zfb-wap": //支付宝wap支付
                oldZfbWap(activity, result);
                break;

            //微信H5支付，打开内置页面支付
            case "wxpay-h5":
                openWebViewDialog(activity, result.wxpayh5.mwebUrl, "微信支付", result.wxpayh5.referer, result.orderId);
                break;

            case "youyiwxh5":
                youyiwxh5(activity,result);
                break;

            case "quzhilianwxh5": //微信H5支付
                openWebViewDialog(activity, result.qzlwxh5Param.mwebUrl, "微信支付", result.qzlwxh5Param.referer, result.orderId);
                break;
            case "quzhilianwxqr":
                startPay(activity, result.qzlwxqrParam.mwebUrl, "quzhilianwxqr支付");
                break;
            case "quzhilianalih5": //支付宝H5支付
                openWebViewDialog(activity, result.qzlalih5Param.mwebUrl, "支付宝支付", result.qzlalih5Param.referer, result.orderId);
                break;

            case "quzhilianaliqr": //支付宝扫码支付
                startPay(activity, result.qzlaliqrParam.mwebUrl, "quzhilianaliqr支付");
                break;
            // The only type that renders the response in a WebView instead of opening a link.
            case "zfbsmzf":
                zfbsmzf(activity, result);
                break;

            case "ybwxxcx": //微信支付
                ybwxxcx(activity, result);
                break;

            case "ybzfbh5": //支付宝H5支付
                ybzfbh5(activity, result);
                break;

            case "xxzfwx"://微信支付
                xxzfwx(activity, result);
                break;

            case "xzzfbzf":// 支付宝现金支付
                xzzfbzf(activity, result);
                break;

            case "kdh5"://酷点h5
                kdh5(activity, result);
                break;
            case "kdsm": //酷点扫码
                kdsm(activity, result);
                break;

            case "ybzfbsm": //支付宝扫码支付
                ybzfbsm(activity, result);
                break;
            case "wxsmzf": //微信支付-扫码支付
                wxsmzf(activity, result);
                break;
            case "xzzfsmf": //个人中心新支付宝扫码支付
                xzzfsmf(activity, result);
                break;
            default:
                break;
        }
    }



    /**
     * 注册支付结果广播接收器
     *
     * @param activity
     * @param onPayResultListenter
     */
    public void registerPayCallback(Activity activity, OnPayResultListenter onPayResultListenter) {

        // Replaces any earlier listener held by the shared instance.
        this.onPayResultListenter = onPayResultListenter;
        payReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter("aoy.wx.BroadcastRecevier");
        // Not exported: only this app's own result broadcast reaches the receiver (the flag exists from Android 13).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity.registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else activity.registerReceiver(payReceiver, filter);
        // Maps receiver events to listener codes: success gives 1 with the stored orderId, error
        // gives -999 with a fixed message (the receiver's msg is not passed on), and cancel gives
        // -1.
        payReceiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {
            @Override
            public void onSuccess(Context context) {
                if (null != onPayResultListenter) {
                    onPayResultListenter.onSuccess(1, orderId);
                }

            }

            @Override
            public void onError(String msg) {
                if (null != onPayResultListenter) {

                    onPayResultListenter.onError(-999, "用户充值失败");
                }
            }

            @Override
            public void onCancel() {
                if (null != onPayResultListenter) {
                    onPayResultListenter.onError(-1, "用户取消充值!");
                }
            }
        });

    }

    /**
     * 解除注册广播接收器
     *
     * @param activity
     */
    public void unregisterPayCallback(Activity activity) {
        // Pass the activity used in registerPayCallback, since Android unregisters a receiver per
        // context and throws IllegalArgumentException for one not registered there.
        if (payReceiver != null)
            activity.unregisterReceiver(payReceiver);
    }

    /**
     * 酷点扫码支付，打开支付链接
     * @param activity
     * @param result
     */
    private void kdsm(Activity activity, PayBean result) {
        // Opens kdsmParam.mwebUrl with ACTION_VIEW and no try block, like kdh5.
        MLog.msg(Log.INFO, "微信扫码支付result.wxsmParam.mwebUrl :" + result.kdsmParam.mwebUrl);
        Intent action = new Intent();
        Uri content_url =  Uri.parse(result.kdsmParam.mwebUrl);
        action.setAction(Intent.ACTION_VIEW);
        action.setData(content_url);
        activity.startActivity(action);
    }


}
