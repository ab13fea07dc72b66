package com.talsavan.funnyvideo.utils;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.api.ApiService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resolves a video watch link to its streams through the app's API. Subclasses receive the result
 * in onExtractionComplete, always on the main thread and always after extract has returned.
 */
public abstract class VideoLinkFetcher {
    private final Handler mainHandler;

    public VideoLinkFetcher(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Called once per extract: the streams keyed by itag with the video's details, or null for
     * both when the link holds no video id, the lookup fails or no stream is left.
     */
    public abstract void onExtractionComplete(SparseArray<VideoItem> videos, ExtractionMeta meta);

    /**
     * Takes the video id out of link with AdConfig.youtubeVideoIdRegex and asks the API for that
     * video's streams. Streams marked "adaptive" (video or audio alone) are kept only with
     * includeAdaptive, and webm ones only with includeWebm.
     */
    public void extract(String link, final boolean includeAdaptive, final boolean includeWebm) {
        final String videoId = findVideoId(link);
        final HttpUrl baseUrl = HttpUrl.parse(ApiConstants.BASE_URL);
        if (videoId == null || baseUrl == null) {
            deliverFailure();
            return;
        }
        ApiService apiService = ApiClient.createService(ApiService.class, baseUrl.toString());
        apiService.getVideoStreams(videoId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                SparseArray<VideoItem> videos = null;
                ExtractionMeta meta = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject root = new JSONObject(response.body().string());
                        videos = readStreams(root.getJSONArray("streams"), baseUrl, includeAdaptive, includeWebm);
                        String title = root.isNull("title") ? null : root.getString("title");
                        meta = new ExtractionMeta(videoId, title);
                    } catch (Exception e) {
                        videos = null;
                    }
                }
                if (videos == null || videos.size() == 0) {
                    onExtractionComplete(null, null);
                } else {
                    onExtractionComplete(videos, meta);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onExtractionComplete(null, null);
            }
        });
    }

    /**
     * The id is the first match of the regex; an empty match, no match or a regex that does not
     * compile gives null.
     */
    private static String findVideoId(String link) {
        if (link == null || AdConfig.youtubeVideoIdRegex == null) {
            return null;
        }
        try {
            Matcher matcher = Pattern.compile(AdConfig.youtubeVideoIdRegex).matcher(link);
            if (matcher.find() && !matcher.group().isEmpty()) {
                return matcher.group();
            }
        } catch (RuntimeException e) {
            // a bad regex from the remote settings counts as no id
        }
        return null;
    }

    /**
     * Each stream needs an itag and a url; a relative url is resolved against the API's base URL.
     * A missing height is -1 and a missing extension is "mp4".
     */
    private static SparseArray<VideoItem> readStreams(JSONArray streams, HttpUrl baseUrl,
                                                      boolean includeAdaptive, boolean includeWebm) throws Exception {
        SparseArray<VideoItem> videos = new SparseArray<>();
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            String extension = stream.optString("extension", "mp4");
            if (stream.optBoolean("adaptive", false) && !includeAdaptive) {
                continue;
            }
            if ("webm".equalsIgnoreCase(extension) && !includeWebm) {
                continue;
            }
            HttpUrl url = baseUrl.resolve(stream.getString("url"));
            if (url == null) {
                continue;
            }
            int itag = stream.getInt("itag");
            int height = stream.optInt("height", -1);
            videos.put(itag, new VideoItem(new VideoItem.Format(itag, extension, height), url.toString()));
        }
        return videos;
    }

    private void deliverFailure() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onExtractionComplete(null, null);
            }
        });
    }
}
