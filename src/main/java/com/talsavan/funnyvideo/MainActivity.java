/*
 * Runs the home screen: it shows a local image slider, banner and native ads, and a grid of menu
 * images that open the app's other screens. onCreate first applies ad and API settings cached in a
 * local JSON file, then asynchronously refreshes those settings and the promoted-app list from the
 * server, writing each successful response back to storage for the next launch. A launching or
 * later intent carrying both a video id and a title opens the player straight away. All menu
 * images share one spring: pressing shrinks the view, and releasing grows it back and, 375 ms
 * later, opens the matching screen. Back always shows a dialog instead of closing.
 */
package com.talsavan.funnyvideo;

import okhttp3.ResponseBody;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.talsavan.funnyvideo.activities.CategoryActivity;
import com.talsavan.funnyvideo.activities.ImageStatusCategoryActivity;
import com.talsavan.funnyvideo.activities.ListingActivity;
import com.talsavan.funnyvideo.activities.MoreAppActiity;
import com.talsavan.funnyvideo.activities.SavedStatusActivityMain;
import com.talsavan.funnyvideo.activities.VideoLinkDownloadActiity;
import com.talsavan.funnyvideo.activities.WhatsAppStatusActivityMain;
import com.talsavan.funnyvideo.adapters.MoreAppsAdapter;
import com.talsavan.funnyvideo.models.MoreApp;
import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.api.ApiService;
import com.talsavan.funnyvideo.fragments.PlayVideoPlayerNew;
import com.talsavan.funnyvideo.utils.AdConfig;
import com.talsavan.funnyvideo.utils.DailyRefreshTracker;
import com.talsavan.funnyvideo.utils.MyApplication;

