/*
 * Generic server reply: a status code, a message, a time and a typed data payload.
 */
package com.telmeno.sdk.bean;

public class BaseResponse<T> {

    // 1 = success
    public int code;
    public String msg;
    public String time;
    public T data;
}
