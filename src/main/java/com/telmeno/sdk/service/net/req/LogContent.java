/*
 * Text holder of an error-log message, sent as the text field of ReqErrorLog.
 */
package com.telmeno.sdk.service.net.req;

public class LogContent {

    public String content;
}
