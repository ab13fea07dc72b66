/*
 * Shows a horizontal list of languages read from a bundled JSON asset and a vertical list of
 * categories fetched from the server, plus a banner. onCreate finds the views, sets the layout
 * managers and starts both lists empty. It then calls loadLanguages, which finishes before
 * returning, and loadCategories, whose Retrofit callback fills the category list later on the main
 * thread. Category rows have empty Category entries inserted among them for the adapter to show as
 * ad rows. An empty result or a failed request hides the list and shows the message layout
 * instead.
 */
package com.talsavan.funnyvideo.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.adapters.CategoryAdapter;
import com.talsavan.funnyvideo.adapters.LanguageAdapter;
import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.api.ApiService;
import com.talsavan.funnyvideo.fragments.TextStatusFragment;
import com.talsavan.funnyvideo.models.Category;
import com.talsavan.funnyvideo.models.CategoryResponse;
import com.talsavan.funnyvideo.utils.MyApplication;

import retrofit2.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CategoryActivity extends AppCompatActivity {
    ApiService apiService;
    String adTag = "adCatA";
    private static final String TAG = CategoryActivity.class.getSimpleName();
    RecyclerView categoryList , languageList;
    ArrayList<Category> categories , languages;
    MyApplication app ;
    TextView errorText;
    LinearLayout bannerContainer ;
    LinearLayout emptyLayout ;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Reads wishes.json through TextStatusFragment.readAsset, takes its "items" array and converts
     * it with Gson into Category objects for the language list. An IOException prints its stack
     * trace. A JSONException is ignored, which leaves languages empty and the language list with
     * no adapter.
     */
    public void loadLanguages(){
        try {
            String str = TextStatusFragment.readAsset("wishes.json", this);
            Gson gson = new Gson();
            JSONArray array = null;
            array = new JSONObject(str).getJSONArray("items");
            // The anonymous TypeToken subclass keeps the generic type List<Category>, so Gson
            // builds Category objects and not plain maps.
            Type type = new com.google.gson.reflect.TypeToken<List<Category>>() {
            }.getType();
            languages = gson.fromJson(array.toString(), type);
            // The language list gets an adapter only when at least one entry was parsed; otherwise
            // only the toast appears.
            if (languages.size() > 0) {
                LanguageAdapter adapter = new LanguageAdapter(CategoryActivity.this,languages);
                languageList.setAdapter(adapter);
            }else{
                Toast.makeText(getApplicationContext(), "No Data Loaded", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
        }
    }
    /**
     * On an unsuccessful response, categories keeps its previous value. With the empty list set in
     * onCreate, this shows the empty message. A failed request shows it too.
     */
    public void loadCategories(){
        // Builds a new service on each call to this method.
        apiService = ApiClient.createService(ApiService.class, ApiConstants.BASE_URL);
        apiService.getCategories().enqueue(new retrofit2.Callback<CategoryResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    CategoryResponse result = response.body();
                    categories = result.getCategories();
                }
                ArrayList<Category> tempCats = new ArrayList<>();
                // Starting at 6 puts the first placeholder before the second category and then one
                // before every seventh after it. For 10 categories: c1, ad, c2 … c8, ad, c9, c10,
                // which is 12 rows.
                int catCount = 6;
                if (categories.size() > 0) {
                    // an empty entry before every seventh category marks an ad row
                    for (Category cat : categories) {
                        if(catCount % 7 == 0){
                            tempCats.add(new Category());
                        }
                        tempCats.add(cat);
                        catCount++;
                    }
                    categoryList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // The adapter receives the list with placeholders, so its positions count ad
                    // rows and not only categories.
                    CategoryAdapter adapter = new CategoryAdapter(CategoryActivity.this,tempCats, app);
                    categoryList.setAdapter(adapter);

                } else {
                    categoryList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    errorText.setText("No Category Found");
                    Toast.makeText(getApplicationContext(), "No Data Loaded", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CategoryResponse> call, Throwable t) {
                // A network failure gives the same screen as an empty list.
                categoryList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                errorText.setText("No Category Found");
                Toast.makeText(getApplicationContext(), "No Data Loaded", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // These views must be found before loadCategories runs, because its callbacks write to
        // them.
        emptyLayout = (LinearLayout) findViewById(R.id.msgLayout) ;
        errorText = (TextView) findViewById(R.id.txtError) ;
        toolbar.setTitle("Status Video Category");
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
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Starts loading the banner into the container before the lists are filled.
        app.loadBannerByPriority(null, null, this, bannerContainer);
        categoryList = (RecyclerView) findViewById(R.id.recyclerViewCategories);
        languageList = (RecyclerView) findViewById(R.id.recyclerViewLanguages);
        // A span count of 1 makes the grid a single-column vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(CategoryActivity.this, 1);
        categoryList.setLayoutManager(gridLayoutManager);
        languageList.setLayoutManager(new LinearLayoutManager(CategoryActivity.this,LinearLayoutManager.HORIZONTAL,false));
        categoryList.setItemAnimator(new DefaultItemAnimator());
        languageList.setItemAnimator(new DefaultItemAnimator());
        // Set before the loaders run; loadCategories replaces categories only on a successful
        // response, and loadLanguages replaces languages only when parsing succeeds.
        categories = new ArrayList<Category>();
        languages = new ArrayList<Category>();
        loadLanguages();
        loadCategories();
        // Runs right after loadCategories starts its request, before the category response has
        // arrived.
        app.prepareActivityAds(this);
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

}
