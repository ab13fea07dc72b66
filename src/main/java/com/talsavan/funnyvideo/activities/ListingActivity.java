/*
 * Shows a list of videos taken either from a category fetched through the API or from a bundled
 * asset, chosen in onCreate by whether the intent carries "catid". The API path writes the raw
 * response to a file named after the query and then reads the list back from that file, so a
 * failed request falls back to what an earlier visit stored. showVideos parses the JSON, inserts
 * empty entries for ad rows and hands the rows to VideoListAdapter with this activity as click
 * listener. A click either opens a store page or starts the player with this screen's settings.
 */
package com.talsavan.funnyvideo.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.storage.file.FileStorage;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.api.ApiService;
import com.talsavan.funnyvideo.fragments.PlayVideoPlayerNew;
import com.talsavan.funnyvideo.fragments.TextStatusFragment;
import com.talsavan.funnyvideo.fragments.VideoListAdapter;
import com.talsavan.funnyvideo.listeners.ItemClickListener;
import com.talsavan.funnyvideo.models.RelatedVideo;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the videos of a category ("catid") or of a language query (no "catid"). The list is read
 * where the player reads its related list: with a category from "<storage directory>/<QUERY>.json",
 * which is fetched from the API first; without one from the asset "VideoData/<QUERY>.json".
 */
public class ListingActivity extends AppCompatActivity implements ItemClickListener {
    String adTag = "adListingA";
    RecyclerView listView;
    ProgressBar progress;
    LinearLayout emptyLayout;
    TextView errorText;
    ImageView errorImage;
    LinearLayout bannerContainer;
    MyApplication app;
    FileStorage fileStore;
    String catId;
    /**
     * Keeps this default when the intent has no "QUERY"; the value names both the stored file and
     * the asset, and is forwarded to the player.
     */
    String query = "";
    String flag = "0";
    String fullScreen = "0";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The file name comes from query, not catId, so two categories opened with the same query read
     * and write one file.
     */
    String storedPath() {
        return fileStore.getDirectory() + "/" + query + ".json";
    }

    /**
     * Saves the category's list (an object with an "items" array) as it came and shows the stored
     * file. A failed request shows the file kept from an earlier visit, if there is one.
     */
    void fetchVideos() {
        progress.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.createService(ApiService.class, ApiConstants.BASE_URL);
        apiService.getCategoryVideos(catId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a successful reply with a body is saved; otherwise the file from an earlier
                // visit, if any, stays as it is.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // string() reads the whole body; an IOException in this step is only
                        // logged, and the display below still runs.
                        fileStore.writeFile(storedPath(), response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after the write, so the screen shows exactly what was stored, or the older
                // file when nothing new was written.
                showStoredVideos();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showStoredVideos();
            }
        });
    }

    void showStoredVideos() {
        String path = storedPath();
        // With no stored file this passes null, which showVideos turns into the empty message.
        showVideos(fileStore.exists(path) ? fileStore.readFile(path) : null);
    }

    /** The bundled list "VideoData/<QUERY>.json", or null when there is none. */
    String readAssetList() {
        try {
            // An IOException from reading the asset yields null, which also ends in the empty
            // message.
            return TextStatusFragment.readAsset("VideoData/" + query + ".json", this);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Parses the "items" array and mixes an empty entry (an ad row for VideoListAdapter) in before
     * every eighth video, starting with the third, as the player does for its related list.
     */
    void showVideos(String json) {
        progress.setVisibility(View.GONE);
        ArrayList<RelatedVideo> videos = new ArrayList<>();
        // A list without an "items" array or with malformed JSON throws inside this block; the
        // exception is logged and videos stays the empty list created above.
        if (json != null) {
            try {
                JSONArray array = new JSONObject(json).getJSONArray("items");
                Type type = new TypeToken<List<RelatedVideo>>() {
                }.getType();
                videos = new Gson().fromJson(array.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (videos == null || videos.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.bug);
            errorText.setText(R.string.no_video_found);
            Toast.makeText(this, "No Data Found !", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<RelatedVideo> rows = new ArrayList<>();
        // Starting at 6 with a modulus of 8 first hits on the third video. Video k is checked with
        // count 5+k, so 12 videos get empty entries before k=3 and k=11: 14 rows, with ads at
        // indexes 2 and 11.
        int count = 6;
        for (RelatedVideo video : videos) {
            if (count % 8 == 0) rows.add(new RelatedVideo());
            rows.add(video);
            count++;
        }
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The activity is passed twice: once as the context and once as the ItemClickListener that
        // receives onRelatedVideoClick.
        listView.setAdapter(new VideoListAdapter(this, rows, this, app));
    }

    /**
     * Items with an app package open its store page; a video opens the player with this list's
     * query and category, so the player shows the same list as related videos.
     */
    @Override
    public void onRelatedVideoClick(CardView card, RelatedVideo item) {
        // An app entry opens a market: link; ActivityNotFoundException means nothing on the device
        // handles that scheme, so only a toast is shown.
        if (item.getAppPackage() != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.getAppPackage())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
            return;
        }
        String id;
        String title;
        String image;
        // Two item shapes are handled: one with a snippet, whose id, title and thumbnail are
        // nested, and a flat one with its own fields.
        if (item.getSnippet() != null) {
            id = item.getId().getVideoId();
            title = item.getSnippet().getTitle();
            image = item.getSnippet().getThumbnails().getImage().getUrl();
        } else {
            id = item.getVideoId();
            // The details title wins when present, otherwise the item's own title is used; a null
            // result is sent as an empty string below.
            title = item.getDetails() != null && item.getDetails().getTitle() != null ? item.getDetails().getTitle() : item.getTitle();
            // Without a thumbnail URL, a YouTube thumbnail address is built from the video id.
            image = item.getThumbnailUrl() == null ? "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg" : item.getThumbnailUrl();
        }
        Intent intent = new Intent(this, PlayVideoPlayerNew.class)
                .putExtra("ID", id)
                .putExtra("TITLE", title == null ? "" : title)
                .putExtra("IMG", image)
                .putExtra("query", query)
                .putExtra("flag", flag)
                .putExtra("IS_FULL_SCREEN", fullScreen);
        // Only a category listing adds "catid"; a query listing leaves it out, matching how this
        // screen chose its own source.
        if (catId != null) {
            intent.putExtra("catid", catId);
        }
        startActivity(intent);
        // Reached on every video click but not for app entries, which return earlier.
        app.showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        toolbar.setTitle(title == null ? getString(R.string.title_videos) : title);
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
        // Null when the extra is absent; that null selects the asset path further down.
        catId = getIntent().getStringExtra("catid");
        if (getIntent().getStringExtra("QUERY") != null) {
            query = getIntent().getStringExtra("QUERY");
        }
        if (getIntent().getStringExtra("FLAG") != null) {
            flag = getIntent().getStringExtra("FLAG");
        }
        if (getIntent().getStringExtra("IS_FULL_SCREEN") != null) {
            fullScreen = getIntent().getStringExtra("IS_FULL_SCREEN");
        }
        app = (MyApplication) getApplication();
        // Created before any fetch, since storedPath needs its directory.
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

        // The asset list is read directly within onCreate, while the category list arrives later
        // through the Retrofit callback.
        if (catId == null) {
            showVideos(readAssetList());
        } else {
            fetchVideos();
        }
        app.prepareActivityAds(this);
    }
}
