// Stand-in for the Facebook Audience Network SDK: MediaView, which shows a plain gray box for a
// loaded native ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        setBackgroundColor(ad != null && ad.isLoaded() ? Color.LTGRAY : Color.TRANSPARENT);
    }
}
