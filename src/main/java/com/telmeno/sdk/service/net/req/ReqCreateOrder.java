/*
 * Body of ServiceApi2.createOrder, filled by PayActivity; money holds the amount as text, such as
 * "6.0".
 */
package com.telmeno.sdk.service.net.req;

public class ReqCreateOrder extends ReqToken {

    public String pay_type;
    public String money;
    public String role_id;
    public String role_name;
    public String role_level;
    public String server_id;
    public String server_name;
    public String product_name;
    public String attach;
}
