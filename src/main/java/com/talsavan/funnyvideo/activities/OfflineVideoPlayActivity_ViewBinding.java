package com.talsavan.funnyvideo.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavan.funnyvideo.R;

/**
 * Binds the image and video views of activity_offline_video_play. A missing view, or one of the
 * wrong type, throws IllegalStateException naming the field.
 */
public class OfflineVideoPlayActivity_ViewBinding implements Unbinder {
  private OfflineVideoPlayActivity target;

  public OfflineVideoPlayActivity_ViewBinding(OfflineVideoPlayActivity target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", VideoView.class);
  }

  @Override
  public void unbind() {
    OfflineVideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.videoview = null;
  }
}
