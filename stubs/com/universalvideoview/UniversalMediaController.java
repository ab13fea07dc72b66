// Stand-in for the UniversalVideoView library (com.universalvideoview), which is not served: the
// controller overlay with a title, play/pause, a seek bar with times and the fullscreen toggle.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Laid over a UniversalVideoView (usually both fill the same FrameLayout). Its views are built in
 * code: the title along the top, the controls along the bottom. The overlay hides itself a few
 * seconds after it was shown; a touch on it or on the video shows or hides it.
 */
public class UniversalMediaController extends FrameLayout {

    /** How long the overlay stays visible after being shown, in milliseconds. */
    private static final int SHOW_TIMEOUT_MS = 3000;
    private static final int PROGRESS_INTERVAL_MS = 1000;

    private final TextView titleView;
    private final LinearLayout controlBar;
    private final ImageButton playPauseButton;
    private final ImageButton fullscreenButton;
    private final SeekBar seekBar;
    private final TextView currentTimeView;
    private final TextView totalTimeView;

    private UniversalVideoView videoView;
    private boolean showing;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing && videoView != null && videoView.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(8);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setBackgroundColor(0x99000000);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));

        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        controlBar.setBackgroundColor(0x99000000);
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        playPauseButton = new ImageButton(context);
        playPauseButton.setBackgroundColor(Color.TRANSPARENT);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        controlBar.addView(playPauseButton);

        currentTimeView = timeView(context);
        controlBar.addView(currentTimeView);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && videoView != null) {
                    videoView.seekTo(progress);
                    currentTimeView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stay visible while the user drags.
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show();
            }
        });
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        totalTimeView = timeView(context);
        controlBar.addView(totalTimeView);

        fullscreenButton = new ImageButton(context);
        fullscreenButton.setBackgroundColor(Color.TRANSPARENT);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setContentDescription("Fullscreen");
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.setFullscreen(!videoView.isFullscreen());
                }
                show();
            }
        });
        controlBar.addView(fullscreenButton);

        hideNow();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(showing && title != null && !title.isEmpty() ? VISIBLE : GONE);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        updateState();
    }

    /**
     * Shows the overlay and schedules it to hide again.
     */
    void show() {
        showing = true;
        CharSequence title = titleView.getText();
        titleView.setVisibility(title != null && title.length() > 0 ? VISIBLE : GONE);
        controlBar.setVisibility(VISIBLE);
        updateState();
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIMEOUT_MS);
    }

    void hide() {
        hideNow();
    }

    void toggle() {
        if (showing) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Brings the buttons and the progress in line with the video view's state.
     */
    void updateState() {
        boolean playing = videoView != null && videoView.isPlaying();
        playPauseButton.setImageResource(playing
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription(playing ? "Pause" : "Play");
        boolean fullscreen = videoView != null && videoView.isFullscreen();
        fullscreenButton.setContentDescription(fullscreen ? "Exit fullscreen" : "Fullscreen");
        removeCallbacks(progressRunnable);
        if (showing) {
            progressRunnable.run();
        }
    }

    /** A touch on the overlay shows or hides it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggle();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }

    private void hideNow() {
        showing = false;
        titleView.setVisibility(GONE);
        controlBar.setVisibility(GONE);
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
    }

    private void togglePlayPause() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        show();
    }

    private void updateProgress() {
        if (videoView == null) {
            return;
        }
        int duration = Math.max(0, videoView.getDuration());
        int position = Math.max(0, videoView.getCurrentPosition());
        seekBar.setMax(duration);
        seekBar.setProgress(Math.min(position, duration));
        currentTimeView.setText(formatTime(position));
        totalTimeView.setText(formatTime(duration));
    }

    private TextView timeView(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(dp(4), 0, dp(4), 0);
        view.setText(formatTime(0));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static String formatTime(int millis) {
        int totalSeconds = millis / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
