package com.talsavan.funnyvideo.models;

import com.google.gson.annotations.SerializedName;

/**
 * A video in a list. It comes in two shapes: flat (videoId, title, thumbnailUrl, or details with
 * its own title and thumbnails) or nested (id.videoId and snippet with title and thumbnails). An
 * entry with appPackage is an app to open in the store, one with adInfo is labelled as an ad, and
 * one with no title at all marks an ad row.
 */
public class RelatedVideo {
    private String videoId;
    private String title;
    private String thumbnailUrl;
    private String appPackage;
    private AdInfo adInfo;
    private Details details;
    private Id id;
    private Details snippet;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public Details getDetails() {
        return details;
    }

    public Id getId() {
        return id;
    }

    public Details getSnippet() {
        return snippet;
    }

    /**
     * Marks a sponsored entry; only its presence is read.
     */
    public static class AdInfo {
    }

    public static class Id {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    /** A title with thumbnails: the flat shape's details and the nested shape's snippet. */
    public static class Details {
        private String title;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    /**
     * {"default": {"url": ...}, "high": {"url": ...}}: the small picture for list rows, the large
     * one for the player.
     */
    public static class Thumbnails {
        @SerializedName("default")
        private Thumbnail thumbnail;
        @SerializedName("high")
        private Thumbnail image;

        public Thumbnail getThumbnail() {
            return thumbnail;
        }

        public Thumbnail getImage() {
            return image;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
