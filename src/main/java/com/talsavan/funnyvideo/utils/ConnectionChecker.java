package com.talsavan.funnyvideo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the system, through the application instance, whether a network is connected.
 */
public class ConnectionChecker {

    private ConnectionChecker() {
    }

    /**
     * False when the application has not been created yet, when there is no connectivity service,
     * or when the active network is missing or not connected (a network still connecting does not
     * count).
     */
    public static boolean isConnected() {
        MyApplication app = MyApplication.getInstance();
        if (app == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
