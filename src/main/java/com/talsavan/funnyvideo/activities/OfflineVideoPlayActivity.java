/*
 * Shows one entry from a list of media paths as an image or a video, and lets the user swipe
 * between entries, save the current one into a folder named after the app on external storage, or
 * share it. onCreate reads the list, the start index and the first path from the launching Intent.
 * Swipes call navigate, which moves position and calls showMedia. Menu actions call saveMedia for
 * local files or start DownloadImageTask for web images; both end in shareFile when sharing, with
 * pendingShare carrying that choice across the background download.
 */
package com.talsavan.funnyvideo.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.listeners.SwipeGestureListener;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfflineVideoPlayActivity extends AppCompatActivity  {

  /**
   * Stays null when the launching Intent has no "datumArrayList" extra; navigate and the menu
   * index it directly.
   */
  ArrayList<String> paths;
  @BindView(R.id.img)
  ImageView img;

  LinearLayout bannerContainer;
  MyApplication app;

  String adTag = "adOfflinePlayA";

  @BindView(R.id.videoview)
  VideoView videoview;
  /**
   * Index into paths of the entry on screen, changed only by onCreate and navigate.
   */
  int position = 0;
  /**
   * Created in DownloadImageTask.onPreExecute and dismissed in saveBitmap, so it exists only once
   * a download has started.
   */
  ProgressDialog progressDialog;
  /**
   * Set just before a share-triggered download so saveBitmap shares the saved file; cleared after
   * sharing or when the download fails.
   */
  boolean pendingShare = false;


  /**
   * Exposes the file as a content URI from the app's FileProvider authority and opens a system
   * chooser with an ACTION_SEND intent carrying it plus promotional text. The file must lie under
   * a path that provider exposes, or getUriForFile throws IllegalArgumentException.
   */
  public void shareFile(File shareableFile, Boolean isImage) {

    Uri uri = FileProvider.getUriForFile(this, "com.talsavan.funnyvideo.provider", shareableFile);

    // Lowercased with a fixed locale so the link doesn't vary with the device language.
    String shortLink = "https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);

    String shareBody = "\n\n" + getString(R.string.save_image_created) + " App\n\nDownload app get awesome video status !\n\n " + shortLink;

    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
    whatsappIntent.setType(isImage ? "image/*" : "video/*");
    whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
    whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);

    startActivity(Intent.createChooser(whatsappIntent, "Share Video Status"));
  }

  /**
   * Shows one view and hides the other. Any path containing "http" anywhere goes to Picasso, which
   * loads asynchronously; other images are decoded on the UI thread, and a file that can't be
   * decoded sets a null bitmap, leaving the view empty.
   */
  public void showMedia(String mediaPath, Boolean isImage){
    if(isImage){
      videoview.setVisibility(View.GONE);
      img.setVisibility(View.VISIBLE);
      try {
        //load from Url OR Load from Path
        if(mediaPath.indexOf("http")>-1) {
          Picasso.with(getBaseContext()).load(mediaPath).into(img);
          return;
        }
        Bitmap yourSelectedImage = BitmapFactory.decodeFile(mediaPath, new BitmapFactory.Options());
        img.setImageBitmap(yourSelectedImage);
      }catch (Exception e){
        e.printStackTrace();
      }
    }else {
      img.setVisibility(View.GONE);
      videoview.setVisibility(View.VISIBLE);
      videoview = findViewById(R.id.videoview);
      MediaController mediaController = new MediaController(this);
      mediaController.setAnchorView(videoview);
      videoview.setMediaController(mediaController);
      videoview.setVideoPath(mediaPath);
      videoview.requestFocus();

      // Starts playback as soon as the video is prepared, so no press on play is needed.
      videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mediaPlayer) {

          videoview.start();
        }
      });
    }
  }

  /**
   * Copies targetPath into <external storage>/<app_name>/ under the same file name. A file of that
   * name already there is never overwritten: it is reported as already saved when only saving, and
   * shared as it is when sharing. A failed copy is removed and reported, and nothing is shared.
   */
  @SuppressLint("LongLogTag")
  public void saveMedia(String targetPath, boolean isImage, boolean share) {


    File file = new File(targetPath);

    Log.e("**************************", "onCreate: -----------------------fileName"+file.getName() );

    File dir = new File(Environment.getExternalStorageDirectory() + "/" +getResources().getString(R.string.app_name));
    if (!dir.exists()) dir.mkdirs();



    // Named after the source only: /a/clip.mp4 and /b/clip.mp4 both map to <app folder>/clip.mp4,
    // so the second counts as already saved.
    File dest = new File(dir, file.getName());
    File source = new File(targetPath);

    if(!dest.exists()) {
      try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of file; the last chunk can be shorter than 1024, so only len
        // bytes are written.
        while ((len = in.read(buf)) != -1) {
          out.write(buf, 0, len);
        }

        Toast.makeText(this, "Saved In Gallery !", Toast.LENGTH_SHORT).show();
        in.close();
        out.flush();
        out.close();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        Toast.makeText(this, "Something wrong !", Toast.LENGTH_SHORT).show();
        return;
      } catch (IOException e) {
        e.printStackTrace();
        dest.delete();
        Toast.makeText(this, "Something wrong !", Toast.LENGTH_SHORT).show();
        return;
      }
    }else if(!share) {
      Toast.makeText(this, "Already Saved !", Toast.LENGTH_SHORT).show();
    }

    if(share){
      shareFile(dest, isImage);
    }

  }


  /**
   * Wraps the base context with Calligraphy so its fonts apply to the views this activity
   * inflates.
   */
  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }


  /**
   * Moves position one step within paths. Stepping forward past the last index is undone and
   * nothing is shown. Stepping back at 0 stays at 0 and shows the first entry again. An ad slot
   * (null) is stepped over. .jpg, .jpeg and .png count as images, case-insensitively, as the lists
   * filter them. A path with no "." is taken whole as its extension, so it shows as a video.
   */
  public void navigate(boolean forward){
    if(forward){
      position++;
      if(paths.size()<=position){
        position--;
        return;
      }
    } else {
      if(position>0)position--;
    }

    String mediaPath = paths.get(position);
    // A null entry recurses in the same direction: with [a, null, b] at 0, forward lands on 1,
    // recurses, and shows b at 2.
    if(mediaPath == null) { navigate(forward); return; }
    // Keeps the text from the last "." on: "clip.MP4" gives ".mp4".
    String extension = mediaPath.substring(Math.max(0, mediaPath.lastIndexOf("."))).toLowerCase();
    showMedia(mediaPath, extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".png"));
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_offline_video_play);
    // Must follow setContentView, since it fills img and videoview from the inflated layout.
    ButterKnife.bind(this);
    app = (MyApplication) getApplication();
    Toolbar mToolbar = findViewById(R.id.toolbar);
    mToolbar.setTitle(getIntent().getStringExtra("title"));
    setSupportActionBar(mToolbar);
    if(getSupportActionBar()!=null) {
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }

    bannerContainer = findViewById(R.id.banner_container);
    app.loadBannerByPriority(null, null, OfflineVideoPlayActivity.this, bannerContainer);

    if(getIntent().getStringArrayListExtra("datumArrayList")!=null) {
      paths = getIntent().getStringArrayListExtra("datumArrayList");
    }
    if(getIntent().getIntExtra("position", 0)!=0) {
      position = getIntent().getIntExtra("position", 0);
    }

    // The first entry shown comes from these extras, not from paths, and videoPath wins when both
    // are set; later swipes and menu actions use paths[position].
    if(getIntent().getStringExtra("videoPath")!=null) {
      showMedia(getIntent().getStringExtra("videoPath"), false);
    }else if(getIntent().getStringExtra("imagePath")!=null) {
      showMedia(getIntent().getStringExtra("imagePath"), true);
    }

    // Same handling on both views: swiping right steps back, swiping left steps forward.
    img.setOnTouchListener(new SwipeGestureListener(this) {

      @Override
      public void onSwipeRight() {
        navigate(false);
      }

      @Override
      public void onSwipeLeft() {
        navigate(true);

      }

    });
    videoview.setOnTouchListener(new SwipeGestureListener(this) {

      @Override
      public void onSwipeRight() {
        navigate(false);
      }

      @Override
      public void onSwipeLeft() {
        navigate(true);

      }

    });

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main2, menu);

    return true;
  }

  /**
   * The imagePath and videoPath extras only pick the mode; the path acted on is paths[position],
   * the entry on screen. isImage is true whenever no videoPath extra was given. Saving consumes
   * the click; sharing falls through to the superclass.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    String imagePath = null;
    String videoPath = null;
    if(getIntent().getStringExtra("imagePath")!=null)
    imagePath = paths.get(position);
    if(getIntent().getStringExtra("videoPath")!=null)
    videoPath = paths.get(position);

    Boolean isImage = (videoPath == null);


    if (item.getItemId() == R.id.action_settings) {
      if(isImage){

        // Web images go to DownloadImageTask because saveMedia copies from a local file.
        if(imagePath!=null && imagePath.indexOf("http")>-1){

          new DownloadImageTask().execute(new String[]{imagePath});
        } else {
          saveMedia(imagePath, isImage, false);
        }

      }else {
        saveMedia(videoPath, isImage, false);

      }


      return true;

    } else if (item.getItemId() == R.id.action_share) {
      try{
        if(isImage){
          if(imagePath!=null && imagePath.indexOf("http")>-1){
            pendingShare= true;
            new DownloadImageTask().execute(new String[]{imagePath});
          } else {
            saveMedia(imagePath, isImage, true);
          }

        }else {
          // isImage is false in this branch, so videoPath is passed.
          saveMedia(isImage ? imagePath : videoPath, isImage, true);

        }
      }catch (Exception e){
        e.printStackTrace();
        Toast.makeText(this, "Something wrong !", Toast.LENGTH_SHORT).show();

      }


    }


    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  public void onPause() {
    super.onPause();

  }

  /**
   * Runs off the UI thread between two UI-thread steps: onPreExecute shows progressDialog,
   * doInBackground fetches the bitmap, and onPostExecute hands it, or null, to saveBitmap, which
   * writes the PNG, shares it when pendingShare is set and dismisses the dialog.
   */
  private class DownloadImageTask extends AsyncTask {

    /**
     * Kept so saveBitmap can name the file after the URL.
     */
    String urlString = "";
    protected Bitmap downloadBitmap(String... params) {
      urlString = params[0];
      try {
        // Any failure, such as a bad URL or a network error, yields null for saveBitmap to report.
        InputStream is = new URL(urlString).openStream();
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        is.close();
        return bitmap;
      } catch (Exception e) { // Catch the download exception
        e.printStackTrace();
        return null;
      }}

    protected void saveBitmap(Bitmap bitmap) {

      // Not found or not an image: nothing is written or shared, and the dialog closes.
      if (bitmap == null) {
        Toast.makeText(OfflineVideoPlayActivity.this, "Something wrong !", Toast.LENGTH_SHORT).show();
        pendingShare = false;
        progressDialog.dismiss();
        return;
      }

      // Used only to take the text after the last "/": a URL ending in /pics/cat.jpg saves as
      // cat.jpg.
      File file = new File(urlString);

      Log.e("onCreate", "onCreate: -----------------------fileName"+file.getName() );

      File dir = new File(Environment.getExternalStorageDirectory() + "/" +getResources().getString(R.string.app_name));
      if (!dir.exists()) dir.mkdirs();
      File dest = new File(dir, file.getName());

      if (dest == null) {
        Log.d("Error creating",
            "Error creating media file, check storage permissions: ");
        return;
      }

      try {
        FileOutputStream fos = new FileOutputStream(dest);
        // PNG is lossless, so the quality value 90 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        fos.close();
      } catch (FileNotFoundException e) {
        Log.d("File not found:", " " + e.getMessage());
      } catch (IOException e) {
        Log.d("Error accessing file:", " " + e.getMessage());
      }

      if(pendingShare){
        shareFile(dest, true);
        pendingShare = false;
      }

      progressDialog.dismiss();

    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new ProgressDialog(OfflineVideoPlayActivity.this);
      progressDialog.setTitle("Download Image");
      progressDialog.setMessage("Loading...");
      progressDialog.setIndeterminate(false);
      progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
      // The cast holds because execute was given a String[], which arrives as the varargs array
      // itself.
      return downloadBitmap((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
      // Runs on the UI thread, so saveBitmap can show toasts and dismiss the dialog.
      saveBitmap((Bitmap) result);
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();

  }
}
