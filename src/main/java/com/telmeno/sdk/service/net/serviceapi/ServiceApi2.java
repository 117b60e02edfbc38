/*
 * Each call posts its request through WlGsonConverterFactory and emits a BaseResponse. The generic
 * argument of that BaseResponse decides how data is read, for example a list of PayTypeBean for
 * payTypes. The one instance is built by the nested Holder on the first getInstance call, since
 * the JVM initialises Holder only then.
 */
package com.telmeno.sdk.service.net.serviceapi;

import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.bean.NotifyBean;
import com.telmeno.sdk.bean.account.VerifiedInfoEntity;
import com.telmeno.sdk.bean.pay.PayBean;
import com.telmeno.sdk.bean.pay.PayTypeBean;
import com.telmeno.sdk.entity.BaseRequset;
import com.telmeno.sdk.listener.LoginResult;
import com.telmeno.sdk.service.net.ApiClient;
import com.telmeno.sdk.service.net.req.ReqAppInfo;
import com.telmeno.sdk.service.net.req.ReqCreateOrder;
import com.telmeno.sdk.service.net.req.ReqIsVerified;
import com.telmeno.sdk.service.net.req.ReqLogin;
import com.telmeno.sdk.service.net.req.ReqQqLogin;
import com.telmeno.sdk.service.net.req.ReqRole;
import com.telmeno.sdk.service.net.req.ReqToken;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every SDK endpoint but the orders, read by the Gson converter.
 */
public interface ServiceApi2 {

    static ServiceApi2 getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Login and register share ReqLogin and LoginResult; only the path differs.
     */
    @POST("v2/login")
    Observable<BaseResponse<LoginResult>> login(@Body ReqLogin req);

    @POST("v2/register")
    Observable<BaseResponse<LoginResult>> register(@Body ReqLogin req);

    @POST("v2/qqLogin")
    Observable<BaseResponse<LoginResult>> qqLogin(@Body ReqQqLogin req);

    /**
     * Object as data lets Gson read whatever JSON is there into maps, lists, strings, numbers or
     * booleans.
     */
    @POST("v2/logout")
    Observable<BaseResponse<Object>> logout(@Body ReqToken req);

    /**
     * Takes a bare BaseRequset, so no token is sent.
     */
    @POST("v2/notify")
    Observable<BaseResponse<NotifyBean>> getNotify(@Body BaseRequset req);

    @POST("v2/verifyInfo")
    Observable<BaseResponse<VerifiedInfoEntity>> verifyInfo(@Body ReqIsVerified req);

    @POST("v2/appInfo")
    Observable<BaseResponse<Object>> submitAppInfo(@Body ReqAppInfo req);

    @POST("v2/role")
    Observable<BaseResponse<Object>> operationRole(@Body ReqRole req);

    /**
     * data: is_verified (0/1) of the logged-in account.
     */
    @POST("v2/isRealName")
    Observable<BaseResponse<VerifiedInfoEntity>> isRealName(@Body ReqToken req);

    /**
     * PayActivity takes the first entry as the default pay type.
     */
    @POST("v2/payTypes")
    Observable<BaseResponse<List<PayTypeBean>>> payTypes(@Body ReqToken req);

    /**
     * Amounts arrive as strings, and PayActivity copies them into ReqCreateOrder.money unchanged.
     */
    @POST("v2/payAmounts")
    Observable<BaseResponse<List<String>>> payAmounts(@Body ReqToken req);

    /**
     * The PayBean in data goes to PayManager.pay together with the chosen pay type.
     */
    @POST("v2/createOrder")
    Observable<BaseResponse<PayBean>> createOrder(@Body ReqCreateOrder req);

    class Holder {
        /**
         * This factory is Gson, unlike ServiceApi's Jackson one, and it reads the generic type
         * exactly as declared.
         */
        static final ServiceApi2 INSTANCE = ApiClient.create(ServiceApi2.class, "sdk_base_url", new WlGsonConverterFactory());
    }
}
