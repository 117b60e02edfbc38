/*
 * Detail reply for one order, fetched by OrderPresenter.orderInfo and handed to IWaterDetailsView.
 */
package com.telmeno.sdk.bean.water;

/**
 * An order's details: the list row's fields and the shipment status.
 */
public class OrderInfoBean extends OrderItem {

    public String cpStatusStr;
}
