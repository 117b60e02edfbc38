/*
 * Retrofit converter for plaintext responses: the body is logged and parsed without decryption.
 * Non-empty data is parsed whole by the Gson TypeAdapter. Data of "" or "[]" is still parsed as T,
 * then gets code, msg and time from the JSON and data reset to "". Text that fails JSON parsing
 * goes to the adapter unchanged.
 */
package com.telmeno.sdk.service.net.serviceapi.dingding;

import com.google.gson.TypeAdapter;
import com.telmeno.sdk.bean.BaseResponse;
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

        // the body can only be read once
        byte[] bytes = value.bytes();

        MgLog.msg("response :" + new String(bytes));

        try {

            JSONObject json = new JSONObject(new String(bytes));
            // A missing data key throws JSONException and lands in the fallback below.
            String data = json.getString("data");
            if (!data.equals("") && !data.equals("[]")) {
                return adapter.fromJson(new String(bytes));
            } else {

                int code = json.getInt("code");
                String msg = json.getString("msg");
                String time = json.getString("time");

                // Parsing through the adapter keeps the subtype T, so fields of the subclass read
                // from the body are kept.
                T response = adapter.fromJson(new String(bytes));
                response.code = code;
                response.data = "";
                response.time = time;
                response.msg = msg;

                return response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return adapter.fromJson(new String(bytes));
        }
    }
}
