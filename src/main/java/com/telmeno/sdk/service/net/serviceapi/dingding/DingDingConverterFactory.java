/*
 * Unlike WlGsonConverterFactory, request bodies bypass ApiClient.encrypt. Responses are read the
 * same way, through a Gson adapter for the declared type wrapped in this package's
 * WlJacksonResponseBodyConverter.
 */
package com.telmeno.sdk.service.net.serviceapi.dingding;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The robot takes and answers plain JSON.
 */
public class DingDingConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new WlJacksonResponseBodyConverter(gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // A ReqErrorLog whose text.content is "x" goes out as a JSON object holding
                // msgtype "text" and text {"content":"x"}, typed application/json in UTF-8.
                return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(value));
            }
        };
    }
}
