package com.talsavan.funnyvideo.api;

/**
 * Where the app's API lives. Not final, like the AdConfig fields, so a run or a test can point
 * the app at another server before the first call.
 */
public class ApiConstants {
    /**
     * The API server on this machine (stubs/server/api_server.py, started with --port 8080). Must
     * end with "/", as Retrofit requires of a base URL.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";
}
