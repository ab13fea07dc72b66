/*
 * Fetches the status categories for the current language id, pads them with empty items that the
 * adapter shows as ad rows, and lists them in a single-column grid. onCreate binds the views
 * before the first loadCategories, because the callback writes to them. Each menu choice replaces
 * langId and starts another request. Each request captures its language, so a late answer for an
 * earlier choice cannot overwrite the list of the newer one. A failed, unsuccessful or empty
 * answer shows the empty message instead of the list.
 */
package com.talsavan.funnyvideo.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.adapters.StatusCategoryAdapter;
import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.api.ApiService;
import com.talsavan.funnyvideo.models.ImageStatusItem;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the status categories of one language from the API, with ad rows. The language menu is
 * the one ImageStatusActivity uses: an item's order is the language id.
 */
public class ImageStatusCategoryActivity extends AppCompatActivity {
    String adTag = "adStatusCatA";
    RecyclerView listView;
    ProgressBar progress;
    LinearLayout emptyLayout;
    TextView errorText;
    ImageView errorImage;
    LinearLayout bannerContainer;
    MyApplication app;
    /**
     * Language id sent on the first request until a menu item replaces it; it is also handed to
     * each new adapter.
     */
    String langId = "1";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * An answer for a language other than the current one (the menu changed it meanwhile) is
     * dropped.
     */
    void loadCategories() {
        // Shown again on each reload and hidden by showCategories; a dropped stale answer leaves
        // hiding it to the newer request.
        progress.setVisibility(View.VISIBLE);
        // A captured copy is needed because langId is a field the menu may change before the
        // callback runs; each callback keeps the reply only while both strings are still equal.
        final String requestedLang = langId;
        ApiService apiService = ApiClient.createService(ApiService.class, ApiConstants.BASE_URL);
        apiService.getStatusCategories(requestedLang).enqueue(new Callback<ArrayList<ImageStatusItem>>() {
            @Override
            public void onResponse(Call<ArrayList<ImageStatusItem>> call, Response<ArrayList<ImageStatusItem>> response) {
                if (!requestedLang.equals(langId)) return;
                // An unsuccessful status becomes null, so it shows the same empty message as a
                // failure; a successful reply with no body does too.
                showCategories(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<ArrayList<ImageStatusItem>> call, Throwable t) {
                if (!requestedLang.equals(langId)) return;
                showCategories(null);
            }
        });
    }

    /**
     * An empty item (no name) before the 2nd category and then every seventh marks an ad row, as
     * in CategoryActivity.
     */
    void showCategories(ArrayList<ImageStatusItem> categories) {
        progress.setVisibility(View.GONE);
        // Null and an empty list are treated alike, and the list view is hidden so rows of an
        // earlier language are not left on screen.
        if (categories == null || categories.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.bug);
            errorText.setText(R.string.no_category_found);
            Toast.makeText(this, "No Data Found !", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<ImageStatusItem> rows = new ArrayList<>();
        // Starting at 6 makes the first check hit on the second category. Category k is checked
        // with count 5+k, so for 10 categories empty items go in before k=2 and k=9, giving 12
        // rows with ads at indexes 1 and 9.
        int count = 6;
        for (ImageStatusItem item : categories) {
            if (count % 7 == 0) rows.add(new ImageStatusItem());
            rows.add(item);
            count++;
        }
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // A new adapter on each load replaces the previous language's rows and carries langId
        // along with the padded list.
        listView.setAdapter(new StatusCategoryAdapter(this, rows, langId, app));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_status_category);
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
        listView = (RecyclerView) findViewById(R.id.rvListing);
        progress = (ProgressBar) findViewById(R.id.progress);
        emptyLayout = (LinearLayout) findViewById(R.id.msgLayout);
        errorText = (TextView) findViewById(R.id.txtError);
        errorImage = (ImageView) findViewById(R.id.imgError);
        // A span count of one makes the grid lay out as a single column.
        listView.setLayoutManager(new GridLayoutManager(this, 1));
        listView.setItemAnimator(new DefaultItemAnimator());
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        app.loadBannerByPriority(null, null, this, bannerContainer);
        loadCategories();
        app.prepareActivityAds(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_status_side_menu, menu);
        return true;
    }

    /**
     * The selected item's order becomes langId and the categories of that language are loaded.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The request for the old language may still be pending; loadCategories drops its answer
        // once langId no longer matches.
        langId = Integer.toString(item.getOrder());
        loadCategories();
        return true;
    }
}
