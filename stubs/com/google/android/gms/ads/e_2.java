// Stand-in for the Google Mobile Ads SDK: AdView, a banner. A load answers no-fill unless
// i.fill is set, when the view shows a placeholder of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class e_2 extends FrameLayout {
    private d_2 size = d_2.g;
    private a_2 listener;

    public e_2(Context context) {
        super(context);
    }

    public void setAdSize(d_2 size) {
        this.size = size;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad; the answer is posted to the main looper. */
    public void a(c_2 request) {
        final boolean fill = i.fill;
        i.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    removeAllViews();
                    addView(i.placeholder(getContext(), "Ad", size.heightDp));
                }
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.b();
                } else {
                    listener.a(i.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Destroys the banner: it drops its placeholder and its listener. */
    public void c() {
        removeAllViews();
        listener = null;
    }
}
