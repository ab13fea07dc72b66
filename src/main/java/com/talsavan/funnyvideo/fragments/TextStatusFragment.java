/*
 * Shows a shuffled list of text quotes for one category and language, and caches the server's
 * response as a JSON file. The file is fetched again when DailyRefreshTracker reports a day change
 * for its key, or when the file is missing. onCreateView reads the ids from the arguments and
 * calls loadStatus. A fetch writes the file and records the day before calling loadStatuses, so
 * both paths render from the same file. loadStatuses expects an object holding an items array,
 * builds QuoteItem objects, inserts empty QuoteItem ad slots and hands the result to QuoteAdapter;
 * failures end in showError.
 */
package com.talsavan.funnyvideo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.storage.file.FileStorage;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.adapters.QuoteAdapter;
import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.api.ApiService;
import com.talsavan.funnyvideo.models.QuoteItem;
import com.talsavan.funnyvideo.utils.DailyRefreshTracker;
import com.talsavan.funnyvideo.utils.MyApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextStatusFragment extends Fragment {
    RecyclerView recyclerView;
    MyApplication app;
    private LinearLayoutManager layoutManager;
    TextView errorText;
    ImageView errorImage;
    LinearLayout messageLayout;
    ArrayList<QuoteItem> items = new ArrayList<>();
    FileStorage fileStorage;
    DailyRefreshTracker dayTracker;
    /**
     * statusTitle starts as the prefix alone. loadStatus replaces it with prefix, category and
     * language before any file is read or written.
     */
    String titlePrefix = "TextStatus", statusTitle = "TextStatus", categoryId = "1", languageId = "1";
    ApiService apiService;

    /**
     * Returns an asset file's whole text. The buffer is sized by available(), filled by one read
     * call and decoded with the platform default charset. A missing asset makes open throw
     * IOException.
     */
    public static String readAsset(String jsonAssets, Context context) throws IOException {
        String json = null;
        InputStream is = context.getAssets().open(jsonAssets);
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        json = new String(buffer);
        return json;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_text_status, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvListing);
        errorText = (TextView) view.findViewById(R.id.txtError);
        errorImage = (ImageView) view.findViewById(R.id.imgError);
        messageLayout = (LinearLayout) view.findViewById(R.id.msgLayout);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setItemViewCacheSize(100);
        recyclerView.setLayoutManager(layoutManager);
        app = MyApplication.getInstance();
        fileStorage = new FileStorage(getContext());
        dayTracker = new DailyRefreshTracker(getContext());
        Bundle bundle = getArguments();
        // Arguments overwrite both ids. A missing key yields null, which becomes "null" inside the
        // cache key.
        if (bundle != null) {
            categoryId = bundle.getString("cat_id");
            languageId = bundle.getString("lang_id");

        }
        loadStatus();


        return view;
    }
    void showError()
    {
        errorImage.setImageResource(R.drawable.bug);
        errorText.setText("Text Status Not Found!");
        messageLayout.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
    }
    void loadStatuses()
    {
        // Relies on the path built from statusTitle in loadStatus, so loadStatus must have run
        // first.
        String fileName = fileStorage.getDirectory()+"/"+statusTitle +".json";
        String response = fileStorage.readFile(fileName);
        // Parser json
        try {
            // The expected shape is an object whose items key holds an array, such as
            // {"items":[{...},{...}]}. Text that is not an object, or has no items key, throws and
            // shows the error.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            Type type = new TypeToken<ArrayList<QuoteItem>>(){}.getType();
            items = new Gson().fromJson(jsonArray.toString(), type);
        }catch (Exception e){
            showError();
            e.printStackTrace();
        }
        // The order is reshuffled on every load, whether the data came from the cache or from the
        // network.
        Collections.shuffle(items);
        ArrayList<QuoteItem> statuses = new ArrayList<>();
        if (items != null && items.size() > 0) {
            messageLayout.setVisibility(View.GONE);
            // Quotes q1 to q9 become q1, ad, q2 through q8, ad, q9, where each ad is an empty
            // QuoteItem rather than null. A single quote gets no ad slot.
            int count = 6;
            for (QuoteItem item : items) {
                // every seventh slot gets an empty item for an ad
                if (count % 7 == 0) {
                    statuses.add(new QuoteItem());
                }
                statuses.add(item);
                count++;
            }

            // QuoteAdapter also receives the label "Text Status" and the application object.
            QuoteAdapter adapter = new QuoteAdapter(getContext(), statuses,"Text Status",app);
            recyclerView.setAdapter(adapter);
        }
        else
            showError();
    }
    void loadStatus()
    {
        // For example, category 4 and language 2 give TextStatus_4_2, the key for both the day
        // tracker and the file TextStatus_4_2.json.
        statusTitle = titlePrefix+"_"+categoryId+"_"+languageId;
        Log.e("status_title",statusTitle);
        String fileName = fileStorage.getDirectory()+"/"+statusTitle +".json";
        // A new tracked day or a missing file triggers a network fetch. Otherwise the cached file
        // is shown with no network call.
        if(dayTracker.isDayChanged(statusTitle) || !fileStorage.exists(fileName))
        {
            Log.e("aaaaa","day changed");
            fetchStatus();
        }
        else
            loadStatuses();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    void fetchStatus()
    {
        // A new service is created for each fetch. enqueue runs the call in the background, and on
        // Android Retrofit calls back on the main thread, so the views can be updated there.
        apiService = ApiClient.createService(ApiService.class,ApiConstants.BASE_URL);
        Call<Object> call = apiService.getTextStatuses(categoryId,languageId);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (getActivity() == null) return; // the screen was left before the answer came
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    // The body arrives as a generic Object and Gson serializes it back to JSON
                    // text, so the file holds the same object-with-items shape that loadStatuses
                    // parses.
                    String json = gson.toJson(response.body());
                    String fileName = fileStorage.getDirectory()+"/"+statusTitle +".json";
                    fileStorage.writeFile(fileName, json);
                    // The day is saved only after a successful response and the write, so error
                    // codes and failures leave the key unrefreshed.
                    dayTracker.saveDay(statusTitle);
                    loadStatuses();
                } else {
                    showError();
                    Log.e("aaaaa", "onResponse: " + response.code());
                }
            }
            // Covers network and conversion failures. The cached file, if one exists, is left as
            // it was.
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (getActivity() == null) return;

                showError();
            }
        });
    }
}
