package com.talsavan.funnyvideo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for the list rows.
 */
public class DateFormatter {

    private DateFormatter() {
    }

    /**
     * The date of the given epoch milliseconds in the default time zone, e.g. "05 Mar 2024".
     */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(timeMillis));
    }
}
