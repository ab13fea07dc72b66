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

public class n implements a_2 {
    private d_2 listener;
    private boolean loaded;
    private final List<View> registered = new ArrayList<>();

    public n(Context context, String placementId) {
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    /** Loads the ad; the answer is posted to the main looper. */
    public void c() {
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
                    listener.a(n.this);
                } else {
                    listener.a(n.this, AdSettings.noFill());
                }
            }
        });
    }

    boolean isLoaded() {
        return loaded;
    }

    /** Title. */
    public String g() {
        return loaded ? "Placeholder ad" : null;
    }

    /** Body. */
    public String h() {
        return loaded ? "A placeholder in place of an ad." : null;
    }

    /** Call to action. */
    public String i() {
        return loaded ? "Open" : null;
    }

    /** Social context. */
    public String j() {
        return loaded ? "Sponsored" : null;
    }

    /** The icon, a plain gray image. */
    public Drawable e() {
        return loaded ? new ColorDrawable(Color.LTGRAY) : null;
    }

    /** Shows the icon in the view. */
    public static void a(Drawable icon, ImageView view) {
        if (icon != null && view != null) {
            view.setImageDrawable(icon);
        }
    }

    /** Registers the views whose click counts as a click on the ad. */
    public void a(View container, List<View> clickable) {
        u();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(n.this);
                }
            }
        };
        for (View view : clickable) {
            view.setOnClickListener(click);
            registered.add(view);
        }
        if (listener != null) {
            listener.c(this);
        }
    }

    /** Unregisters the views registered before. */
    public void u() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }
}
