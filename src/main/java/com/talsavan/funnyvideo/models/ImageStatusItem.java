package com.talsavan.funnyvideo.models;

/**
 * A status category: its name, image URL and category id. An entry with no name marks an ad row.
 */
public class ImageStatusItem {
    private String catId;
    private String name;
    private String imageUrl;

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
