/*
 * Holds the BannerAdListener given at construction and its own AdRequestHolder; refresh() only
 * calls cancel() on that holder.
 */
package com.talsavan.funnyvideo.fragments;

import com.talsavan.funnyvideo.listeners.BannerAdListener;

public class RefreshHelper {
    private final AdRequestHolder loader = new AdRequestHolder();
    private final BannerAdListener listener;

    public RefreshHelper(BannerAdListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        this.loader.cancel();
    }
}
