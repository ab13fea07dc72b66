/*
 * ButterKnife binding that copies the six views of an inflated layout into
 * DownloadDialogFragment's fields and sets them back to null on unbind.
 */
package com.talsavan.funnyvideo.fragments;

import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavan.funnyvideo.R;

public class DownloadDialogFragment_ViewBinding implements Unbinder {
  private DownloadDialogFragment target;

  /**
   * Called by ButterKnife.bind with the fragment and its inflated root view.
   */
  public DownloadDialogFragment_ViewBinding(DownloadDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is of another class, naming the field
    // in the message, so a layout change surfaces at bind time.
    target.cardDownload = Utils.findRequiredViewAsType(source, R.id.cardDownload, "field 'cardDownload'", CardView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutProgress, "field 'layoutProgress'", RelativeLayout.class);
    target.scene = Utils.findRequiredViewAsType(source, R.id.scene, "field 'scene'", ImageView.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.txtSize, "field 'txtSize'", TextView.class);
    target.splash_screen_progress_bar = Utils.findRequiredViewAsType(source, R.id.splash_screen_progress_bar, "field 'splash_screen_progress_bar'", ProgressBar.class);
    target.txtTotalSize = Utils.findRequiredViewAsType(source, R.id.txtTotalSize, "field 'txtTotalSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw, instead of
    // nulling the fields twice.
    this.target = null;

    target.cardDownload = null;
    target.layoutProgress = null;
    target.scene = null;
    target.txtSize = null;
    target.splash_screen_progress_bar = null;
    target.txtTotalSize = null;
  }
}
