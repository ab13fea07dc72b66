/*
 * Shows a shuffled list of image statuses for one category and language, and caches the server's
 * list in a local JSON file. The list is fetched again when DailyRefreshTracker reports a day
 * change for its key, or when the file is missing. onCreateView reads the ids from the arguments
 * and calls loadStatus, which either fetches or goes straight to the cached file. The fetch
 * callback writes the file and records the day before it calls loadStatuses, so both paths render
 * from the same file. loadStatuses parses the file, inserts null ad slots and hands the result to
 * OfflineImageAdapter; failures end in showError.
 */
package com.talsavan.funnyvideo.fragments;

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
import com.talsavan.funnyvideo.adapters.OfflineImageAdapter;
import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.api.ApiService;
import com.talsavan.funnyvideo.utils.DailyRefreshTracker;
import com.talsavan.funnyvideo.utils.MyApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class ImageStatusFragment extends Fragment
{
    RecyclerView recyclerView;
    ArrayList<String> statusPaths;
    MyApplication app;
    OfflineImageAdapter adapter;
    ApiService apiService;

    private LinearLayoutManager layoutManager;
    TextView errorText;
    ImageView errorImage;
    LinearLayout messageLayout;
    /**
     * statusTitle stays empty until loadStatus builds it. categoryId and languageId keep their
     * default "1" only when the fragment has no arguments.
     */
    String titlePrefix="ImageStatus",categoryId="1",languageId = "1",statusTitle = "";
    FileStorage fileStorage;
    DailyRefreshTracker dayTracker;
    public ImageStatusFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.activity_image_status,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvListing);
        errorText = (TextView) view.findViewById(R.id.txtError);
        errorImage = (ImageView) view.findViewById(R.id.imgError);
        messageLayout = (LinearLayout) view.findViewById(R.id.msgLayout);
        layoutManager = new LinearLayoutManager(getContext());
        // Keeps up to 100 off-screen rows cached, so scrolling back can reuse them without binding
        // them again.
        recyclerView.setItemViewCacheSize(100);
        recyclerView.setLayoutManager(layoutManager);
        app = MyApplication.getInstance();
        fileStorage = new FileStorage(getContext());
        dayTracker = new DailyRefreshTracker(getContext());
        statusPaths  = new ArrayList<>();

        Bundle bundle= getArguments();

        // When arguments exist, both ids are overwritten. A missing key gives null, which string
        // concatenation then turns into "null" inside the cache key.
        if(bundle!=null)
        {
            categoryId = bundle.getString("cat_id");
            languageId = bundle.getString("lang_id");

        }
        loadStatus();
        return view;
    }
    /**
     * Sets the bug image and the message, shows the message layout and pops a toast. Any adapter
     * already on the list stays in place.
     */
    void showError()
    {
        errorImage.setImageResource(R.drawable.bug);
        errorText.setText("Image Status Not Found!");
        messageLayout.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
    }
    void loadStatuses()
    {
        // This is the same path that loadStatus checked and fetchStatus wrote, so statusTitle must
        // already be built.
        String fileName = fileStorage.getDirectory()+"/"+statusTitle +".json";
        String response = fileStorage.readFile(fileName);
        try {
            // Parsing through JSONArray first makes any text that is not a JSON array throw here
            // and end in showError. Gson then maps the array's elements to strings.
            JSONArray jsonArray = new JSONArray(response);
            Type type = new TypeToken<ArrayList<String>>(){}.getType();
            statusPaths = new Gson().fromJson(jsonArray.toString(), type);
        }catch (Exception e){
            showError();
            e.printStackTrace();
        }
        // The order is reshuffled on every load, whether the list came from the cache or from the
        // network.
        Collections.shuffle(statusPaths);
        if(statusPaths != null && statusPaths.size()>0)
        {
            messageLayout.setVisibility(View.GONE);
            ArrayList<String> statuses = new ArrayList<>();
            // Starting at 6 puts the first ad slot after the first item and then one after every
            // seven more. For example, items a to i become a, null, b, c, d, e, f, g, h, null, i.
            // A single item gets no ad slot.
            int count = 6;
            for(String status:statusPaths)
            {
                // every seventh slot is left empty for an ad
                if (count % 7 == 0) {
                    statuses.add(null);
                }
                statuses.add(status);
                count++;
            }

            // The adapter receives the combined list, null ad slots included.
            adapter = new OfflineImageAdapter(getActivity(), statuses,app);
            recyclerView.setAdapter(adapter);
        }
        else
            showError();
    }
    void loadStatus()
    {
        // This key is shared by the cache file and the day tracker. For example, category 3 and
        // language 2 give ImageStatus_3_2, read from ImageStatus_3_2.json in the storage
        // directory.
        statusTitle = titlePrefix+"_"+categoryId+"_"+languageId;
        Log.e("status_title",statusTitle);
        String fileName = fileStorage.getDirectory()+"/"+statusTitle +".json";
        // Either a new tracked day or a missing file triggers a network fetch. Otherwise the
        // cached list is shown with no network call.
        if(dayTracker.isDayChanged(statusTitle) || !fileStorage.exists(fileName))
        {
            Log.e("aaaaa","day changed");
            fetchStatus();
        }
        else
            loadStatuses();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    void fetchStatus()
    {
        // A new service is built for each fetch. enqueue runs the request in the background, and
        // on Android Retrofit delivers the callbacks on the main thread, so views can be updated
        // there.
        apiService = ApiClient.createService(ApiService.class, ApiConstants.BASE_URL);
        Call<ArrayList> call = apiService.getImageStatuses(categoryId,languageId);
        call.enqueue(new Callback<ArrayList>() {
            @Override
            public void onResponse(Call<ArrayList> call, Response<ArrayList> response) {
                if (getActivity() == null) return; // the screen was left before the answer came
                if (response.isSuccessful())
                {
                    Gson gson = new Gson();
                    // The parsed body is turned back into JSON text, so loadStatuses reads the
                    // same shape whether the data is fresh or cached.
                    String json = gson.toJson(response.body());
                    String fileName = fileStorage.getDirectory()+"/"+statusTitle +".json";
                    fileStorage.writeFile(fileName, json);
                    // The day is recorded only on a successful response and after the write, so
                    // error codes and failures never mark the key as refreshed.
                    dayTracker.saveDay(statusTitle);
                    loadStatuses();
                }
                else {
                    showError();
                    Log.e("aaaaa", "onResponse: " + response.code());
                }

            }
            // Covers network and conversion failures. The existing cache file, if any, is left
            // untouched.
            @Override
            public void onFailure(Call<ArrayList> call, Throwable t) {
                if (getActivity() == null) return;
                showError();
            }
        });
    }
}
