/*
 * Screen contracts for order history: a list view and a detail view, each adding one data callback
 * to the common refresh view callbacks; OrderPresenter casts its view to these.
 */
package com.telmeno.sdk.mvp;

import com.telmeno.sdk.bean.water.OrderInfoBean;
import com.telmeno.sdk.bean.water.OrderItem;

import java.util.List;

public interface IViewContract {

    interface IWaterView extends com.base.sdk.mvp.IViewContract.IRefreshView {
        void waterList(List<OrderItem> list);
    }

    interface IWaterDetailsView extends com.base.sdk.mvp.IViewContract.IRefreshView {
        void waterDetails(OrderInfoBean orderInfoBean);
    }
}
