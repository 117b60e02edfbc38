/*
 * Retrofit converter factory for ServiceApi, built on one shared Jackson ObjectMapper. For
 * responses it picks the type to read, preferring an ItemType annotation over the declared type,
 * and wraps a reader for that type. For request bodies it writes the value as JSON text and hands
 * it to ApiClient.encrypt.
 */
package com.telmeno.sdk.service.net;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class WlJacksonConverterFactory extends Converter.Factory {

    /**
     * Unknown JSON fields are skipped instead of failing the read.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Type read = type;
        for (Annotation annotation : annotations) {
            if (annotation instanceof ItemType) {
                // For orderList the declared type is BaseEntity, so the reader is built for
                // OrderItem instead.
                read = ((ItemType) annotation).value();
            }
        }
        return new WlJacksonResponseBodyConverter(mapper.readerFor(mapper.constructType(read)), mapper);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                return ApiClient.encrypt(mapper.writeValueAsString(value));
            }
        };
    }
}
