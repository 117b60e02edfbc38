/*
 * Retrofit interface for posting error logs to the robot endpoint. The nested Holder builds it
 * once, on its own base address key, with DingDingConverterFactory.
 */
package com.telmeno.sdk.service.net.serviceapi.dingding;

import com.telmeno.sdk.bean.LogResponse;
import com.telmeno.sdk.service.net.ApiClient;
import com.telmeno.sdk.service.net.req.ReqErrorLog;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceDingDingApi {

    static ServiceDingDingApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The access token travels as a URL query parameter, not in the body.
     */
    @POST("robot/send")
    Observable<LogResponse> log(@Query("access_token") String token, @Body ReqErrorLog req);

    class Holder {
        static final ServiceDingDingApi INSTANCE = ApiClient.create(ServiceDingDingApi.class, "dingding_base_url", new DingDingConverterFactory());
    }
}
