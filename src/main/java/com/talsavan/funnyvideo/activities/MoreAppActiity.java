/*
 * Shows the other-apps list from a cached JSON file when that file holds at least one app, and
 * asks the API only otherwise. loadApps chooses between the two paths. fetchApps stores a
 * non-empty reply in the same file, so while that file parses to a non-empty list no further
 * request is made. Both paths end in showApps, which shows either the adapter or the empty
 * message.
 */
package com.talsavan.funnyvideo.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.storage.file.FileStorage;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.adapters.MoreAppsAdapter;
import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.api.ApiService;
import com.talsavan.funnyvideo.models.MoreApp;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the other apps in MoreAppsAdapter (a tap opens the store page). The list is the one the
 * home screen cached in "<storage directory>/moreappdata.json"; without that file it is fetched
 * from the API and cached the same way.
 */
public class MoreAppActiity extends AppCompatActivity {
    String adTag = "adMoreAppA";
    RecyclerView listView;
    ProgressBar progress;
    LinearLayout emptyLayout;
    TextView errorText;
    ImageView errorImage;
    LinearLayout bannerContainer;
    MyApplication app;
    FileStorage fileStore;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The same path is read by loadApps and written by fetchApps.
     */
    String cachePath() {
        return fileStore.getDirectory() + "/moreappdata.json";
    }

    void loadApps() {
        // A missing file, a list that parses as null or empty, or a RuntimeException from Gson on
        // bad JSON all fall through to fetchApps.
        if (fileStore.exists(cachePath())) {
            try {
                ArrayList<MoreApp> apps = new Gson().fromJson(fileStore.readFile(cachePath()),
                        new TypeToken<ArrayList<MoreApp>>() {
                        }.getType());
                if (apps != null && !apps.isEmpty()) {
                    showApps(apps);
                    return;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        fetchApps();
    }

    void fetchApps() {
        progress.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.createService(ApiService.class, ApiConstants.BASE_URL);
        apiService.getMoreApps().enqueue(new Callback<ArrayList<MoreApp>>() {
            @Override
            public void onResponse(Call<ArrayList<MoreApp>> call, Response<ArrayList<MoreApp>> response) {
                // An unsuccessful status gives null, and so does a successful reply with no body.
                ArrayList<MoreApp> apps = response.isSuccessful() ? response.body() : null;
                if (apps != null && !apps.isEmpty()) {
                    // The list is written back through Gson rather than as the raw body, so the
                    // file holds the fields MoreApp maps. Nothing is written for an empty reply,
                    // so this method never caches an empty list.
                    fileStore.writeFile(cachePath(), new Gson().toJson(apps));
                }
                showApps(apps);
            }

            @Override
            public void onFailure(Call<ArrayList<MoreApp>> call, Throwable t) {
                // A network failure leaves the cache untouched and shows the empty message; the
                // next visit tries the API again.
                showApps(null);
            }
        });
    }

    void showApps(ArrayList<MoreApp> apps) {
        progress.setVisibility(View.GONE);
        // Unlike the other listings, no toast is shown here, only the message in the layout.
        if (apps == null || apps.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.bug);
            errorText.setText(R.string.no_app_found);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new MoreAppsAdapter(this, apps));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_more_apps);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        app = (MyApplication) getApplication();
        // Must exist before loadApps, which builds cachePath from it.
        fileStore = new FileStorage(getApplicationContext());
        listView = (RecyclerView) findViewById(R.id.rvListing);
        progress = (ProgressBar) findViewById(R.id.progress);
        emptyLayout = (LinearLayout) findViewById(R.id.msgLayout);
        errorText = (TextView) findViewById(R.id.txtError);
        errorImage = (ImageView) findViewById(R.id.imgError);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setItemAnimator(new DefaultItemAnimator());
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        app.loadBannerByPriority(null, null, this, bannerContainer);
        // When the cache is usable this sets the list before onCreate returns; otherwise the list
        // arrives through the callback.
        loadApps();
        app.prepareActivityAds(this);
    }
}
