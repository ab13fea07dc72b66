package com.talsavan.funnyvideo.models;

/**
 * A text status. An item with no text marks an ad row.
 */
public class QuoteItem {
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
