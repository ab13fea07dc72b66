/*
 * Lists the files in WhatsApp's hidden statuses folder on external storage and shows them in a
 * vertical RecyclerView. onCreateView inflates the layout, collects absolute file paths from that
 * folder, reads the "type" argument and then calls loadStatuses. loadStatuses keeps either the
 * image files or all other files, inserts null slots into the list, and passes the result to the
 * image adapter or the video adapter. If no file matches, showEmptyState shows the message layout
 * and a toast.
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

public class StatusListFragment extends Fragment {
  RecyclerView recyclerView;
  MyApplication app;
  ArrayList<String> filePaths;
  OfflineAdapter videoAdapter;
  OfflineImageAdapter imageAdapter;
  String sourceName="WhatsAppStatus";
  TextView errorText;
  ImageView errorImage;
  String mediaType="";
  private LinearLayoutManager layoutManager;
  LinearLayout messageLayout;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_image_status, container, false);
    recyclerView = (RecyclerView) view.findViewById(R.id.rvListing);
    errorText=(TextView) view.findViewById(R.id.txtError);
    errorImage=(ImageView) view.findViewById(R.id.imgError);
    messageLayout = (LinearLayout) view.findViewById(R.id.msgLayout);
    layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setItemViewCacheSize(100);
    recyclerView.setLayoutManager(layoutManager);
    app= MyApplication.getInstance();
    filePaths = new ArrayList<String>();
    // If this folder does not exist, filePaths stays empty and loadStatuses ends in the empty
    // state.
    String targetPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";
    File statusDirectory = new File(targetPath);
    if(statusDirectory.exists()) {
      File[] files = statusDirectory.listFiles();
      // listFiles returns null when the directory cannot be read, so the loop condition checks for
      // null before using the array.
      for (int i = 0; files != null && i < files.length; i++) {

        filePaths.add(files[i].getAbsolutePath());
      }
    }
    Bundle bundle = getArguments();
    if (bundle != null) {
      // If "type" is absent, mediaType becomes null, and the null-safe "Image".equals checks treat
      // it as the non-image (video) mode.
      mediaType =  bundle.getString("type");
    }

    loadStatuses();

    return view;
  }

  void loadStatuses(){
    if(filePaths == null || filePaths.size()  <0){
      showEmptyState();
      return;
    }
    ArrayList<String> filteredData= new ArrayList<String>();
    for (String path: filePaths){
      // The extension runs from the last dot to the end and is lowercased, so "A.JPG" matches
      // ".jpg".
      String ext = path.substring(path.lastIndexOf(".")).toLowerCase();
      // In image mode only .jpg, .jpeg and .png files are kept; in any other mode every file
      // except those three types is kept.
      if(("Image".equals(mediaType) && (ext.equals(".jpg") || ext.equals(".jpeg")|| ext.equals(".png"))) ||
          (!"Image".equals(mediaType) && !(ext.equals(".jpg") || ext.equals(".jpeg")|| ext.equals(".png"))))
      {
        filteredData.add(path);
      }
    }
    if(filteredData==null|| filteredData.size()<=0) {
      showEmptyState();
      return;
    }
    messageLayout.setVisibility(View.GONE);
    // Interleave null placeholder entries into the list at a fixed interval
    ArrayList<String> resultList= new ArrayList<String>();
    // Because count starts at 6, the first null comes before the 2nd path (count 7) and the next
    // before the 9th path (count 14), giving p1, null, p2…p8, null, p9.
    int count=6;
    for (String path: filteredData){
      if (count%7==0)
        resultList.add(null);
      resultList.add(path);
      count++;
    }
    // This check matches the filter above, so the adapter gets files of the kind it displays,
    // along with the null slots.
    if("Image".equals(mediaType))
    {
      imageAdapter= new OfflineImageAdapter(getActivity(),resultList,app);
      recyclerView.setAdapter(imageAdapter);
    }
    else
    {
      videoAdapter= new OfflineAdapter(getActivity(),resultList,app);
      recyclerView.setAdapter(videoAdapter);
    }

  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  void showEmptyState(){
    errorImage.setImageResource(R.drawable.bug);
    errorText.setText("WhatsApp Status Not Found!");
    messageLayout.setVisibility(View.VISIBLE);
    Toast.makeText(getActivity(),"No Data Found !",Toast.LENGTH_SHORT).show();
  }
}
