/*
 * Wraps any View as a RecyclerView holder, so adapters can supply their own item views.
 */
package com.talsavan.funnyvideo.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GenericViewHolder<V extends View> extends RecyclerView.ViewHolder {
    public GenericViewHolder(V v) {
        super(v);
    }
}
