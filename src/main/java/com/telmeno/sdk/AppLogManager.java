/*
 * Gates purchase and registration conversion reporting to the BDConvert library behind an asset
 * flag, and shapes the reported purchase amount with a configured discount and range. init must
 * run first: it reads isOpen, minAmount, maxAmount and discount from assets, and only when isOpen
 * is true does it touch DeviceManager and start BDConvert. pay, register and setPayType all return
 * at once while isOpen is false. pay copies the three numbers into a fresh ReportConfig on each
 * call, discounts the parsed money, drops amounts outside the range and reports the rest as a
 * whole number. All state lives in the one shared instance returned by getInstance.
 */
package com.telmeno.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.telmeno.sdk.util.MgLog;
import com.w58.sdk.listener.PayParam;
import com.w58.sdk.utils.FileUtil;
import com.w58.sdk.utils.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppLogManager {
    private static AppLogManager instance;
    private static final String TAG = "AppLogManager";
    /**
     * Stays false until init reads the asset value exactly "true"; every reporting method checks
     * it, so nothing is reported before init.
     */
    private boolean isOpen = false;
    /**
     * Empty until setPayType is called while reporting is on; pay sends whatever is stored at that
     * moment.
     */
    private String payType = "";
    /**
     * A null bound or discount means that rule is skipped by ReportConfig.
     */
    private Double minAmount = null;
    private Double maxAmount = null; 
    private Double discount = null;

    /**
     * Kept from init; its Application is what BDConvert is started with.
     */
    private Activity mContext = null;
    private AppLogManager() {
    }

    /**
     * Reads jl_appId from wan58sdk_config.properties in assets and returns "" when the file cannot
     * be opened or the key is absent; try-with-resources closes the stream either way.
     */
    private String getAppId(Context context) {
        Properties properties = new Properties();
        String value = "";
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open("wan58sdk_config.properties")) {
            properties.load(inputStream);
            value = properties.getProperty("jl_appId","");
        } catch (IOException e) {
            e.printStackTrace();
            MLog.msg(Log.DEBUG,"not appId");
        }
        return value;

    }


    /**
     * Synchronized lazy creation; a call off the main thread is only logged, and the instance is
     * still created and returned.
     */
    public static synchronized AppLogManager getInstance() {
        MgLog.msg("实例化");
        if (Looper.myLooper() != Looper.getMainLooper()){
            MgLog.msg("实例化失败,未在主线程调用");
        }
        if (instance == null) {
            instance = new AppLogManager();

        }
        return instance;
    }

    // 上报
    public void init(Activity context) {
        mContext = context;
        // TextUtils.equals accepts null, so a missing asset value leaves reporting off instead of
        // throwing.
        isOpen = TextUtils.equals(FileUtil.assetFileName(context, "isOpen"), "true");
        // The three parses share one try, so a missing or non-numeric minAmount stops maxAmount
        // and discount from being read, leaving them as they were (null on the first call).
        try{
            minAmount = Double.valueOf(FileUtil.assetFileName(context,"minAmount"));
            maxAmount = Double.valueOf(FileUtil.assetFileName(context, "maxAmount"));
            discount = Double.valueOf(FileUtil.assetFileName(context,"discount"));
        }catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG,"minAmount = " + minAmount);
        Log.d(TAG,"maxAmount = " + maxAmount);
        Log.d(TAG,"discount = " + discount);
        // Returning here means BDConvert is never initialized while reporting is off.
        if (!isOpen) {
            return;
        }

        // The first call builds DeviceManager, which fills its static ids and agentid from the
        // channel.
        DeviceManager.getInstance(context).getChannel(context);
        BDConvertConfig bdConvertConfig = new BDConvertConfig();
        // Each lifecycle callback only logs; none changes state or retries.
        BDConvertLifecycleCallback bdConvertLifecycleCallback = new BDConvertLifecycleCallback() {

            @Override
            public void onEventSendFailure(final String s, final int i, final String s1, final Throwable throwable) {
                Log.d("zzztt","onEventSendFailure + s =" + s + ";i=" + i + ";s1 =" + s1);
                if (throwable != null) {
                    Log.d("zzztt","throwable  = " + throwable.getMessage());
                }
            }

            @Override
            public void onEventSendSuccess(final String s, final String s1) {
                Log.d("zzztt", "onEventSendSuccess s = " + s + ";s1 = " + s1);
            }

            @Override
            public void onInitFailure(final int i, final Throwable throwable) {
                Log.d("zzztt","onInitFailure i = " + i);
                if (throwable != null) {
                    Log.d("zzztt","throwable  = " + throwable.getMessage());
                }

            }

            @Override
            public void onInitSuccess() {
                Log.d("zzztt","onInitSuccess");
            }

            @Override
            public void onOtherError(final int i, final Throwable throwable) {
                Log.d("zzztt", "onOtherError i = " + i);
                if (throwable != null) {
                    Log.d("zzztt","throwable  = " + throwable.getMessage());
                }
            }
        };
        bdConvertConfig.setLifecycleCallback(bdConvertLifecycleCallback);
        BDConvert.INSTANCE.init(mContext.getApplication(), bdConvertConfig );
    }

    public void pay(final PayParam param, final boolean isSuccess) {
        if (!isOpen) {
            return;
        }

        // A new ReportConfig per call picks up whatever values the latest init loaded.
        ReportConfig config = new ReportConfig();
        config.minAmount = minAmount;
        config.maxAmount = maxAmount;
        config.discount = discount;

        try {
            // param.money is a string; a null or non-numeric value jumps to the catch, which still
            // reports.
            double original = Double.parseDouble(param.money);
            // Example: money "100" with discount 0.8 gives 80.0; with minAmount 10 and maxAmount
            // 500 it is reported as 80, while with maxAmount 50 nothing is sent at all.
            double finalAmount = config.applyDiscount(original);
            if (!config.isAmountAllowed(finalAmount)) {
                Log.d("GameReport", "金额不在上报范围: " + finalAmount);
                return;
            }
            // The int cast truncates toward zero, so 99.9 is reported as 99.
            ConvertReportHelper.onEventPurchase("充值", param.productName, "", 1,  payType, "¥", isSuccess, (int) finalAmount);
            Log.d("GameReport", "上报成功: 原价=" + original + " 折后=" + finalAmount);
        } catch (Exception e) {
            // On failure the purchase is still sent, with amount 0 and no range check.
            e.printStackTrace();
            // 转换失败时上报金额为0
            ConvertReportHelper.onEventPurchase("充值", param.productName,  "", 1,  payType, "¥", isSuccess, 0);
        }


    }


    public void register() {

        if (!isOpen) {
            return;
        }
        // Sends a successful registration event on every call.
        ConvertReportHelper.onEventRegister("一键用户名注册",true);
    }


    /**
     * Calls before init or while reporting is off are ignored, so the type must be set after init.
     */
    public void setPayType(String payType) {
        if (!isOpen) {
            return;
        }
        this.payType = payType;
    }

    public void setUserId(String id) {
    }



}
