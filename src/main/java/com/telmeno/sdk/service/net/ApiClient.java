/*
 * Makes Retrofit service instances and encrypted request bodies; base URLs are read by key from an
 * asset file through FileUtil using the application context.
 */
package com.telmeno.sdk.service.net;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.telmeno.sdk.download.DownloadControl;
import com.w58.sdk.utils.FileUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit clients; base addresses come from wan58sdk_config.properties.
 */
public class ApiClient {

    public static <T> T create(Class<T> api, String urlKey, Converter.Factory factory) {
        // DownloadControl keeps the application context from initApplication.
        Context app = DownloadControl.getImpl().getContext();
        // Each call builds a new Retrofit, so callers keep the returned service; the RxJava2
        // adapter lets service methods return Observables.
        return new Retrofit.Builder()
                .baseUrl(FileUtil.assetFileName(app, urlKey))
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(api);
    }

    /**
     * The request object's JSON, signed and encrypted by EncryptInterceptor.
     */
    public static RequestBody encrypt(String json) throws IOException {
        try {
            // Sent as plain text because the body is the encrypted string, not JSON.
            return RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), new EncryptInterceptor().encrypt(json));
        } catch (Exception e) {
            // Any encryption failure is wrapped in IOException, so callers catch only that one
            // type.
            throw new IOException(e);
        }
    }
}
