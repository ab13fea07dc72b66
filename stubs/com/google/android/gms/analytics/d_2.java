// Stand-in for Google Analytics: GoogleAnalytics, the factory of trackers.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class d_2 {
    private final Context context;

    private d_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The factory for this app (a new one each time, so that it reads the current resources). */
    public static d_2 a(Context context) {
        return new d_2(context);
    }

    /**
     * A new tracker for the configuration in the given XML resource: its string "ga_trackingId"
     * (the other settings have nothing to act on here).
     */
    public Tracker a(int configResId) {
        String trackingId = null;
        try (XmlResourceParser xml = context.getResources().getXml(configResId)) {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(xml.getName())
                        && "ga_trackingId".equals(xml.getAttributeValue(null, "name"))) {
                    trackingId = xml.nextText().trim();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable tracker configuration " + configResId, e);
        }
        return new Tracker(trackingId);
    }
}
