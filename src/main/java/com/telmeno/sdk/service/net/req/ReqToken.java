/*
 * Base of the token-bearing requests; subclasses such as ReqOrder and ReqCreateOrder add only
 * their own fields.
 */
package com.telmeno.sdk.service.net.req;

import com.telmeno.sdk.entity.BaseRequset;

/**
 * A request of the logged-in account (logout, real-name check, pay types and amounts, order list).
 */
public class ReqToken extends BaseRequset {

    public String token;
}
