/*
 * Base RxJava observer that reduces each result to either onSuccess or onFail. onNext sends a
 * BaseResponse with code 1 to onSuccess. Any other code fails with the server's msg, and any
 * non-BaseResponse fails with a fixed message. onError maps the throwable's type to an
 * ExceptionReason, and onException turns that into a fixed message for onFail, so subclasses only
 * implement those two callbacks. onSubscribe keeps no Disposable.
 */
package com.telmeno.sdk.service.net.serviceapi;

import com.fasterxml.jackson.core.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.telmeno.sdk.bean.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public abstract class DefaultObserver<T> implements Observer<T> {

    public DefaultObserver() {
        super();
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T data) {
        if (data instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) data;
            // Code 1 is the only success value; every other code, including 0, goes to onFail with
            // msg.
            if (response.code != 1) {
                onFail(response.msg);
                return;
            }
            onSuccess(data);
        } else {
            onFail("数据结构不符合规范");
        }
    }

    @Override
    public void onError(Throwable e) {

        // Checks run top down on the throwable's own type, not its cause. A socket timeout is an
        // InterruptedIOException, so it maps to CONNECT_TIMEOUT. An IOException that only wraps a
        // parse error falls to UNKNOWN_ERROR.
        if (e instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFail(String errMsg);

    /**
     * 请求异常
     */
    public void onException(ExceptionReason reason) {
        // Each reason maps to one fixed message. Subclasses may override this method to react to
        // the reason itself.
        switch (reason) {
            case CONNECT_ERROR:
                onFail("连接错误");
                break;

            case CONNECT_TIMEOUT:
                onFail("连接超时");
                break;

            case BAD_NETWORK:
                onFail("网络问题");
                break;

            case PARSE_ERROR:
                onFail("解析数据失败");
                break;
            default:
                onFail("未知错误");
                break;

        }
    }

    /**
     * 请求异常原因
     */
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }
}
