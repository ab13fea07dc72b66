package com.talsavan.funnyvideo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Remembers the day on which each key (a cached list's name) was last saved, so a cached list is
 * fetched again at most once a day.
 *
 * The days live in their own preferences file, not in the default preferences: MyApplication
 * clears those on every process start, which would make every list count as changed after a
 * relaunch even though its cached file is still from today.
 */
public class DailyRefreshTracker {
    static final String PREFS_NAME = "daily_refresh_tracker";
    /** The day start() last ran on. */
    static final String CURRENT_DAY = "current_day";
    /** Prefix of each key's saved day, so no key can collide with CURRENT_DAY. */
    static final String KEY_PREFIX = "saved_day_";

    private final SharedPreferences preferences;

    public DailyRefreshTracker(Context context) {
        Context appContext = context.getApplicationContext();
        preferences = (appContext != null ? appContext : context)
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Records today as the current day. When the day recorded before is another one, the days
     * saved for keys on earlier days are dropped first: those keys are due again anyway, and this
     * keeps the file from growing with names no longer used.
     */
    public void start() {
        String today = today();
        if (today.equals(preferences.getString(CURRENT_DAY, null))) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_PREFIX) && !today.equals(entry.getValue())) {
                editor.remove(entry.getKey());
            }
        }
        editor.putString(CURRENT_DAY, today);
        editor.apply();
    }

    /**
     * True unless saveDay(key) was called today (a key never saved counts as changed).
     */
    public boolean isDayChanged(String key) {
        return !today().equals(preferences.getString(KEY_PREFIX + key, null));
    }

    /**
     * Remembers today as the day key was saved.
     */
    public void saveDay(String key) {
        preferences.edit().putString(KEY_PREFIX + key, today()).apply();
    }

    /**
     * Today's date in the default time zone, e.g. "20240305".
     */
    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
