// Stand-in for the BannerSlider library (ss.com.bannerslider), which is not served: a view that
// shows its banners' images one after another.
package ss.com.bannerslider.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.banners.Banner;

/**
 * Shows one banner at a time in an ImageView and moves to the next every few seconds, wrapping
 * round after the last. It cycles only while attached to a window and only with two or more
 * banners.
 */
public class BannerSlider extends FrameLayout {

    /** Time each banner stays on screen, in milliseconds. */
    private static final long INTERVAL_MS = 4000;

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Banner> banners = new ArrayList<>();
    private int current;
    private boolean cycling;

    private final Runnable nextBanner = new Runnable() {
        @Override
        public void run() {
            cycling = false;
            if (banners.isEmpty()) {
                return;
            }
            current = (current + 1) % banners.size();
            showCurrent();
            scheduleNext();
        }
    };

    public BannerSlider(Context context) {
        this(context, null);
    }

    public BannerSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the banners and shows the first of them.
     */
    public void setBanners(List<Banner> newBanners) {
        stopCycling();
        banners.clear();
        if (newBanners != null) {
            banners.addAll(newBanners);
        }
        current = 0;
        showCurrent();
        scheduleNext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCycling();
        super.onDetachedFromWindow();
    }

    private void showCurrent() {
        if (banners.isEmpty()) {
            imageView.setImageDrawable(null);
        } else {
            banners.get(current).loadInto(imageView);
        }
    }

    private void scheduleNext() {
        if (!cycling && banners.size() > 1 && isAttachedToWindow()) {
            cycling = true;
            handler.postDelayed(nextBanner, INTERVAL_MS);
        }
    }

    private void stopCycling() {
        handler.removeCallbacks(nextBanner);
        cycling = false;
    }
}
