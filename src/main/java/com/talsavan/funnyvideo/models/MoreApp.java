package com.talsavan.funnyvideo.models;

/**
 * An app in the more-apps list: its icon URL, name and store package.
 */
public class MoreApp {
    private String iconUrl;
    private String appName;
    private String packageName;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
