// Stand-in for the Facebook Audience Network SDK: AdChoicesView, a small label beside a native ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class b_2 extends TextView {
    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public b_2(Context context, n ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
