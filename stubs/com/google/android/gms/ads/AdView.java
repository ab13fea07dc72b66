// Stand-in for the Google Mobile Ads SDK: AdView, a banner. A load answers no-fill unless
// MobileAds.fill is set, when the view shows a placeholder of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize size = AdSize.SMART_BANNER;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad; the answer is posted to the main looper. */
    public void loadAd(AdRequest request) {
        final boolean fill = MobileAds.fill;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    removeAllViews();
                    addView(MobileAds.placeholder(getContext(), "Ad", size.heightDp));
                }
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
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
