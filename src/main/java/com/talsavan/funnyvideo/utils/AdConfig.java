package com.talsavan.funnyvideo.utils;

/**
 * Mutable static settings that MyApplication reads at call time, so changing a field affects later
 * ad loads.
 */
public class AdConfig {
    public static String admobBannerUnitIdAlt = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    public static String admobInterstitialIdAlt = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    /*Facebook Ads Management*/
    public static String facebookNativePlacementId = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    public static String facebookBannerPlacementId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static String facebookInterstitialPlacementId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

    /*Appnext Ads Management*/
    public static String appnextBannerPlacementId = "YOUR_APPNEXT_PLACEMENT_ID";
    public static String appnextNativePlacementId = "YOUR_APPNEXT_PLACEMENT_ID";
    public static String appnextInterstitialPlacementId = "YOUR_APPNEXT_PLACEMENT_ID";
    /*stop- Appnext Ads Management*/


    public static String youtubeApiUrl = "https://www.googleapis.com/youtube/v3/";
    public static String noConnectionMessage = "Don't Keep Calm ! \n\n No Data Connection \n please enable data and refresh";  //set your custom message if no connection
    public static String youtubeApiKey = "YOUR_YOUTUBE_API_KEY";    //your youtube api key
    public static String defaultCount = "0";
    public static String admobTestDeviceId = "YOUR_TEST_DEVICE_ID";

    /*1. admob, 2. facebook, 3. appnext*/
    public static int defaultPriorityA = 1;
    public static int defaultPriorityB = 1;

    /**
     * Each First/Second/Third trio is taken in turn by the shared priorityCycleIndex. For banners
     * and interstitials, codes outside 1 to 3 fall back to AdMob.
     */
    public static int bannerPriorityFirst = 1;
    public static int bannerPrioritySecond = 2;
    public static int bannerPriorityThird = 3;

    /**
     * These are read, but every code leads to Appnext native in loadNativeAdByPriority.
     */
    public static int nativePriorityFirst = 2;
    public static int nativePrioritySecond = 3;
    public static int nativePriorityThird = 2;

    public static int interstitialPriorityFirst = 1;
    public static int interstitialPrioritySecond = 2;
    public static int interstitialPriorityThird = 3;

    /**
     * Used as a modulo divisor, so it must not be 0.
     */
    public static int interstitialFrequency = 10;
    /**
     * Starts at 1, so the load after nine Appnext shows (count 10) is the first one where back
     * cannot close the ad.
     */
    public static int interstitialShownCount = 1;

    /**
     * Step counter shared by all three priority getters. It stays within 0 to 3 in normal use.
     */
    public static int priorityCycleIndex = 0;

    /**
     * Read each time a cooldown starts (at launch and when an interstitial is shown), so a value
     * from the settings applies from the next show on.
     */
    public static int interstitialCooldownMs = 30000;   //in milliseconds, wait before another interstitial may be shown

    public static String searchQuery = "Digital+India+App";
    public static String mp3ConverterUrl = "https://www.onlinevideoconverter.com/mp3-converter?url=";
    /**
     * Takes the id after the prefix up to #, &, ^ or ?. For example, "watch?v=abc123&t=5" yields
     * "abc123".
     */
    public static String youtubeVideoIdRegex = "(?<=watch\\?v=|/videos/|/youtu.be/|embed\\/)[^#\\&\\^#\\?]*";
    public static int adSettingVersion = 1;


    public static String admobAppId = "YOUR_ADMOB_APP_ID";
    public static String admobBannerId = "YOUR_ADMOB_BANNER_UNIT_ID";

}
