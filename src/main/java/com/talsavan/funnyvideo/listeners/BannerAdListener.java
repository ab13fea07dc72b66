package com.talsavan.funnyvideo.listeners;

/**
 * Marks a screen that hosts a banner ad and hands itself to RefreshHelper, which cancels the
 * pending ad request when that screen is cancelled or dismissed. No callbacks are declared: no
 * caller invokes any on it.
 */
public interface BannerAdListener {
}
