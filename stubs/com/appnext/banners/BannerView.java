// Stand-in for the Appnext SDK: BannerView. A load answers no-fill unless Appnext.fill is set,
// when the view shows a placeholder of its size.
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appnext.base.Appnext;
import com.appnext.core.AppnextError;

public class BannerView extends FrameLayout {
    private String placementId;
    private BannerSize size = BannerSize.BANNER;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize size) {
        this.size = size;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /** Loads an ad; the answer is posted to the main looper. */
    public void loadAd(BannerAdRequest request) {
        final boolean fill = Appnext.fill;
        Appnext.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    removeAllViews();
                    TextView placeholder = new TextView(getContext());
                    placeholder.setText("Ad");
                    placeholder.setGravity(Gravity.CENTER);
                    placeholder.setBackgroundColor(Color.LTGRAY);
                    placeholder.setHeight((int) (size.heightDp
                            * getResources().getDisplayMetrics().density));
                    addView(placeholder);
                }
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(placementId);
                } else {
                    listener.onError(new AppnextError(AppnextError.NO_ADS));
                }
            }
        });
    }

    /** Destroys the banner: it drops its placeholder and its listener. */
    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
