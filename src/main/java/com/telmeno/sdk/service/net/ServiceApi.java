/*
 * Reached only through getInstance. The nested Holder builds the one instance with
 * WlJacksonConverterFactory on the first call, because the JVM initialises Holder then and only
 * once.
 */
package com.telmeno.sdk.service.net;

import com.telmeno.sdk.bean.water.OrderInfoBean;
import com.telmeno.sdk.bean.water.OrderItem;
import com.telmeno.sdk.entity.BaseEntity;
import com.telmeno.sdk.service.net.req.ReqOrder;
import com.telmeno.sdk.service.net.req.ReqToken;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * v1 API (orders), read by the Jackson converter.
 */
public interface ServiceApi {

    static ServiceApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * data: the list of OrderItem.
     */
    @ItemType(OrderItem.class)
    @POST("v1/order/list")
    Observable<BaseEntity> orderList(@Body ReqToken req);

    /**
     * No ItemType here, so the response is read straight as OrderInfoBean.
     */
    @POST("v1/order/info")
    Observable<OrderInfoBean> orderInfo(@Body ReqOrder req);

    @POST("v1/order/cancel")
    Observable<BaseEntity> cancelOrder(@Body ReqOrder req);

    class Holder {
        static final ServiceApi INSTANCE = ApiClient.create(ServiceApi.class, "sdk_base_url", new WlJacksonConverterFactory());
    }
}
