// Stand-in for the Facebook Audience Network SDK: AdView, a banner. A load answers no-fill unless
// AdSettings.fill is set, when the view shows a placeholder of its size.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class g extends FrameLayout implements a_2 {
    private final f size;
    private d_2 listener;

    public g(Context context, String placementId, f size) {
        super(context);
        this.size = size;
    }

    public void setAdListener(d_2 listener) {
        this.listener = listener;
    }

    /** Loads the ad; the answer is posted to the main looper. */
    public void a() {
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
                    listener.a(g.this);
                } else {
                    listener.a(g.this, AdSettings.noFill());
                }
            }
        });
    }

    /** Destroys the banner: it drops its placeholder and its listener. */
    public void b() {
        removeAllViews();
        listener = null;
    }
}
