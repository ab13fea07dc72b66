// Stand-in for the Appnext SDK: NativeAd. A load answers no-fill unless Appnext.fill is set, when
// the ad gives plain placeholder texts and gray images.
package com.appnext.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.appnext.base.Appnext;
import com.appnext.core.AppnextError;

import java.util.List;

public class NativeAd {
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    /** The placeholder has no privacy-policy mark to colour. */
    public void setPrivacyPolicyColor(int color) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad; the answer is posted to the main looper. */
    public void loadAd(NativeAdRequest request) {
        loaded = false;
        final boolean fill = Appnext.fill;
        Appnext.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, new AppnextError(AppnextError.NO_ADS));
                }
            }
        });
    }

    public String getAdTitle() {
        return loaded ? "Placeholder ad" : null;
    }

    public String getAdDescription() {
        return loaded ? "A placeholder in place of an ad." : null;
    }

    public String getStoreRating() {
        return loaded ? "0" : null;
    }

    /** There is no icon to download: the stand-in's icon is a plain gray image. */
    public String getIconURL() {
        return null;
    }

    /** Shows the ad's image in the view: a plain gray one. */
    public void downloadAndDisplayImage(ImageView view, String url) {
        if (loaded && view != null) {
            view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }

    public void setMediaView(MediaView view) {
        if (loaded && view != null) {
            view.setBackgroundColor(Color.LTGRAY);
        }
    }

    /** Registers the views whose click counts as a click on the ad. */
    public void registerClickableViews(List<View> views) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
    }

    public void setNativeAdView(NativeAdView view) {
        if (loaded && view != null && listener != null) {
            listener.adImpression(this);
        }
    }
}
