package com.talsavan.funnyvideo.utils;

/**
 * What a stream lookup tells about the video besides its streams.
 */
public class ExtractionMeta {
    private final String videoId;
    private final String title;

    public ExtractionMeta(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Null when the API gave none.
     */
    public String getTitle() {
        return title;
    }
}
