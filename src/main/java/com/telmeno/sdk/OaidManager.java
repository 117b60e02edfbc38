/*
 * Fetches the device OAID from the com.bun.miitmdid library entirely by reflection, so the code
 * needs no compile-time link to it. A dynamic proxy stands in for IIdentifierListener and is
 * passed to InitSdk; when the library calls onSupport with a non-null supplier, the proxy reads
 * getOAID and hands it to the callback. Any lookup or invocation failure is caught and reported to
 * the callback as an empty string.
 */
package com.telmeno.sdk;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * OAID SDK 通过反射获取 OAID
 */
public class OaidManager {

    private static final String TAG = "OaidManager";

    public static void getOAID(Context context, Callback callback) {
        try{
            Class<?> MdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> IIdentifierListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class<?> IdSupplier = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            // Every listener method goes through this handler; only onSupport acts and all return
            // null, so other callbacks are ignored.
            Object listener = Proxy.newProxyInstance(
                    IIdentifierListener.getClassLoader(), 
                    new Class[]{IIdentifierListener},
                    (proxy, method, args) -> {
                        if ("onSupport".equals(method.getName())) {
                            Object supplier = args[0];
                            // A null supplier means the callback is never called for this request.
                            if (supplier != null) {
                                Method getOAID = IdSupplier.getMethod("getOAID");
                                String oaid = (String) getOAID.invoke(supplier);
                                Log.e(TAG, "OAID: " + oaid);
                                if (callback != null) callback.onResult(oaid);
                            }
                        }
                        return null;
                    }
            );
            // Looks up InitSdk(Context, boolean, boolean, listener); its int result is only
            // logged, not interpreted.
            Method initSdk = MdidSdkHelper.getMethod("InitSdk", 
                    Context.class, boolean.class, boolean.class, IIdentifierListener);
            int code = (int) initSdk.invoke(null, context, true, true, listener);
            Log.e(TAG, "InitSdk code = " + code);
        }catch (Throwable e){
            Log.e(TAG, "getOAID by reflection FAILED", e);
            if (callback != null) callback.onResult("");
        }
    }

    /**
     * OAID 回调
     */
    public interface Callback {
        /**
         * Receives "" when reflection fails.
         */
        void onResult(String oaid);
    }
}
