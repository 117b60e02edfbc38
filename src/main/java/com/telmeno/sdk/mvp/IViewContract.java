package com.telmeno.sdk.mvp;

import com.telmeno.sdk.bean.water.OrderInfoBean;

public interface IViewContract {

    interface IWaterDetailsView extends com.base.sdk.mvp.IViewContract.IRefreshView {
        void waterDetails(OrderInfoBean orderInfoBean);
    }
}
