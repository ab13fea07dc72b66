package com.talsavan.funnyvideo.fragments;

import a.ad;

import com.talsavan.funnyvideo.api.AdApi;
import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiComponent;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.api.ApiService;

import d.b_2;

/**
 * Holds one ad call so it can be cancelled.
 */
public class AdRequestHolder {
    private final AdApi adApi = ApiComponent.getClient().a(AdApi.class);
    private final ApiService apiService = ApiClient.createService(ApiService.class, ApiConstants.BASE_URL);
    private b_2<ad> adCall;

    /**
     * Does nothing while no call is held.
     */
    public void cancel() {
        if (adCall != null) {
            adCall.a();
        }
    }
}
