// Stand-in for the Facebook Audience Network SDK: AdView, a banner. A load answers no-fill unless
// AdSettings.fill is set, when the view shows a placeholder of its size.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final AdSize size;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad; the answer is posted to the main looper. */
    public void loadAd() {
        final boolean fill = AdSettings.fill;
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    removeAllViews();
                    addView(AdSettings.placeholder(getContext(), "Ad", size.heightDp));
                }
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(AdView.this);
                } else {
                    listener.onError(AdView.this, AdSettings.noFill());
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
