package com.telmeno.sdk.mvp.presenter2.water;

import com.telmeno.sdk.mvp.IViewContract;

public class OrderPresenter {

    private IViewContract.IWaterDetailsView view;

    public void attachView(IViewContract.IWaterDetailsView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void orderInfo(String type, String orderId) {
    }
}
