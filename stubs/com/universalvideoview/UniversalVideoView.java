// Stand-in for the UniversalVideoView library (com.universalvideoview), which is not served: a
// VideoView that drives a UniversalMediaController, switches fullscreen and reports to a callback.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * Playback itself (setVideoPath, start, pause, seekTo, isPlaying, stopPlayback,
 * getCurrentPosition) is the platform VideoView's. This class adds the controller, the
 * fullscreen state and the VideoViewCallback events.
 */
public class UniversalVideoView extends VideoView {

    /**
     * Events of the player. onScaleChange is where the owner resizes its layout for fullscreen.
     */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback callback;
    private UniversalMediaController controller;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    /** The player of the current video, known once it is prepared. */
    private MediaPlayer mediaPlayer;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The platform view holds these internal listeners for good; the owner's listeners are
        // kept here and called from them.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (controller != null) {
                    controller.show();
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (controller != null) {
                    controller.show();
                }
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (callback != null) {
                        callback.onBufferingStart(mp);
                    }
                    return true;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (callback != null) {
                        callback.onBufferingEnd(mp);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Attaches the controller that shows this view's state and drives it.
     */
    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    @Override
    public void start() {
        super.start();
        if (callback != null) {
            callback.onStart(mediaPlayer);
        }
        if (controller != null) {
            controller.updateState();
        }
    }

    @Override
    public void pause() {
        boolean wasPlaying = isPlaying();
        super.pause();
        if (wasPlaying && callback != null) {
            callback.onPause(mediaPlayer);
        }
        if (controller != null) {
            controller.updateState();
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        mediaPlayer = null;
        if (controller != null) {
            controller.updateState();
        }
    }

    /**
     * Enters or leaves fullscreen: the controller's toggle follows and the callback's
     * onScaleChange lets the owner resize its layout.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (controller != null) {
            controller.updateState();
        }
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    /** A touch shows or hides the controller. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && controller != null) {
            controller.toggle();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
