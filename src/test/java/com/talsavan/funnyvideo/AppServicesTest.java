/*
 * Robolectric tests of the app-wide services: remote settings and their cache, the back-press
 * dialogs, the more-apps screen, notification opening, banner and native fallback chains,
 * interstitial cooldown, analytics and the rating dialog. Each test gets a fresh TestServer in
 * setUp, which tearDown stops. The tests also share static state: the per-network fill flags set
 * by fill, the AdConfig priorities and cooldown, and MyApplication.canShowInterstitial. tearDown
 * restores the values the tests take as their starting point.
 */
package com.talsavan.funnyvideo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerView;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;
import com.talsavan.funnyvideo.activities.MoreAppActiity;
import com.talsavan.funnyvideo.fragments.PlayVideoPlayerNew;
import com.talsavan.funnyvideo.utils.AdConfig;
import com.talsavan.funnyvideo.utils.MyApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Remote settings, back dialogs, more apps, push opening, ads. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    /**
     * Three apps, the count the grid and more-apps tests assert; the icon URLs are empty.
     */
    static final String APPS = "[{\"iconUrl\":\"\",\"appName\":\"One\",\"packageName\":\"p.one\"},"
            + "{\"iconUrl\":\"\",\"appName\":\"Two\",\"packageName\":\"p.two\"},"
            + "{\"iconUrl\":\"\",\"appName\":\"Three\",\"packageName\":\"p.three\"}]";
    TestServer server;
    MyApplication app;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // With no network filling, draining the looper ends the application's start-up loading
        // with no interstitial ready, and the next two lines put the priority cycle back at its
        // start and allow a show at once.
        fill(false, false, false);
        idle(); // the start-up interstitial chain
        AdConfig.priorityCycleIndex = 0;
        MyApplication.canShowInterstitial = true;
    }

    @After
    public void tearDown() {
        server.stop();
        fill(false, false, false);
        // These are the values the tests expect before they change anything; if the AdConfig
        // defaults change, they must change here too.
        AdConfig.youtubeApiKey = "YOUR_YOUTUBE_API_KEY";
        AdConfig.bannerPriorityFirst = 1;
        AdConfig.interstitialPriorityFirst = 1;
        AdConfig.interstitialPrioritySecond = 2;
        AdConfig.interstitialPriorityThird = 3;
        AdConfig.interstitialCooldownMs = 30000;
        AdConfig.priorityCycleIndex = 0;
        MyApplication.canShowInterstitial = true;
    }

    /**
     * The arguments are in the order AdMob, Facebook, Appnext; each sets whether that network's
     * requests get an ad.
     */
    static void fill(boolean admob, boolean facebook, boolean appnext) {
        com.google.android.gms.ads.MobileAds.fill = admob;
        com.facebook.ads.AdSettings.fill = facebook;
        com.appnext.base.Appnext.fill = appnext;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume.
     */
    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void remoteSettingsAreAppliedCachedAndReappliedWithoutServer() throws Exception {
        // "youKey" and "ad_b_p_1" are the settings read into youtubeApiKey and
        // bannerPriorityFirst, as the asserts show. After the server stops, the second home() is
        // checked with no waiting, so the values saved in appsetting.json must be applied while
        // the activity is set up.
        server.file("appsettings.json", "{\"youKey\":\"key-7\",\"ad_b_p_1\":3}");
        MainActivity first = home();
        TestServer.await(() -> AdConfig.bannerPriorityFirst == 3);
        assertEquals("key-7", AdConfig.youtubeApiKey);
        assertTrue(new File(first.getFilesDir(), "appsetting.json").isFile());
        server.stop();
        AdConfig.youtubeApiKey = "none";
        AdConfig.bannerPriorityFirst = 1;
        home();
        assertEquals("key-7", AdConfig.youtubeApiKey);
        assertEquals(3, AdConfig.bannerPriorityFirst);
    }

    @Test
    public void backShowsDownloadDialogWithoutAppsAndTheGridWithThem() throws Exception {
        // No moreapps.json is served, so there are no apps and back shows the single download
        // dialog, whose install button opens this app's store page.
        MainActivity none = home();
        TestServer.settle(300);
        none.onBackPressed();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        assertEquals(none.getString(R.string.app_name), ((TextView) download.findViewById(R.id.txtTitle)).getText().toString());
        download.findViewById(R.id.btnInstall).performClick();
        assertEquals("market://details?id=" + none.getPackageName(), shadowOf(none).getNextStartedActivity().getDataString());

        server.file("moreapps.json", APPS);
        MainActivity home = home();
        // moreAppAdapter is set once the apps arrive; only then does back show the grid of three
        // apps in three columns, and its cancel button finishes the activity.
        TestServer.await(() -> home.moreAppAdapter != null);
        home.onBackPressed();
        Dialog grid = ShadowDialog.getLatestDialog();
        RecyclerView list = grid.findViewById(R.id.rvListing);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        grid.findViewById(R.id.btnCancel).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void moreAppsScreenListsAppsFromServerOrCacheAndOpensStore() throws Exception {
        server.file("moreapps.json", APPS);
        MoreAppActiity screen = Robolectric.buildActivity(MoreAppActiity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvListing);
        TestServer.await(() -> list.getAdapter() != null);
        // Advancing the clock runs the posted layout pass, so the rows exist as children when they
        // are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, list.getChildCount());
        assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.txtAppName)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=p.two", shadowOf(screen).getNextStartedActivity().getDataString());

        server.stop();
        // The second screen is checked at once with the server stopped, so its list must come from
        // the cached copy during setup.
        MoreAppActiity cached = Robolectric.buildActivity(MoreAppActiity.class).setup().get();
        assertEquals(3, ((RecyclerView) cached.findViewById(R.id.rvListing)).getAdapter().getItemCount());
    }

    @Test
    public void openedNotificationOpensVideoHomeOrLaunchUrl() throws Exception {
        // A payload with videoId and videoTitle opens home, which passes them on to the player as
        // the ID and TITLE extras.
        OneSignal.openNotification(new JSONObject().put("videoId", "v1").put("videoTitle", "Clip"), null);
        Intent toHome = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, toHome).setup().get();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideoPlayerNew.class.getName(), player.getComponent().getClassName());
        assertEquals("v1", player.getStringExtra("ID"));
        assertEquals("Clip", player.getStringExtra("TITLE"));

        // A payload without a video still opens home, but with no VIDEO_ID extra.
        OneSignal.openNotification(new JSONObject().put("page", "offers"), null);
        Intent plain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
        assertNull(plain.getStringExtra("VIDEO_ID"));

        // A launch URL with no payload opens it with ACTION_VIEW instead of the home screen.
        OneSignal.openNotification(null, "https://example.com/news");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
    }

    @Test
    public void homeBannerLeavesNoViewWithoutFillAndShowsOneWithFill() {
        MainActivity none = home();
        idle();
        // Without fill, neither container keeps an empty view. With fill, the banner container
        // holds one wrapper that holds the ad itself.
        assertEquals(0, none.bannerContainer.getChildCount());
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.native_ad_container)).getChildCount());
        fill(true, true, true);
        MainActivity filled = home();
        idle();
        assertEquals(1, filled.bannerContainer.getChildCount());
        assertEquals(1, ((ViewGroup) filled.bannerContainer.getChildAt(0)).getChildCount());
    }

    @Test
    public void loadedInterstitialIsShownOncePerCooldownWhenTheReloadPicksItsNetwork() {
        // All three interstitial priorities point at AdMob, the only network that fills, so
        // whichever network the reload picks gets an ad. The second show, one second later, is
        // refused by the cooldown even though an ad is ready; after the cooldown plus a second the
        // third show succeeds.
        AdConfig.interstitialPrioritySecond = 1;
        AdConfig.interstitialPriorityThird = 1;
        fill(true, false, false);
        app.loadInterstitialAd(0);
        idle();
        int before = shownInterstitials();
        app.showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the reload is filled
        app.showInterstitialAd();
        assertEquals(before + 1, shownInterstitials());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdConfig.interstitialCooldownMs + 1000));
        app.showInterstitialAd();
        assertEquals(before + 2, shownInterstitials());
    }

    @Test
    public void cooldownFromTheSettingsAppliesToTheNextShow() throws Exception {
        // "tt" is read into interstitialCooldownMs. A show 31 seconds later, past the 30000 ms
        // default, is still refused; one at 46 seconds, past 45000, goes through.
        server.file("appsettings.json", "{\"tt\":45000}");
        home();
        TestServer.await(() -> AdConfig.interstitialCooldownMs == 45000);
        fill(true, true, true);
        app.loadInterstitialAd(0);
        idle();
        int before = shownInterstitials();
        app.showInterstitialAd();
        assertEquals(before + 1, shownInterstitials());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        app.showInterstitialAd();
        assertEquals(before + 1, shownInterstitials());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        app.showInterstitialAd();
        assertEquals(before + 2, shownInterstitials());
    }

    static int shownInterstitials() {
        // The counters are summed over the three networks and compared as differences, because
        // earlier loads may already have raised them.
        return com.google.android.gms.ads.InterstitialAd.shown + com.facebook.ads.InterstitialAd.shown + Interstitial.shown;
    }

    @Test
    public void bannersRotateThroughPrioritiesAndFallBack() {
        fill(true, true, true);
        LinearLayout[] slots = {new LinearLayout(app), new LinearLayout(app), new LinearLayout(app)};
        // With all networks filling and the cycle at its start, three loads in a row show AdMob,
        // Facebook and Appnext in turn.
        for (LinearLayout slot : slots) app.loadBannerByPriority(null, null, app, slot);
        idle();
        assertTrue(slots[0].getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(slots[1].getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(slots[2].getChildAt(0) instanceof BannerView);
        // AdMob first, with no fill: its one fallback, Appnext, takes the place.
        fill(false, true, true);
        LinearLayout slot = new LinearLayout(app);
        app.loadBannerByPriority(null, null, app, slot);
        idle();
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void nativeFallsBackFromFacebookToAppnextToBanner() {
        fill(false, false, true);
        FrameLayout frame = new FrameLayout(app);
        LinearLayout row = new LinearLayout(app);
        // Facebook has no fill, so the frame is hidden and Appnext's native ad is inflated into
        // the row instead.
        app.loadFacebookNativeAdInFrame(null, null, app, frame, row, 0);
        idle();
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(1, row.getChildCount());
        assertEquals("Placeholder ad", ((TextView) row.findViewById(R.id.na_title)).getText().toString());
        // Appnext without fill too: a large banner by priority (AdMob first) ends the chain.
        fill(true, false, false);
        LinearLayout home = new LinearLayout(app);
        app.loadFacebookNativeAd("btn", null, app, home, 0);
        idle();
        assertEquals(1, home.getChildCount());
        assertTrue(home.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void homeSendsScreenViewAndStyledDialogAsksForRating() {
        MainActivity home = home();
        Tracker tracker = app.getTracker();
        // The newest hit is the home screen's view, named after the app and sent with the
        // configured tracking id.
        Map<String, String> hit = tracker.hits.get(tracker.hits.size() - 1);
        assertEquals("screenview", hit.get("&t"));
        assertEquals(home.getString(R.string.app_name), hit.get("&cd"));
        assertEquals("UA-000000-1", hit.get("&tid"));

        app.showStyledDialog(home);
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        // The rating dialog's positive button opens this app's store page.
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }
}
