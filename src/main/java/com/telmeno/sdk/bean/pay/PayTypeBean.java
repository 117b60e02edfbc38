package com.telmeno.sdk.bean.pay;

/**
 * One payment option: a type code and its display name, as listed by PayPresenter.payTypes.
 */
public class PayTypeBean {

    public String payType;
    public String payName;
}
