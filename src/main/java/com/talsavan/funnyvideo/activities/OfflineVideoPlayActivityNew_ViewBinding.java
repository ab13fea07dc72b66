/*
 * ButterKnife binding for OfflineVideoPlayActivityNew: the constructor finds the video view, its
 * controller, the video layout and the image view in source by ID and assigns them to the
 * activity's fields, failing if a view is missing or of the wrong type. unbind sets the four
 * fields back to null.
 */
package com.talsavan.funnyvideo.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavan.funnyvideo.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class OfflineVideoPlayActivityNew_ViewBinding implements Unbinder {
  private OfflineVideoPlayActivityNew target;

  public OfflineVideoPlayActivityNew_ViewBinding(OfflineVideoPlayActivityNew target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", UniversalVideoView.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
    target.mVideoLayout = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    OfflineVideoPlayActivityNew target = this.target;
    // target is cleared by the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mMediaController = null;
    target.mVideoLayout = null;
    target.img = null;
  }
}
