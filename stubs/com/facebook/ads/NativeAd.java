// Stand-in for the Facebook Audience Network SDK: NativeAd. A load answers no-fill unless
// AdSettings.fill is set, when the ad gives plain placeholder texts and a gray icon.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;
    private boolean loaded;
    private final List<View> registered = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad; the answer is posted to the main looper. */
    public void loadAd() {
        loaded = false;
        final boolean fill = AdSettings.fill;
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, AdSettings.noFill());
                }
            }
        });
    }

    boolean isLoaded() {
        return loaded;
    }

    /** Title. */
    public String getAdTitle() {
        return loaded ? "Placeholder ad" : null;
    }

    /** Body. */
    public String getAdBody() {
        return loaded ? "A placeholder in place of an ad." : null;
    }

    /** Call to action. */
    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    /** Social context. */
    public String getAdSocialContext() {
        return loaded ? "Sponsored" : null;
    }

    /** The icon, a plain gray image. */
    public Drawable getAdIcon() {
        return loaded ? new ColorDrawable(Color.LTGRAY) : null;
    }

    /** Shows the icon in the view. */
    public static void downloadAndDisplayImage(Drawable icon, ImageView view) {
        if (icon != null && view != null) {
            view.setImageDrawable(icon);
        }
    }

    /** Registers the views whose click counts as a click on the ad. */
    public void registerViewForInteraction(View container, List<View> clickable) {
        unregisterView();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View view : clickable) {
            view.setOnClickListener(click);
            registered.add(view);
        }
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    /** Unregisters the views registered before. */
    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }
}
