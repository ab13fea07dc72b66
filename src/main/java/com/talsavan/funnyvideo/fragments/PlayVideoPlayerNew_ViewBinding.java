/*
 * Connects a PlayVideoPlayerNew to its layout: the constructor fills the annotated view fields by
 * id and attaches click listeners that call the four share handlers. Every lookup is required, so
 * a missing or mistyped view fails when binding. Each clickable view is kept so that unbind can
 * detach its listener and drop the reference.
 */
package com.talsavan.funnyvideo.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavan.funnyvideo.R;

public class PlayVideoPlayerNew_ViewBinding implements Unbinder {
    private PlayVideoPlayerNew target;
    private View instaView;
    private View whatsappView;
    private View facebookView;
    private View moreView;

    /**
     * source is the root view searched for every id; target receives the fields and the handler
     * calls.
     */
    public PlayVideoPlayerNew_ViewBinding(PlayVideoPlayerNew target, View source) {
        this.target = target;

        target.rvRelatedVideoList = Utils.findRequiredViewAsType(source, R.id.rvRelatedVideoList, "field 'rvRelatedVideoList'", RecyclerView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.errortext = Utils.findRequiredViewAsType(source, R.id.errortext, "field 'errortext'", TextView.class);
        target.progrss = Utils.findRequiredViewAsType(source, R.id.progrss, "field 'progrss'", ProgressBar.class);
        // The scroll view is stored in the field named dfd, matching that field's BindView
        // annotation.
        target.dfd = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'dfd'", ScrollView.class);
        target.mainLinear = Utils.findRequiredViewAsType(source, R.id.mainLinear, "field 'mainLinear'", LinearLayout.class);
        target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.lnrWhatsapp, "method 'onWhatsapp'");
        whatsappView = view;
        // Repeat clicks that arrive before the listener re-enables itself are ignored, so a quick
        // double tap starts only one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onWhatsapp(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrInsta, "method 'onInsta'");
        instaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onInsta(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrFacebook, "method 'onFacebook'");
        facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onFacebook(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrMore, "method 'onMoreClick'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onMoreClick(v);
            }
        });
    }

    /**
     * Clears the target first, then detaches each click listener and drops the view; it must run
     * at most once, because it reads the same fields it sets to null.
     */
    public void unbind() {
        target = null;
        whatsappView.setOnClickListener(null);
        whatsappView = null;
        instaView.setOnClickListener(null);
        instaView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
