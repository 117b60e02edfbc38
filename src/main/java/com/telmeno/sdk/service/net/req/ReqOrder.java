/*
 * Inherits ReqToken, so every order request also carries the login token.
 */
package com.telmeno.sdk.service.net.req;

/**
 * Order details and cancel.
 */
public class ReqOrder extends ReqToken {

    public String order_id;
    public String type;
}
