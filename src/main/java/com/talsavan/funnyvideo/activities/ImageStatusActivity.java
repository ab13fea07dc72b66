/*
 * Shows a shuffled list of image paths for one category and language, with ad rows mixed in, and
 * caches them in a JSON file that is refreshed once a day. One key, statusTitle, built from the
 * type name, category and language, names both the cache file and the daily-refresh entry.
 * loadImages chooses between showing the cached file with showImages and fetching with
 * fetchImages, which writes the file, records the day and then calls showImages. Choosing a menu
 * item changes langId and runs loadImages again. Responses that arrive for an earlier key are
 * dropped.
 */
package com.talsavan.funnyvideo.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.storage.file.FileStorage;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.adapters.OfflineImageAdapter;
import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.api.ApiService;
import com.talsavan.funnyvideo.utils.DailyRefreshTracker;
import com.talsavan.funnyvideo.utils.MyApplication;

import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class ImageStatusActivity extends AppCompatActivity {
    private LinearLayoutManager layoutManager;

    String adTag = "adImageStatusA";
    ImageView errorImage ;
    ApiService apiService;
    TextView errorText ;
    FileStorage cache;

    RecyclerView listView;
    ArrayList<String> imagePaths;
    OfflineImageAdapter adapter;
    MyApplication app ;
    String typeName = "ImageStatus";
    String catId = "1";
    String langId = "1";
    String statusTitle = "";
    DailyRefreshTracker dayChecker;
    LinearLayout bannerContainer;
    /**
     * For typeName "ImageStatus", catId "5" and langId "2", the key is "ImageStatus_5_2" and the
     * cache file is "<cache dir>/ImageStatus_5_2.json".
     */
    void loadImages() {



        // Rebuilt on every call so it follows the current catId and langId; fetchImages and
        // showImages both read this field, so it must be set first.
        statusTitle = typeName + "_" + catId + "_" + langId;
        Log.e("status_title", statusTitle);
        String imageJsonPath = cache.getDirectory() + "/" + statusTitle + ".json";

        // use the cached file unless the day changed or it is missing
        if (!dayChecker.isDayChanged(statusTitle)) {
            if (cache.exists(imageJsonPath)) {
                showImages();
            } else {
                Log.e("aaaaa", "day changed");
                fetchImages();
            }
        } else {
            Log.e("aaaaa", "day changed");
            fetchImages();
        }

    }

    void fetchImages() {
        // Keeps the key the request was sent for; both callbacks compare it with the current key
        // before touching the screen.
        final String requestTitle = statusTitle;
        apiService = ApiClient.createService(ApiService.class, ApiConstants.BASE_URL);
        apiService.getImageStatuses(catId, langId).enqueue(new retrofit2.Callback<ArrayList>() {
            @Override
            public void onResponse(retrofit2.Call<ArrayList> call, Response<ArrayList> response) {
                if (!requestTitle.equals(statusTitle)) return; // another language was picked meanwhile
                if (response.isSuccessful()) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    ArrayList result = response.body();
                    String jsonString = gson.toJson(result);
                    // An answer for a language no longer picked was dropped above, so statusTitle
                    // is still the one the request was sent for.
                    String imageJsonPath = cache.getDirectory() + "/" + statusTitle + ".json";
                    // The file is written before saveDay and showImages, because showImages reads
                    // the list back from this file and not from the response.
                    cache.writeFile(imageJsonPath, jsonString);

                    // Only a successful response marks the key as updated. An unsuccessful
                    // response or a network failure shows the error.
                    dayChecker.saveDay(statusTitle);
                    showImages();
                } else {
                    showError();
                    Log.e("aaaaa", "onResponse: " + response.code());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ArrayList> call, Throwable t) {
                if (!requestTitle.equals(statusTitle)) return;
                showError();
            }
        });
    }

    /**
     * Only makes the message layout visible; any list adapter set earlier stays on the
     * RecyclerView.
     */
    void showError() {
        errorImage.setImageResource(R.drawable.bug);
        errorText.setText("Image Status Not Found!");
        View messageLayout = findViewById(R.id.msgLayout) ;
        messageLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, "No Data Found !", Toast.LENGTH_SHORT).show();
    }

    void showImages() {
        String imageJsonPath = cache.getDirectory() + "/" + statusTitle + ".json";
        String responseString = cache.readFile(imageJsonPath);

        try {
            // The text is parsed as a JSONArray and turned back into a string for Gson, so text
            // that is not a JSON array ends in the catch below.
            JSONArray jsonArray = new JSONArray(responseString);
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
            }.getType();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            this.imagePaths = gson.fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            // On a parse error the error is shown and stays: the list is not rebuilt from the old
            // imagePaths.
            showError();
            e.printStackTrace();
            return;
        }
        // The order changes on every display, including when the list is shown again from the
        // cached file.
        Collections.shuffle(imagePaths);
        if (imagePaths != null && imagePaths.size() > 0) {
            View messageLayout = findViewById(R.id.msgLayout) ;
            messageLayout.setVisibility(View.GONE);
            // count starts at 0, so a null is put before the first image and then before the 9th,
            // 17th and so on. With 10 paths: null, p1 … p8, null, p9, p10, which is 12 rows.
            int count = 0;
            // a null entry before every eighth image marks an ad row
            ArrayList<String> imageList = new ArrayList<String>();
            for(String path:imagePaths){
                if(count % 8 == 0) {
                    imageList.add(null);
                }
                imageList.add(path);
                count++;
            }
            // Each call makes a new adapter that replaces the previous one, so rows for the old
            // language are dropped.
            adapter = new OfflineImageAdapter(ImageStatusActivity.this, imageList, app );
            listView.setAdapter(adapter);
            // The banner is loaded only when images are shown; the error paths skip it.
            app.loadBannerByPriority(null, null, this, bannerContainer);
        } else {
            showError();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_status);
        listView = (RecyclerView) findViewById(R.id.rvListing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        errorText = (TextView) findViewById(R.id.txtError);
        errorImage = (ImageView) findViewById(R.id.imgError);
        // The launching intent must carry extras: title and cat_id are read here without a check.
        toolbar.setTitle(getIntent().getExtras().getString("title"));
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
        layoutManager = new LinearLayoutManager(this);
        // Keeps up to 30 off-screen rows in the RecyclerView cache, where they can be reused
        // without rebinding.
        listView.setItemViewCacheSize(30);
        listView.setLayoutManager(layoutManager);
        app = (MyApplication) getApplication();
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        imagePaths = new ArrayList<String>();
        cache = new FileStorage(getApplicationContext());
        // cache and dayChecker must exist before loadImages, which uses both at once.
        dayChecker = new DailyRefreshTracker(this);
        // langId keeps its default "1" until a menu item is chosen.
        catId = getIntent().getExtras().getString("cat_id");
        loadImages();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.image_status_side_menu, menu);
        return true;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        langId = Integer.toString(item.getOrder());
        loadImages();
        // The list reload has already started here; the super call only gives the default return
        // value.
        return super.onOptionsItemSelected(item);
    }
}
