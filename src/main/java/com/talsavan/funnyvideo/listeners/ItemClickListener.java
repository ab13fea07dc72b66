package com.talsavan.funnyvideo.listeners;

import android.support.v7.widget.CardView;

import com.talsavan.funnyvideo.models.RelatedVideo;

/**
 * Told by the video list adapters when a row's card is tapped.
 */
public interface ItemClickListener {
    /**
     * @param card the tapped row's card view
     * @param item the video (or app item) shown in that row
     */
    void onRelatedVideoClick(CardView card, RelatedVideo item);
}
