package com.telmeno.sdk.mvp.presenter;

import com.telmeno.sdk.listener.OnPayResultListenter;

public class PayPresenter {

    public static OnPayResultListenter mOnPayResultListener;
}
