/*
 * Body of ServiceDingDingApi.log; msgtype starts as "text" on every new instance.
 */
package com.telmeno.sdk.service.net.req;

/**
 * A DingTalk robot text message.
 */
public class ReqErrorLog {

    public String msgtype = "text";
    public LogContent text;
}
