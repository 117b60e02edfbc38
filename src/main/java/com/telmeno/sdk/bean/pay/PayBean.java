/*
 * Server answer to a create-order request: the order id, its paid state and one PayUrl slot per
 * payment channel.
 */
package com.telmeno.sdk.bean.pay;

/**
 * A created order; only the field of the chosen pay type holds the payment address.
 */
public class PayBean {

    public String orderId;
    // 0 unpaid, 1 paid
    public int payStatus;

    public PayUrl wxpayh5;
    public PayUrl alipayParam;
    public PayUrl huifuzfbEntity;
    public PayUrl huifuxcxEntity;
    public PayUrl youyiwxh5Param;
    public PayUrl xdh5Param;
    public PayUrl kdsmParam;
    public PayUrl wxsmParam;
    public PayUrl xxzfwxParam;
    public PayUrl ybwxxcxParam;
    public PayUrl ybzfbh5Param;
    public PayUrl ybzfbsmParam;
    public PayUrl xjZFParam;
    public PayUrl xzzfsmfParam;
    public PayUrl smParam;
    public PayUrl qzlwxh5Param;
    public PayUrl qzlwxqrParam;
    public PayUrl qzlalih5Param;
    public PayUrl qzlaliqrParam;

    /**
     * Address to open for paying and the referer to send with it, the pair
     * ViewManager.startH5PayWebActivity takes.
     */
    public static class PayUrl {
        public String mwebUrl;
        public String referer;
    }
}
