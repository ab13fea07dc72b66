/*
 * Holds two API clients and an optional pending ad request. cancel stops that request when adCall
 * is set and does nothing while it is still null.
 */
package com.talsavan.funnyvideo.fragments;

import okhttp3.ResponseBody;

import com.talsavan.funnyvideo.api.AdApi;
import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiComponent;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.api.ApiService;

import retrofit2.Call;

public class AdRequestHolder {
    private final AdApi adApi = ApiComponent.getClient().create(AdApi.class);
    private final ApiService apiService = ApiClient.createService(ApiService.class, ApiConstants.BASE_URL);
    private Call<ResponseBody> adCall;

    public void cancel() {
        if (adCall != null) {
            adCall.cancel();
        }
    }
}
