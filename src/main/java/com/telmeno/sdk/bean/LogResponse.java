/*
 * Reply shape that adds errcode and errmsg to the common response fields.
 */
package com.telmeno.sdk.bean;

/**
 * The DingTalk robot's answer.
 */
public class LogResponse extends BaseResponse<Object> {

    public int errcode;
    public String errmsg;
}