import com.storage.file.FileStorage;
import com.app.startup.task.StartupTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.views.BannerSlider;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener  {

    /**
     * Static flag, reset to "0" in every onCreate and forwarded as the "flag" extra whenever this
     * screen opens the player.
     */
    public static String videoFlag;
    public static final String TAG = "MainActivity";
    DailyRefreshTracker refreshTracker;
    /**
     * Null until fetchMoreApps succeeds, then replaced wholesale by the shuffled server list.
     */
    ArrayList<MoreApp> moreAppList;
    /**
     * Assigned in onCreate before loadAppSettings and both fetches; those methods and their
     * callbacks dereference it, so none of them may run before that assignment.
     */
    FileStorage fileStore;

    /**
     * Stays null until the promoted-app request succeeds; onBackPressed relies on that null to
     * choose the fallback dialog.
     */
    MoreAppsAdapter moreAppAdapter;
    ImageView startView, dpStatusView, myWorkView, videoStatusView, linkDownloadView, shareView, rateView, moreAppMenuView;
    private SpringSystem springSystem;
    Tracker tracker;
    int[] navBackground = {R.drawable.nav_bg};
    LinearLayout bannerContainer;
    ApiService apiService;
    MyApplication app;
    /**
     * One spring is shared by all eight menu views; onTouch rebinds its listener to whichever view
     * was pressed last.
     */
    private Spring spring;
    private LinearLayout nativeAdContainer;
    BannerSlider bannerSlider;
    private String videoId, videoTitle, imageUrl;
    String adPlacement = "adMainA";


    /**
     * Missing extras leave the fields null, which onCreate treats as "no video to open".
     * AdConfig.defaultCount is reset to "0" on every creation of this activity.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        videoId = intent.getStringExtra("VIDEO_ID");
        videoTitle = intent.getStringExtra("VIDEO_TITLE");
        imageUrl = intent.getStringExtra("IMG");
        AdConfig.defaultCount = "0";

    }

    /**
     * Requests storage and camera together under request code 1, which onRequestPermissionsResult
     * matches.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 1);
    }

    /**
     * Shows the promoted-app grid using the adapter built in fetchMoreApps, so it is only called
     * once that adapter exists.
     */
    public void showMoreAppsDialog(Activity activity, MoreAppsAdapter moreAppAdapter) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.more_app_pop_up);
        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.rvListing);
        // Three columns, vertical orientation, not reversed.
        rv.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 30 scrolled-off item views cached so they are not rebound when scrolled
        // back.
        rv.setItemViewCacheSize(30);
        rv.setAdapter(moreAppAdapter);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnCancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() here ends MainActivity itself, so Cancel in this back-press dialog
                // works as the way out of the home screen.
                finish();
            }
        });
        Button btnRate = (Button) dialog.findViewById(R.id.btnRate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.show();

    }

    /**
     * Fallback back-press dialog naming a single app; the large banner needs app, which is only
     * set in onCreate, and this dialog is only opened from onBackPressed, after onCreate.
     */
    public void showDownloadAppDialog(final Activity activity, final String packageName, String icon, String title) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.download_app_popup);
        LinearLayout bannerContainer = (LinearLayout) dialog.findViewById(R.id.banner_container);
        app.loadBannerByPriority("LARGE_BANNER", null, this, bannerContainer);
        ImageView imgView = (ImageView) dialog.findViewById(R.id.scene);
        TextView txtView = (TextView) dialog.findViewById(R.id.txtTitle);
        txtView.setText(title);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnCancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the grid dialog, Cancel finishes the whole activity rather than only the
                // dialog.
                finish();
            }
        });
        // The image and the install button share the same action: open the store page for
        // packageName, which onBackPressed sets to this app's own package.
        imgView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        Button btnOpen = (Button) dialog.findViewById(R.id.btnInstall);
        btnOpen.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();

    }

    /**
     * Copies recognised keys from the settings JSON into static AdConfig fields. Absent keys keep
     * their current values, so a partial response overrides only what it lists:
     * {"tt":30000,"ad_b_p_1":2} sets interstitialCooldownMs to 30000 and bannerPriorityFirst to 2
     * and nothing else. A JSONException, whether from malformed text or a key whose value has the
     * wrong type, is printed and stops processing at that key. Keys applied earlier stay applied,
     * and later ones are skipped.
     */
    public void applySettings(String jsonbody) {
        try {
            JSONObject object = new JSONObject(jsonbody);
            if (object.has("youKey"))
                AdConfig.youtubeApiKey = object.getString("youKey");
            if (object.has("mp3link"))
                AdConfig.mp3ConverterUrl = object.getString("mp3link");
            if (object.has("youtubelinkRex"))
                AdConfig.youtubeVideoIdRegex = object.getString("youtubelinkRex");
            // JSON key names differ from the AdConfig field names, and the pairing exists only
            // here, so renaming either side means editing this mapping.
            if (object.has("isPlayVideo")) {
                AdConfig.adSettingVersion = object.getInt("isPlayVideo");
            }
            if (object.has("IS_FB_OR_2nd")) {
                AdConfig.defaultPriorityA = object.getInt("IS_FB_OR_2nd");
            }
            if (object.has("IS_INTER_2nd")) {
                AdConfig.defaultPriorityB = object.getInt("IS_INTER_2nd");
            }
            if (object.has("tt")) {
                AdConfig.interstitialCooldownMs = object.getInt("tt");
            }
            if (object.has("admob_banner_id")) {
                AdConfig.admobBannerId = object.getString("admob_banner_id");
            }
            if (object.has("admob_banner_id2")) {
                AdConfig.admobBannerUnitIdAlt = object.getString("admob_banner_id2");
            }
            if (object.has("admob_interstitial_ad")) {
                AdConfig.admobInterstitialId = object.getString("admob_interstitial_ad");
            }
            if (object.has("admob_interstitial_ad2")) {
                AdConfig.admobInterstitialIdAlt = object.getString("admob_interstitial_ad2");
            }
            if (object.has("facebook_native_ad_id")) {
                AdConfig.facebookNativePlacementId = object.getString("facebook_native_ad_id");
            }
            if (object.has("facebook_banner_ad_id")) {
                AdConfig.facebookBannerPlacementId = object.getString("facebook_banner_ad_id");
            }
            if (object.has("facebook_interstitial_ad_id")) {
                AdConfig.facebookInterstitialPlacementId = object.getString("facebook_interstitial_ad_id");
            }
            // Banner, native and interstitial priorities are three numbered slots each
            // (ad_b_p_1..3, ad_n_p_1..3, ad_i_p_1..3), each filled independently.
            if (object.has("ad_b_p_1")) {
                AdConfig.bannerPriorityFirst = object.getInt("ad_b_p_1");
            }
            if (object.has("ad_b_p_2")) {
                AdConfig.bannerPrioritySecond = object.getInt("ad_b_p_2");
            }
            if (object.has("ad_b_p_3")) {
                AdConfig.bannerPriorityThird = object.getInt("ad_b_p_3");
            }
            if (object.has("ad_n_p_1")) {
                AdConfig.nativePriorityFirst = object.getInt("ad_n_p_1");
            }
            if (object.has("ad_n_p_2")) {
                AdConfig.nativePrioritySecond = object.getInt("ad_n_p_2");
            }
            if (object.has("ad_n_p_3")) {
                AdConfig.nativePriorityThird = object.getInt("ad_n_p_3");
            }
            if (object.has("ad_i_p_1")) {
                AdConfig.interstitialPriorityFirst = object.getInt("ad_i_p_1");
            }
            if (object.has("ad_i_p_2")) {
                AdConfig.interstitialPrioritySecond = object.getInt("ad_i_p_2");
            }
            if (object.has("ad_i_p_3")) {
                AdConfig.interstitialPriorityThird = object.getInt("ad_i_p_3");
            }
            // appnext_backbtn_index fills interstitialFrequency, another case where the key and
            // field names do not match.
            if (object.has("appnext_backbtn_index")) {
                AdConfig.interstitialFrequency = object.getInt("appnext_backbtn_index");
            }
            if (object.has("appnext_banner_ad_id")) {
                AdConfig.appnextBannerPlacementId = object.getString("appnext_banner_ad_id");
            }
            if (object.has("appnext_native_ad_id")) {
                AdConfig.appnextNativePlacementId = object.getString("appnext_native_ad_id");
            }
            if (object.has("appnext_interstitial_ad_id")) {
                AdConfig.appnextInterstitialPlacementId = object.getString("appnext_interstitial_ad_id");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to views; this has to happen
        // here, before setContentView inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public String getResourceUri(int path) {
        return Uri.parse("android.resource://" + getPackageName() + "/" + path).toString();
    }

    /**
     * Applies the settings saved by an earlier fetchAppSettings, so the ads loaded in onCreate use
     * the last known values before the network answers. On a first launch the file is absent and
     * nothing changes.
     */
    public void loadAppSettings() {
        String filepath = fileStore.getDirectory() + "/appsetting.json";
        if (fileStore.exists(filepath)) {
            String jsonText = fileStore.readFile(filepath);
            // A null or empty file is skipped rather than passed to the JSON parser.
            if (jsonText != null && !jsonText.isEmpty() && jsonText.length() > 0) {
                applySettings(jsonText);
            }
        }
    }

    /**
     * Fetches settings from the server and, on a 2xx response, applies them at once and then
     * stores the raw body in the same file loadAppSettings reads. Failures and unsuccessful
     * responses leave both the current values and the cache untouched.
     */
    public void fetchAppSettings() {

        apiService = ApiClient.createService(ApiService.class, ApiConstants.BASE_URL);
        Call<ResponseBody> call = apiService.getAppSettings();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so the same string is used for applying
                        // and for writing. An IOException while reading skips both.
                        String jsonbody = response.body().string();
                        applySettings(jsonbody);
                        String filepath = fileStore.getDirectory() + "/appsetting.json";
                        fileStore.writeFile(filepath,jsonbody);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the promoted-app list, shuffles it so the order changes with each successful fetch,
     * caches it as JSON and builds the adapter the back dialog uses. Until this succeeds, back
     * shows the single-app dialog.
     */
    public void fetchMoreApps() {

        apiService = ApiClient.createService(ApiService.class, ApiConstants.BASE_URL);
        Call<ArrayList<MoreApp>> call = apiService.getMoreApps();
        call.enqueue(new Callback<ArrayList<MoreApp>>() {
            @Override
            public void onResponse(Call<ArrayList<MoreApp>> call, Response<ArrayList<MoreApp>> response) {
                if (response.isSuccessful()) {
                    ArrayList<MoreApp> appList = response.body();
                    Collections.shuffle(appList);
                    moreAppList = appList;
                    String filepath = fileStore.getDirectory() + "/moreappdata.json";
                    String jsonData = new Gson().toJson(appList);
                    fileStore.writeFile(filepath, jsonData);
                    // The adapter is built only here; showMoreAppsDialog receives it from
                    // onBackPressed rather than creating its own.
                    moreAppAdapter = new MoreAppsAdapter(MainActivity.this, moreAppList);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MoreApp>> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    break;
                case 112:
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (moreAppAdapter != null && moreAppAdapter.getItemCount() > 1) {
            showMoreAppsDialog(this, moreAppAdapter);
        } else {
            showDownloadAppDialog(this, getPackageName(), "", getResources().getString(R.string.app_name));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout pass already has no
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dashboard);
        // Extras are read before the video check below, which depends on them.
        readIntentExtras();
        videoFlag = "0";
        refreshTracker = new DailyRefreshTracker(this);
        //---------------------Simple physics--------------------------
        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
        SpringConfig config = spring.getSpringConfig();
        // Only friction is changed; tension stays at the spring's default.
        config.friction = 10;
        spring.setSpringConfig(config);
        requestPermissions();
        refreshTracker.start();


        // Both id and title must be present. The thumbnail URL is built from the id alone, so the
        // IMG extra read in readIntentExtras is not passed on.
        if (videoId != null && videoTitle != null) {
            startActivity(new Intent(this, PlayVideoPlayerNew.class).putExtra("IS_FULL_SCREEN", "0").
                    putExtra("ID", videoId)
                    .putExtra("TITLE", videoTitle)
                    .putExtra("query", "Top Popular Video Status")
                    .putExtra("IMG", "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg")
                    .putExtra("flag", videoFlag));
        }

        this.bannerSlider = (BannerSlider) findViewById(R.id.banner_slider1);
        List<Banner> banners = new ArrayList<>();
        banners.add(new RemoteBanner(getResourceUri(R.drawable.slide1)));
        banners.add(new RemoteBanner(getResourceUri(R.drawable.slide2)));
        banners.add(new RemoteBanner(getResourceUri(R.drawable.slide3)));
        bannerSlider.setBanners(banners);
        // Must come before loadAppSettings and the fetches, which all use fileStore.
        fileStore = new FileStorage(getApplicationContext());
        // Cached settings are applied first so the ad loads below see last session's values.
        // Fetched settings arrive later through callbacks, after these loads have started.
        loadAppSettings();
        app = (MyApplication) getApplication();
        fetchMoreApps();
        fetchAppSettings();
        new StartupTask(this).start();
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        app.loadBannerByPriority(null, null, this, bannerContainer);
        this.nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // Native priority 2 goes straight to the Facebook native loader; any other value uses the
        // priority-based loader.
        if (app.getNativePriority() == 2) {
            app.loadFacebookNativeAd("btn", bannerSlider, this, nativeAdContainer, 0);
        } else {
            app.loadNativeAdByPriority("home", bannerSlider, this, nativeAdContainer);
        }
        tracker = app.getTracker();
        // Records one screen view, named after the app, each time the activity is created.
        tracker.setScreenName(getResources().getString(R.string.app_name));
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        startView = (ImageView) findViewById(R.id.lystart);
        dpStatusView = (ImageView) findViewById(R.id.dpstatus);
        myWorkView = (ImageView) findViewById(R.id.lymywork);
        videoStatusView = (ImageView) findViewById(R.id.lymoreappsmain);
        linkDownloadView = (ImageView) findViewById(R.id.img_gallery);
        shareView = (ImageView) findViewById(R.id.shareappmenu);
        rateView = (ImageView) findViewById(R.id.rateusmenu);
        moreAppMenuView = (ImageView) findViewById(R.id.moreappmenu);
        // All eight menu images route touches to onTouch, which handles both the press animation
        // and the navigation.
        startView.setOnTouchListener(this);
        dpStatusView.setOnTouchListener(this);
        myWorkView.setOnTouchListener(this);
        videoStatusView.setOnTouchListener(this);
        linkDownloadView.setOnTouchListener(this);
        shareView.setOnTouchListener(this);
        rateView.setOnTouchListener(this);
        moreAppMenuView.setOnTouchListener(this);
        videoStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ListingActivity.class).putExtra("catid", "10000").putExtra("title","Popular Whatssapp Videos").
                        putExtra("QUERY", "Top Popular Video Status").putExtra("FLAG", "0").putExtra("IS_FULL_SCREEN", "0"));
                app.showInterstitialAd();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            videoId = intent.getStringExtra("VIDEO_ID");
            videoTitle = intent.getStringExtra("VIDEO_TITLE");
            // As in onCreate, only an intent with both the id and the title opens the player, with the
            // same extras.
            if (videoId != null && videoTitle != null) {
                startActivity(new Intent(this, PlayVideoPlayerNew.class).putExtra("IS_FULL_SCREEN", "0").
                        putExtra("ID", videoId)
                        .putExtra("TITLE", videoTitle)
                        .putExtra("query", "Top Popular Video Status")
                        .putExtra("IMG", "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg")
                        .putExtra("flag", videoFlag));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                } else {

                    Toast.makeText(this, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouch(final View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                spring.removeAllListeners();
                // scale the touched view down as the spring value grows
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring s) {
                        // Maps spring value 0..1 to scale 1..0.93; halfway, 0.5 gives 1 - 0.035 =
                        // 0.965.
                        float v1 = 1 - (float) (0.07 * s.getCurrentValue());
                        v.setScaleX(v1);
                        v.setScaleY(v1);
                    }
                });
                spring.setEndValue(1);
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                spring.setEndValue(0);
                // The Handler is created on the UI thread, so the delayed Runnable also runs there
                // and can start activities.
                final Handler handler = new Handler();

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // The view id picks the destination; only lystart is started for a result,
                        // with code 111, which onActivityResult ignores.
                        if (v.getId() == R.id.lymoreappsmain) {
                            startActivity(new Intent(MainActivity.this, CategoryActivity.class));
                        } else if (v.getId() == R.id.lystart) {
                            startActivityForResult(new Intent(MainActivity.this, ImageStatusCategoryActivity.class), 111);
                        } else if (v.getId() == R.id.lymywork) {
                            startActivity(new Intent(MainActivity.this, SavedStatusActivityMain.class));
                        } else if (v.getId() == R.id.dpstatus) {
                            startActivity(new Intent(MainActivity.this, WhatsAppStatusActivityMain.class));
                        } else if (v.getId() == R.id.img_gallery) {
                            startActivity(new Intent(MainActivity.this, VideoLinkDownloadActiity.class));
                        } else if (v.getId() == R.id.shareappmenu) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            String shareUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Enjoy So Sorry Funny Videos. \n ");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Enjoy So Sorry Funny Videos. \n \n" + shareUrl);
                            startActivity(Intent.createChooser(sendIntent, "Share With"));
                            // Share and rate return early, so no interstitial is shown for them or
                            // for an unmatched view id.
                            return;
                        } else if (v.getId() == R.id.rateusmenu) {
                            final String rateuslink = "market://details?id=" + getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateuslink)));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }
                            return;
                        } else if (v.getId() == R.id.moreappmenu) {
                            Intent in = new Intent(MainActivity.this, MoreAppActiity.class);
                            startActivity(in);
                        } else {
                            return;
                        }
                        // Reached only after opening one of the app's own screens, so each such
                        // navigation also requests an interstitial.
                        app.showInterstitialAd();
                    }
                }, 375L);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel restores the view's size but posts no navigation.
                spring.setEndValue(0);
                break;
            default:
                return true;
        }
        return true;
    }

}
