/*
 * Sets up fonts, push notifications, analytics and three ad networks at launch, then serves ads to
 * screens on request. Interstitials, banners and native ads each use a rotation read from
 * AdConfig: a getter advances the shared AdConfig.priorityCycleIndex and maps slot 1–3 to a
 * network code, which for interstitials and banners means 1 AdMob, 2 Facebook, 3 Appnext. A failed
 * load gets at most one retry on another network. Loaded interstitials wait in per-network fields
 * until showInterstitialAd displays one. Each show starts a cooldown that gates the next one
 * through canShowInterstitial.
 */
package com.talsavan.funnyvideo.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.talsavan.funnyvideo.MainActivity;
import com.talsavan.funnyvideo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the platform has created the application.
     */
    private static MyApplication instance;
    private static com.google.android.gms.analytics.GoogleAnalytics analyticsFactory;
    private static com.google.android.gms.analytics.Tracker tracker;
    SharedPreferences preferences;

    /**
     * Static and public so screens can read it. It is false from a show until the cooldown timer
     * finishes, and while it is false showInterstitialAd does nothing at all.
     */
    public static boolean canShowInterstitial = true;

    /**
     * One field per network. Each loader replaces its own field with a new ad object, and
     * showInterstitialAd checks all three whichever network the rotation picked.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    Interstitial appnextInterstitial;
    /**
     * Kept so that a new cooldown can cancel the running one, which means only one timer counts
     * down at a time.
     */
    CountDownTimer cooldownTimer;

    /**
     * Filled by loadAppnextNativeAd on every call and read later by its listener, so at callback
     * time they point at the views of the most recent call.
     */
    RelativeLayout appnextNativeContainer;
    NativeAdView appnextNativeAdView;
    ImageView appnextIconView;
    TextView appnextTitleView;
    MediaView appnextMediaView;
    ProgressBar appnextProgressBar;
    Button appnextInstallButton;
    TextView appnextRatingView;
    TextView appnextDescriptionView;
    /**
     * Raw list given to the Appnext ad as its clickable views; it holds the install button and the
     * media view.
     */
    ArrayList appnextClickableViews;

    /**
     * Replaced on each banner load. The failure callbacks read these fields rather than locals, so
     * they act on the banner from the latest load of that network.
     */
    AdView admobBanner;
    com.facebook.ads.AdView facebookBanner;
    BannerView appnextBanner;


    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Picks a network from the interstitial rotation and starts its loader. attempt 0 marks a
     * first request. Each loader that fails with attempt 0 calls back here with 1, which advances
     * the rotation once more, so one request tries at most two slots. With the AdConfig defaults
     * and the index at 0, slot 1 gives AdMob; if that fails, slot 2 gives Facebook, and a second
     * failure ends the request.
     */
    public void loadInterstitialAd(int attempt){
        int result_priority = getInterstitialPriority();
        if(result_priority == 1){
            loadAdMobInterstitial(attempt);
        }else if(result_priority == 2){
            loadFacebookInterstitial(attempt);
        }else if(result_priority == 3){
            loadAppnextInterstitial(attempt);
        }else{
            // A code outside 1–3 loads AdMob.
            loadAdMobInterstitial(attempt);
        }

    }

    public void showStyledDialog(Activity a){
        new c.e.a_2()
                .a(false)
                .a(getResources().getString(R.string.app_name))
                .c(Color.parseColor("#ED6C15"))
                .d(Color.parseColor("#ED6C15"))
                .e(Color.parseColor("#ED6C15"))
                .b(4)
                .a(1)
                .a()
                .a(a);
    }

    /**
     * Works like loadFacebookNativeAd but places the card in frameLayout. On failure it hides the
     * frame and puts an Appnext native ad into linearLayout instead. When offline it returns at
     * once and leaves the progress view as it is.
     */
    public void loadFacebookNativeAdInFrame(String result, View progressBarView, Context mContext, FrameLayout frameLayout, LinearLayout linearLayout, int attempt){
        if(!isNetworkAvailable()){
                return;
        }
        // Final so the anonymous listener can reach it.
        final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(mContext, AdConfig.facebookNativePlacementId);

        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                Log.e("onAdLoaded", "true");
                if (nativeAd != null) {
                    // Drops any earlier registration before the views of the new card are
                    // registered below.
                    nativeAd.unregisterView();
                }
                if(progressBarView != null) {
                    progressBarView.setVisibility(View.GONE);
                }

                LayoutInflater inflater = LayoutInflater.from(mContext);
                if(result != null && result.equals("home")) {
                }else if(result != null){
                    if(result.equals("btn")){
                    }else{
                    }
                }else{
                }

                // Inflated with attachToRoot false and added on the next line, so the card gets
                // the frame's layout params and is attached only once.
                facebookNativeCard = (CardView) inflater.inflate(R.layout.facebook_native_ad_new_btn, frameLayout, false);
                frameLayout.addView(facebookNativeCard);
                ImageView nativeAdIcon = facebookNativeCard.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = facebookNativeCard.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = facebookNativeCard.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = facebookNativeCard.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = facebookNativeCard.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = facebookNativeCard.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                com.facebook.ads.NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                LinearLayout adChoicesContainer = facebookNativeCard.findViewById(R.id.ad_choices_container);
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(mContext, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdMedia);

                // Register the views to listen for clicks.
                nativeAd.registerViewForInteraction(frameLayout, clickableViews);


            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Native ad failed to load
                if(facebookNativeCard != null){
                    // Removes the card held in the shared facebookNativeCard field, which is the
                    // last card inflated by either Facebook native method.
                    frameLayout.removeView(facebookNativeCard);
                }
                frameLayout.setVisibility(View.GONE);
                // The fallback passes a null result, so Appnext uses its standard layout, and
                // attempt 0 starts its own chain.
                loadAppnextNativeAd(null, progressBarView, mContext, linearLayout, 0);
                Log.e("FB Native", "onError: "+adError.getErrorMessage().toString());
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }

    /**
     * Advances the shared cycle through getNativePriority and logs the values. Every branch loads
     * an Appnext native ad with attempt 0, so the value picked only moves the cycle on for the
     * next ad request of any kind.
     */
    public void loadNativeAdByPriority(String result, View progressBarView, Context mContext, LinearLayout linearLayout){
        int result_priority = getNativePriority();
        Log.e("native_result", ""+result_priority);
        Log.e("ad_priority_count", ""+AdConfig.priorityCycleIndex);
        if(result_priority == 1){
            loadAppnextNativeAd(result, progressBarView, mContext, linearLayout, 0);
        }else if(result_priority == 2) {
            loadAppnextNativeAd(result, progressBarView, mContext, linearLayout, 0);
        }else if(result_priority == 3){
            loadAppnextNativeAd(result, progressBarView, mContext, linearLayout, 0);
        }else{
            loadAppnextNativeAd(result, progressBarView, mContext, linearLayout, 0);
        }
    }

    /**
     * Shared by both Facebook native loaders: set in their onAdLoaded and read in their onError.
     */
    private CardView facebookNativeCard;
    /**
     * Loads a Facebook native ad and, once it arrives, inflates a card into linearLayout, fills in
     * text, icon, media and the choices view, and registers the clicks. On failure it removes the
     * card and falls back to an Appnext native ad in the same container. When offline it returns
     * at once.
     */
    public void loadFacebookNativeAd(String result, View progressBarView, Context mContext, LinearLayout linearLayout, int attempt){
        if(!isNetworkAvailable()){
            return;
        }
        final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(mContext, AdConfig.facebookNativePlacementId);

        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                Log.e("onAdLoaded", "true");
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                if(progressBarView != null) {
                    progressBarView.setVisibility(View.GONE);
                }

                LayoutInflater inflater = LayoutInflater.from(mContext);
                if(result != null && result.equals("home")) {
                }else if(result != null){
                    if(result.equals("btn")){
                    }else{
                    }
                }else{
                }

                // Inflated without attaching, then added to linearLayout, so the card takes that
                // container's layout params.
                facebookNativeCard = (CardView) inflater.inflate(R.layout.facebook_native_ad_new_btn, linearLayout, false);
                linearLayout.addView(facebookNativeCard);
                ImageView nativeAdIcon = facebookNativeCard.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = facebookNativeCard.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = facebookNativeCard.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = facebookNativeCard.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = facebookNativeCard.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = facebookNativeCard.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                com.facebook.ads.NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                LinearLayout adChoicesContainer = facebookNativeCard.findViewById(R.id.ad_choices_container);
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(mContext, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdMedia);

                // Register the views to listen for clicks.
                nativeAd.registerViewForInteraction(linearLayout, clickableViews);


            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Native ad failed to load
                if(facebookNativeCard != null){
                    linearLayout.removeView(facebookNativeCard);
                }
                // Chain of fallbacks: a Facebook native failure loads Appnext native, and an
                // Appnext native failure loads a banner through the banner rotation.
                loadAppnextNativeAd(null, progressBarView, mContext, linearLayout, 0);
                Log.e("FB Native", "onError: "+adError.getErrorMessage().toString());
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }

    /**
     * True only when there is an active network that is connected or connecting; no active network
     * gives false. The native loaders, loadAdMobBanner and prepareActivityAds use it as their
     * offline guard.
     */
    public boolean isNetworkAvailable(){
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Advances the shared AdConfig.priorityCycleIndex and returns the interstitial network for the
     * new slot, mapping slots 1, 2 and 3 to the First, Second and Third values. Banner and native
     * requests advance the same index, so the slot an interstitial gets depends on every earlier
     * request. With the index at 0, a banner request takes slot 1 and the interstitial that
     * follows takes slot 2.
     */
    public int getInterstitialPriority(){
        int result = 0;
        AdConfig.priorityCycleIndex ++;
        if(AdConfig.priorityCycleIndex == 1){
            result = AdConfig.interstitialPriorityFirst;
        }else if(AdConfig.priorityCycleIndex == 2){
            result = AdConfig.interstitialPrioritySecond;
        }else if(AdConfig.priorityCycleIndex == 3){
            result = AdConfig.interstitialPriorityThird;
        }else{
            // An index outside 1–3 after the step gets the first value.
            result = AdConfig.interstitialPriorityFirst;
        }
        // Resetting after slot 3 makes the next call start at slot 1 again, so a full cycle is
        // three calls summed over all ad kinds.
        if(AdConfig.priorityCycleIndex == 3) {
            AdConfig.priorityCycleIndex = 0;
        }
        return result;
    }

    /**
     * Creates a new AdMob interstitial in the application context and loads it. Only a failure is
     * acted on: with attempt 0 it retries once through the rotation.
     */
    public void loadAdMobInterstitial(int attempt){
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(AdConfig.admobInterstitialId);
        com.google.android.gms.ads.AdRequest.Builder builder;
        // Requests built this way serve test ads on the device whose ID is
        // AdConfig.admobTestDeviceId.
        builder = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(AdConfig.admobTestDeviceId);
        com.google.android.gms.ads.AdRequest request = builder.build();
        admobInterstitial.loadAd(request);
        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // failed to load
                if(attempt == 0){
                    // The retry passes attempt 1, so a second failure ends the chain instead of
                    // looping.
                    loadInterstitialAd(1);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }

    /**
     * Chooses AdMob, Facebook or Appnext from the banner rotation and loads it into linearLayout
     * with attempt 0. The result string is passed along, but only the Appnext banner reads it, as
     * a size name.
     */
    public void loadBannerByPriority(String result, View progressBarView, Context mContext, LinearLayout linearLayout){
        int result_priority = getBannerPriority();
        if(result_priority == 1){
            loadAdMobBanner(result, progressBarView, mContext, linearLayout, 0);
        }else if(result_priority == 2){
            loadFacebookBanner(result, progressBarView, mContext, linearLayout, 0);
        }else if(result_priority == 3){
            loadAppnextBanner(result, progressBarView, mContext, linearLayout, 0);
        }else{
            loadAdMobBanner(result, progressBarView, mContext, linearLayout, 0);
        }
    }

    /**
     * Inflates a layout with its own progress bar into linearLayout at once and fills it when the
     * Appnext ad arrives. When offline it returns before inflating anything. On failure the
     * container is removed and a banner is loaded in its place through the banner rotation.
     */
    public void loadAppnextNativeAd(String result, View progressBarView,  Context mContext, LinearLayout linearLayout, int attempt){
        if(!isNetworkAvailable()){
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // "home" or "btn" selects the home layout. Null, empty or any other value selects the
        // standard layout.
        if(result != null && !result.isEmpty()){
            if(result.equals("home") || result.equals("btn")){
                appnextNativeContainer = (RelativeLayout) layoutInflater.inflate(R.layout.appnext_native_home_ad, linearLayout, false);
            }else{
                appnextNativeContainer = (RelativeLayout) layoutInflater.inflate(R.layout.appnext_native_ad, linearLayout, false);
            }
        }else{
            appnextNativeContainer = (RelativeLayout) layoutInflater.inflate(R.layout.appnext_native_ad, linearLayout, false);
        }
        // Added before the ad loads, so the layout and its progress bar show while the request is
        // waiting.
        linearLayout.addView(appnextNativeContainer);
       appnextNativeAdView =  appnextNativeContainer.findViewById(R.id.na_view);
        appnextIconView =  appnextNativeContainer.findViewById(R.id.na_icon);
        appnextTitleView =  appnextNativeContainer.findViewById(R.id.na_title);
        appnextMediaView =  appnextNativeContainer.findViewById(R.id.na_media);
        appnextProgressBar = appnextNativeContainer.findViewById(R.id.progressBar);
        appnextInstallButton = appnextNativeContainer.findViewById(R.id.install);
            appnextRatingView = appnextNativeContainer.findViewById(R.id.rating);
            appnextDescriptionView = appnextNativeContainer.findViewById(R.id.description);

            appnextClickableViews = new ArrayList();
            appnextClickableViews.add(appnextInstallButton);
            appnextClickableViews.add(appnextMediaView);
        NativeAd nativeAd = new NativeAd(mContext, AdConfig.appnextNativePlacementId);
        nativeAd.setPrivacyPolicyColor(0);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void adImpression(NativeAd ad) {
                super.adImpression(ad);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                super.onAdLoaded(ad);
                if(progressBarView != null){
                    progressBarView.setVisibility(View.GONE);
                }
                // Both indicators are hidden: the caller's optional view and the one inside the
                // inflated layout.
                appnextProgressBar.setVisibility(View.GONE);
                ad.downloadAndDisplayImage(appnextIconView, ad.getIconURL());
                appnextTitleView.setText(ad.getAdTitle());
                ad.setMediaView(appnextMediaView);
                appnextRatingView.setText(ad.getStoreRating());
                appnextDescriptionView.setText(ad.getAdDescription());
                // Only the install button and the media view gathered above are registered for
                // clicks.
                ad.registerClickableViews(appnextClickableViews);
                ad.setNativeAdView(appnextNativeAdView);

            }

            @Override
            public void onError(NativeAd ad, AppnextError appnextError) {
                super.onError(ad, appnextError);
                appnextProgressBar.setVisibility(View.GONE);
                if(appnextNativeContainer != null){
                    linearLayout.removeView(appnextNativeContainer);
                }
                Log.e("appnext Native", "onError: "+appnextError.getErrorMessage().toString());
                // The banner goes into the same linearLayout the native container was just removed
                // from. "LARGE_BANNER" changes the size only when the rotation picks Appnext.
                loadBannerByPriority("LARGE_BANNER", progressBarView, mContext, linearLayout);
            }
        });

        NativeAdRequest request = new NativeAdRequest();
                request.setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW);

        nativeAd.loadAd(request);
    }

    /**
     * Checks always run in a fixed order: Facebook, then Appnext, then AdMob, regardless of which
     * priority loaded them. The reload runs after the checks, so a loaded ad is shown first and a
     * new one is requested for the next call.
     */
    public void showInterstitialAd(){
        Log.e("ContentValues", "showInterstitialAd: " );
        // During the cooldown this whole block is skipped, so there is neither a show nor a
        // reload.
        if(canShowInterstitial){
            if(facebookInterstitial != null && facebookInterstitial.isAdLoaded()){
                facebookInterstitial.show();
                canShowInterstitial = false;
            }else if(appnextInterstitial != null && appnextInterstitial.isAdLoaded()) {
                appnextInterstitial.showAd();
                // Only Appnext shows are counted. loadAppnextInterstitial compares this count with
                // AdConfig.interstitialFrequency.
                AdConfig.interstitialShownCount ++;
                canShowInterstitial = false;

            }else if(admobInterstitial != null && admobInterstitial.isLoaded()){
                admobInterstitial.show();
                canShowInterstitial = false;
            }
            // A new timer of interstitialCooldownMs, as it is now, sets canShowInterstitial back to
            // true when it ends.
            if(!canShowInterstitial){
                startCooldownTimer();
            }
            // Runs even when nothing was shown, so each call outside the cooldown requests a new
            // ad. Each reload also advances the shared rotation.
            reloadInterstitialAd();
        }
    }

    /**
     * True when one of the three networks holds an interstitial that has finished loading.
     */
    private boolean isInterstitialLoaded() {
        // A loaded ad from any of the three counts, whichever network the rotation picked last.
        return (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
                || (appnextInterstitial != null && appnextInterstitial.isAdLoaded())
                || (admobInterstitial != null && admobInterstitial.isLoaded());
    }

    /**
     * Called at the end of a screen's onCreate so that an interstitial is ready when the user moves
     * on from it. Nothing is requested while one is already loaded, for a finishing screen or
     * offline; otherwise one load goes through the rotation.
     */
    public void prepareActivityAds(Activity activity) {
        // A null or finishing activity, or having no network, skips the request.
        if (activity == null || activity.isFinishing() || !isNetworkAvailable()) {
            return;
        }
        if (!isInterstitialLoaded()) {
            loadInterstitialAd(0);
        }
    }

    /**
     * Called when the user leaves a screen with back: shows the interstitial, within the same
     * cooldown as every other show.
     */
    public void onBackNavigation() {
        showInterstitialAd();
    }

    /**
     * Always starts with attempt 0, so a fresh retry chain begins.
     */
    public void reloadInterstitialAd(){
        Log.e("ContentValues", "reloadInterstitialAd: Reload Callded" );
        loadInterstitialAd(0);
    }

    public void loadFacebookInterstitial(int attempt) {
        // Each call replaces the field, so showInterstitialAd only ever sees the latest Facebook
        // ad.
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, AdConfig.facebookInterstitialPlacementId);
        facebookInterstitial.loadAd();
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                if(attempt == 0){
                    // Retries once with attempt 1 through the rotation. A failure with attempt 1
                    // stops here.
                    loadInterstitialAd(1);
                }

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            }
        });

    }

    /**
     * Loads a new Appnext interstitial. The back button is allowed to close it unless the shown
     * count is a multiple of the frequency. With count 1 and frequency 10, 1 % 10 = 1, so back can
     * close it. After nine Appnext shows the count is 10, 10 % 10 = 0, and the setter is not
     * called.
     */
    public void loadAppnextInterstitial(int attempt){
        appnextInterstitial = new Interstitial(this, AdConfig.appnextInterstitialPlacementId);
        // A frequency of 0 makes this modulo throw ArithmeticException, so
        // AdConfig.interstitialFrequency must stay non-zero.
        if(AdConfig.interstitialShownCount % AdConfig.interstitialFrequency != 0){
            appnextInterstitial.setBackButtonCanClose(true);
        }
        appnextInterstitial.loadAd();

        appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                if(attempt == 0){
                    loadInterstitialAd(1);
                }
            }
        });
    }

    /**
     * Creates a smart-size AdMob banner in linearLayout and loads it; when offline it returns at
     * once. A successful load hides the caller's progress view. A failure destroys and removes the
     * banner.
     */
    public void loadAdMobBanner(String result, View progressBarView, Context mContext, LinearLayout linearLayout, int attempt){
        if(!isNetworkAvailable()){
            return;
        }
        admobBanner = new AdView(mContext);
        admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        admobBanner.setAdUnitId(AdConfig.admobBannerId);
        com.google.android.gms.ads.AdRequest.Builder builder;
        builder = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(AdConfig.admobTestDeviceId);
        com.google.android.gms.ads.AdRequest request = builder.build();
        // Added before loading so the banner holds its place in the container; a failure removes
        // it again.
        linearLayout.addView(admobBanner);
        admobBanner.loadAd(request);
        admobBanner.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                if(admobBanner != null) {
                    admobBanner.destroy();
                    linearLayout.removeView(admobBanner);
                    if (attempt == 0) {
                        // The Appnext fallback gets attempt 1, and Appnext falls back to AdMob
                        // only with attempt 0, so the two never call each other in a loop.
                        loadAppnextBanner(result, progressBarView, mContext, linearLayout, 1);
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                if(progressBarView != null) {
                    progressBarView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Loads a 50dp-high Facebook banner into linearLayout and hides the caller's progress view
     * once it loads. On failure the banner is destroyed and removed, and with attempt 0 an Appnext
     * banner gets one try.
     */
    public void loadFacebookBanner(String result, View progressBarView,Context mContext, LinearLayout linearLayout, int attempt){

        facebookBanner = new com.facebook.ads.AdView(mContext, AdConfig.facebookBannerPlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        linearLayout.addView(facebookBanner);

        // Request an ad
        facebookBanner.loadAd();
        facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if(progressBarView != null) {
                    progressBarView.setVisibility(View.GONE);
                }
            }


            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                if(facebookBanner != null) {
                    facebookBanner.destroy();
                    linearLayout.removeView(facebookBanner);
                    if (attempt == 0) {
                        // Passing attempt 1 means a failing Appnext banner does not go on to
                        // AdMob.
                        loadAppnextBanner(result, progressBarView, mContext, linearLayout, 1);
                    }
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }


        });
    }

    /**
     * Loads an Appnext banner into linearLayout. On failure with attempt 0, an AdMob banner gets
     * one try with attempt 1.
     */
    public void loadAppnextBanner(String result, View progressBarView,  Context mContext, LinearLayout linearLayout, int attempt){
        appnextBanner = new BannerView(mContext);
        appnextBanner.setPlacementId(AdConfig.appnextBannerPlacementId);
        // "LARGE_BANNER" and "MEDIUM_RECTANGLE" select those sizes. Null or any other string gives
        // the standard banner.
        if(result != null && result.equals("LARGE_BANNER")) {
            appnextBanner.setBannerSize(BannerSize.LARGE_BANNER);
        }else if(result != null && result.equals("MEDIUM_RECTANGLE")){
            appnextBanner.setBannerSize(BannerSize.MEDIUM_RECTANGLE);
        }else{
            appnextBanner.setBannerSize(BannerSize.BANNER);
        }

        linearLayout.addView(appnextBanner);
        BannerAdRequest bannerAdRequest = new BannerAdRequest();
        appnextBanner.loadAd(bannerAdRequest);
        appnextBanner.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                if(appnextBanner != null) {
                    appnextBanner.destroy();
                    linearLayout.removeView(appnextBanner);
                    if (attempt == 0) {
                        // Attempt 1 keeps an AdMob failure from coming back here.
                        loadAdMobBanner(result, progressBarView, mContext, linearLayout, 1);
                    }
                }

            }

            @Override
            public void onAdLoaded(String s) {
                super.onAdLoaded(s);
                if(progressBarView != null) {
                    progressBarView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the tracker once from the global_tracker XML configuration and returns the same one
     * afterwards. analyticsFactory is only set in onCreate, so this must not be called before the
     * application is created.
     */
    public synchronized com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) // To only get the tracker once
            tracker = analyticsFactory.newTracker(R.xml.global_tracker);
        return tracker;
    }

    /**
     * Steps through slots like getInterstitialPriority, but over the native values, and advances
     * the same shared index.
     */
    public int getNativePriority(){
        int result = 0;
        AdConfig.priorityCycleIndex ++;
        if(AdConfig.priorityCycleIndex == 1){
            result = AdConfig.nativePriorityFirst;
        }else if(AdConfig.priorityCycleIndex == 2){
            result = AdConfig.nativePrioritySecond;
        }else if(AdConfig.priorityCycleIndex == 3){
            result = AdConfig.nativePriorityThird;
        }else{
            result = AdConfig.nativePriorityFirst;
        }
        if(AdConfig.priorityCycleIndex == 3) {
            AdConfig.priorityCycleIndex = 0;
        }
        return result;
    }

    /**
     * Steps through slots like getInterstitialPriority, but over the banner values. Banner
     * requests therefore share the cycle with interstitial and native requests.
     */
    public int getBannerPriority(){
        int result = 0;
        AdConfig.priorityCycleIndex ++;
        if(AdConfig.priorityCycleIndex == 1){
            result = AdConfig.bannerPriorityFirst;
        }else if(AdConfig.priorityCycleIndex == 2){
            result = AdConfig.bannerPrioritySecond;
        }else if(AdConfig.priorityCycleIndex == 3){
            result = AdConfig.bannerPriorityThird;
        }else{
            result = AdConfig.bannerPriorityFirst;
        }
        if(AdConfig.priorityCycleIndex == 3) {
            AdConfig.priorityCycleIndex = 0;
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Clears all default shared preferences on every launch, so nothing stored there survives
        // a restart of the process.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();

        // Sets the default font for text views; Calligraphy resolves the font path from the app's
        // assets.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("Metropolis-Regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Registers the handler below for opened notifications. The device is unsubscribed while
        // the user has notifications turned off.
        OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationHandler()).unsubscribeWhenNotificationsAreDisabled(true).init();
        // getInstance returns null until this line has run.
        instance = this;
        Appnext.init(this);
        c.e.a(this);
        analyticsFactory = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
        // Initialised with the app ID before the first interstitial request below.
        com.google.android.gms.ads.MobileAds.initialize(this, AdConfig.admobAppId);
        // Started at once, so the flag is also set to true interstitialCooldownMs after launch; it
        // is already true at first.
        startCooldownTimer();
        // With the index at its initial 0, this first interstitial request takes slot 1 of the
        // rotation.
        loadInterstitialAd(0);
    }

    /**
     * Cancels the running cooldown, if any, and starts a new one of AdConfig.interstitialCooldownMs
     * as it is now; canShowInterstitial is set to true when it ends.
     */
    void startCooldownTimer() {
        if (cooldownTimer != null) {
            cooldownTimer.cancel();
        }
        // Ticks every second, but only onFinish acts.
        cooldownTimer = new CountDownTimer(AdConfig.interstitialCooldownMs, 1000L) {
            @Override
            public void onTick(long progress) {
            }

            @Override
            public void onFinish() {
                canShowInterstitial =  true;
            }
        }.start();
    }

    /**
     * Handles a notification opened from the Android status bar.
     */
    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * @param result The opened notification and the chosen action.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            // When the payload carries custom data, that data decides where to go and launchURL is
            // not used.
            JSONObject data = result.notification.payload.additionalData;
            Intent homeIntent = null;
            if(data != null) {
                Log.e("OneSignalExample", "OneSignal App Notification in JSON Format: " + new com.google.gson.Gson().toJson(data));
                String videoId = null, videoTitle = null;
                // A JSONException leaves the value null, which leads to the home screen below.
                try {
                    if (data.has("videoId")) {
                        videoId = data.getString("videoId");
                    }

                    if (data.has("videoTitle")) {
                        videoTitle = data.getString("videoTitle");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Both the ID and the title are needed to open the video. If either is missing,
                // MainActivity opens without extras.
                if (videoId != null && videoTitle != null) {
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.putExtra("VIDEO_ID", videoId);
                    // Builds the medium-quality thumbnail URL from the video ID, using YouTube's
                    // image path.
                    i.putExtra("IMG", "https://img.youtube.com/vi/" + videoId + "/mqdefault.jpg");
                    i.putExtra("VIDEO_TITLE", videoTitle);
                    // Needed because startActivity is called from the application context rather
                    // than from an activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    homeIntent = new Intent(getApplicationContext(), MainActivity.class);
                }
            }else{
                Log.e("OneSignalExample", "OneSignal App notification.payload.launchURL: " + result.notification.payload.launchURL);
                // Without custom data, a launch URL is opened by whatever app handles it; with no
                // launch URL the home screen opens.
                if(result.notification.payload.launchURL != null){
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.notification.payload.launchURL));
                    // started from the application context, so it needs a new task
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(viewIntent);
                } else{
                    homeIntent = new Intent(getApplicationContext(), MainActivity.class);
                }
            }
            if(homeIntent !=  null) {
                // REORDER_TO_FRONT brings an already running MainActivity to the front of its task
                // rather than starting another one.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(homeIntent);
            }
        }
    }
}
