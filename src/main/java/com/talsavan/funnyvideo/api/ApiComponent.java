package com.talsavan.funnyvideo.api;

import retrofit2.Retrofit;

/**
 * The Retrofit client for the app's API; callers create their service interfaces from it.
 */
public class ApiComponent {
    /**
     * Built on each call, so a changed ApiConstants.BASE_URL takes effect for later callers.
     */
    public static Retrofit getClient() {
        return ApiClient.buildRetrofit(ApiConstants.BASE_URL);
    }
}
