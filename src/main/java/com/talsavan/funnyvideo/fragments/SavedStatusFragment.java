/*
 * Lists media files from a folder on external storage named after the app, filtered to images or
 * to everything else by the type argument. onCreateView collects the absolute paths of the
 * folder's entries, reads the type and calls showStatuses. showStatuses filters the paths by
 * extension, reverses the listing order, inserts null ad slots and picks OfflineImageAdapter or
 * OfflineAdapter. An empty result, including a missing folder, ends in showError.
 */
package com.talsavan.funnyvideo.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.adapters.OfflineAdapter;
import com.talsavan.funnyvideo.adapters.OfflineImageAdapter;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SavedStatusFragment extends Fragment {
    String title = "SavedStatus";
    RecyclerView recyclerView;
    ArrayList<String> statusPaths;
    MyApplication app;
    OfflineImageAdapter imageAdapter;
    OfflineAdapter videoAdapter;
    private LinearLayoutManager layoutManager;
    TextView errorText;
    ImageView errorImage;
    LinearLayout messageLayout;
    File statusDirectory;
    private File[] files;
    /**
     * Only the exact value "Image" selects image files. The empty default and any other value
     * select the non-image files.
     */
    String mediaType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_image_status, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvListing);
        errorText = (TextView) view.findViewById(R.id.txtError);
        errorImage = (ImageView) view.findViewById(R.id.imgError);
        messageLayout = (LinearLayout) view.findViewById(R.id.msgLayout);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setItemViewCacheSize(100);
        recyclerView.setLayoutManager(layoutManager);
        app = MyApplication.getInstance();
        statusPaths = new ArrayList<>();
        // The folder path is the external storage root followed by the app_name string. If that
        // path is not a directory, statusPaths stays empty.
        statusDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)+ File.separator);
        if (statusDirectory.isDirectory()) {
            files = statusDirectory.listFiles();
            statusPaths.clear();
            // listFiles can return null, and the loop condition treats that as an empty folder.
            for (int i = 0; files != null && i < files.length; i++) {
                statusPaths.add(files[i].getAbsolutePath());
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mediaType = bundle.getString("type");
        }
        showStatuses();
        return view;
    }

    void showStatuses() {
        if (statusPaths != null && statusPaths.size() >= 0) {
            ArrayList<String> mediaPaths = new ArrayList<>();
            for (String path : statusPaths) {
                // The extension runs from the last dot and is lower-cased, so "pic.JPG" gives
                // ".jpg" and "clip.MP4" gives ".mp4". A path with no dot gives "" and counts as a
                // non-image.
                String extension = path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));
                extension = extension.toLowerCase();
                if ("Image".equals(mediaType)) {
                    if (extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".png"))
                        mediaPaths.add(path);
                } else {
                    if (!(extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".png")))
                        mediaPaths.add(path);
                }
            }
            if (mediaPaths != null && mediaPaths.size() > 0) {
                messageLayout.setVisibility(View.GONE);
                // Reverses whatever order listFiles returned, before the ad slots are placed.
                Collections.reverse(mediaPaths);
                ArrayList<String> medias = new ArrayList<>();
                // Three files p, q and r become p, null, q, r. The next null comes just before the
                // ninth file.
                int count = 6;
                for (String path : mediaPaths) {
                    // every seventh slot is left empty for an ad
                    if (count % 7 == 0) {
                        medias.add(null);
                    }
                    medias.add(path);
                    count++;
                }

                // The adapter choice mirrors the filter above: image paths go to
                // OfflineImageAdapter, and everything else goes to OfflineAdapter.
                if ("Image".equals(mediaType)) {
                    imageAdapter = new OfflineImageAdapter(getActivity(), medias, app);
                    recyclerView.setAdapter(imageAdapter);
                } else {
                    videoAdapter = new OfflineAdapter(getActivity(), medias, app);
                    recyclerView.setAdapter(videoAdapter);
                }
            } else
                showError();
        } else
            showError();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Used for both the image and the non-image lists. It only sets the error image and text,
     * shows the message layout and pops a toast.
     */
    void showError() {
        errorImage.setImageResource(R.drawable.bug);
        errorText.setText("WhatsApp Status Not Found!");
        messageLayout.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
    }
}
