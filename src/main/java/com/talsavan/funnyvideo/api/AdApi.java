package com.talsavan.funnyvideo.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * File downloads for the share dialog.
 */
public interface AdApi {
    /**
     * Streams the body instead of buffering it, so large files can be copied chunk by chunk. An
     * absolute url replaces the base URL.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
