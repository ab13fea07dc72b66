package com.talsavan.funnyvideo.models;

/**
 * A video category from the API (catId, name, image) or a language from the wishes.json asset
 * (languageName, title, query). An entry with no name marks an ad row in the category list.
 */
public class Category {
    private String catId;
    private String name;
    private String image;
    private String languageName;
    private String title;
    private String query;

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getTitle() {
        return title;
    }

    public String getQuery() {
        return query;
    }
}
