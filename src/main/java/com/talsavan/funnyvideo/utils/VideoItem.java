package com.talsavan.funnyvideo.utils;

/**
 * One playable stream of a video: where it is and its format.
 */
public class VideoItem {
    private final Format format;
    private final String url;

    public VideoItem(Format format, String url) {
        this.format = format;
        this.url = url;
    }

    public Format getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A stream's format: its itag, file extension and picture height, -1 when unknown.
     */
    public static class Format {
        private final int itag;
        private final String extension;
        private final int height;

        public Format(int itag, String extension, int height) {
            this.itag = itag;
            this.extension = extension;
            this.height = height;
        }

        public int getItag() {
            return itag;
        }

        public String getExtension() {
            return extension;
        }

        public int getHeight() {
            return height;
        }
    }
}
