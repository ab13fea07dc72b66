package com.talsavan.funnyvideo.api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services. All of them share one OkHttp client and deliver their callbacks on the
 * main thread, as Retrofit does on a device.
 */
public class ApiClient {
    private static OkHttpClient httpClient;

    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /**
     * A Retrofit for baseUrl with the Gson converter. Retrofit only recognises Android by a Dalvik
     * VM, so the main-thread callback executor is given here explicitly.
     */
    static Retrofit buildRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return buildRetrofit(baseUrl).create(serviceClass);
    }
}
