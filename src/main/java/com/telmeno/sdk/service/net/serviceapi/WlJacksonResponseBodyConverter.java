/*
 * Retrofit converter that decrypts the body and then checks its data field. Non-empty data is
 * parsed whole by the Gson TypeAdapter. Data equal to "" or "[]" instead yields a plain
 * BaseResponse carrying code, msg, time and empty data. Text that fails JSON parsing is handed to
 * the adapter unchanged.
 */
package com.telmeno.sdk.service.net.serviceapi;

import com.google.gson.TypeAdapter;
import com.telmeno.sdk.bean.BaseResponse;
import com.telmeno.sdk.service.net.EncryptInterceptor;
import com.telmeno.sdk.util.MgLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class WlJacksonResponseBodyConverter<T extends BaseResponse> implements Converter<ResponseBody, T> {

    private TypeAdapter<T> adapter;

    WlJacksonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        EncryptInterceptor interceptor = new EncryptInterceptor();

        byte[] bytes = new byte[0];
        try {
            // A decryption failure is rethrown as IOException before any parsing starts.
            bytes = interceptor.decrypt(value.bytes());
        } catch (Exception e) {
            e.printStackTrace();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        MgLog.msg("response :" + new String(bytes));

        try {

            JSONObject json = new JSONObject(new String(bytes));
            // A missing data key throws JSONException and so takes the fallback path below.
            String data = json.getString("data");
            if (!data.equals("") && !data.equals("[]")) {
                return adapter.fromJson(new String(bytes));
            } else {

                int code = json.getInt("code");
                String msg = json.getString("msg");
                String time = json.getString("time");

                // The object built here is always a plain BaseResponse, whatever subtype T names.
                BaseResponse response = new BaseResponse();
                response.code = code;
                response.data = "";
                response.time = time;
                response.msg = msg;

                return (T) response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return adapter.fromJson(new String(bytes));
        }
    }
}
