package com.talsavan.funnyvideo.api;

import com.talsavan.funnyvideo.models.CategoryResponse;
import com.talsavan.funnyvideo.models.ImageStatusItem;
import com.talsavan.funnyvideo.models.MoreApp;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's API. Every path is relative to the base URL the service was created with.
 */
public interface ApiService {
    /**
     * The remote settings object, kept raw so it can be both applied and cached as it came.
     */
    @GET("appsettings")
    Call<ResponseBody> getAppSettings();

    @GET("moreapps")
    Call<ArrayList<MoreApp>> getMoreApps();

    /**
     * Video categories: an object whose "categories" array holds Category entries.
     */
    @GET("categories")
    Call<CategoryResponse> getCategories();

    /**
     * One video category's list, kept raw: an object whose "items" array holds RelatedVideo
     * entries, saved as it came for the listing and the player's related list.
     */
    @GET("videos/{catId}")
    Call<ResponseBody> getCategoryVideos(@Path("catId") String catId);

    /**
     * Status categories of one language.
     */
    @GET("statuscategories/{langId}")
    Call<ArrayList<ImageStatusItem>> getStatusCategories(@Path("langId") String langId);

    /**
     * A JSON array of image URLs.
     */
    @GET("imagestatus/{catId}/{langId}")
    Call<ArrayList> getImageStatuses(@Path("catId") String catId, @Path("langId") String langId);

    /**
     * An object whose "items" array holds QuoteItem entries; left untyped so it can be cached
     * whole.
     */
    @GET("textstatus/{catId}/{langId}")
    Call<Object> getTextStatuses(@Path("catId") String catId, @Path("langId") String langId);

    /**
     * The streams of one video: an object with "title" and a "streams" array (itag, url, height,
     * extension). Kept raw; VideoLinkFetcher reads it.
     */
    @GET("streams/{videoId}")
    Call<ResponseBody> getVideoStreams(@Path("videoId") String videoId);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
