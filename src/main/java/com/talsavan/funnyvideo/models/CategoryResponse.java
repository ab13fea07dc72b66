package com.talsavan.funnyvideo.models;

import java.util.ArrayList;

/**
 * The API's category answer: {"categories": [Category, ...]}.
 */
public class CategoryResponse {
    private ArrayList<Category> categories = new ArrayList<>();

    /**
     * Never null: a missing "categories" key leaves the empty list.
     */
    public ArrayList<Category> getCategories() {
        return categories == null ? new ArrayList<Category>() : categories;
    }
}
