/*
 * A second player for the same media list, using UniversalVideoView for video with its own
 * controller, fullscreen switching and a resume position. onCreate reads the list, index and first
 * path from the Intent, loads a native ad for video or a banner otherwise, and wires the
 * controller and the VideoViewCallback. showMedia shows the image, or sizes the video area and
 * plays once prepared. onScaleChange switches the area between fullscreen and the computed height.
 * seekPosition carries the play position through onPause, instance-state saves and onPrepared.
 * Save and share both go through saveMedia, which writes a web image from the bitmap already in
 * img.
 */
package com.talsavan.funnyvideo.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.listeners.SwipeGestureListener;
import com.talsavan.funnyvideo.utils.MyApplication;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfflineVideoPlayActivityNew extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {

    ArrayList<String> paths;
    @BindView(R.id.img)
    ImageView img;

    LinearLayout bannerContainer;
    MyApplication app;


    @BindView(R.id.videoView)
    UniversalVideoView mVideoView;
    @BindView(R.id.media_controller)
    UniversalMediaController mMediaController;
    @BindView(R.id.video_layout)
    View mVideoLayout;

    /**
     * Last state reported by onScaleChange.
     */
    private boolean fullscreen;

    /**
     * Milliseconds to resume from; set in onPause and onRestoreInstanceState, applied in
     * onPrepared when above 0.
     */
    private int seekPosition;
    /**
     * Height of the video area outside fullscreen, set in showMedia's posted Runnable and reused
     * by onScaleChange.
     */
    private int videoHeight;
    /**
     * Hides the action bar in fullscreen and shows it again after; does nothing when there is no
     * action bar.
     */
    private void setActionBarVisible(boolean visible) {

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if(visible){
                actionBar.show();
            }else {
                actionBar.hide();
            }
        }
    }
    int position = 0;

    /**
     * VideoViewCallback hook, separate from the Activity's onPause(); this and the other player
     * hooks left empty need no action.
     */
    @Override
    public void onPause(MediaPlayer mp) {

    }


    /**
     * Exposes the file as a content URI from the app's FileProvider authority and offers it
     * through a system chooser; the file must lie under a path that provider exposes, or
     * getUriForFile throws IllegalArgumentException.
     */
    public void shareFile(File shareableFile, Boolean isImage) {

        Uri uri = FileProvider.getUriForFile(this, "com.talsavan.funnyvideo.provider", shareableFile);

        // Fixed locale keeps the lowercased package name the same whatever the device language.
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
     * Images load as Picasso requests for any path containing "http" and as synchronous decodes
     * otherwise. For video, sizing and setting the path are posted so they run after layout, once
     * the area's width is known.
     */
    public void showMedia(String mediaPath, Boolean isImage){
        if(isImage){
            mVideoLayout.setVisibility(View.GONE);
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
            mVideoLayout.setVisibility(View.VISIBLE);


            Log.e("path", mediaPath);
            mVideoLayout.post(new Runnable() {

                public void run() {
                    // Size the video area to a 720x405 aspect ratio
                    int videoWidth = mVideoLayout.getWidth();
                    // A width of 1080 px gives 1080 × 0.5625 = 607.5, truncated to 607.
                    videoHeight = (int) (videoWidth * (405f / 720f));

                    ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayoutParams.height = videoHeight;
                    mVideoLayout.setLayoutParams(videoLayoutParams);

                    mVideoView.setVideoPath(mediaPath);
                    mVideoView.requestFocus();
                }
            });






            // Set here, outside the posted Runnable, so it is in place before the path set there
            // starts preparing.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {


                    // A saved position resumes playback there; 0 starts from the beginning.
                    if (seekPosition > 0) {
                        mVideoView.seekTo(seekPosition);
                    }
                    mVideoView.start();
                    mMediaController.setTitle("");

                }
            });

        }
    }

    /**
     * Copies targetPath into <external storage>/<app name>/ under its own file name, then shares
     * the copy when share is true; an existing file of that name is kept and reported as already
     * saved, or shared as it is. An "http" path is not downloaded: the bitmap now in img is
     * written as JPEG at quality 90, so that image must already be shown and held as a
     * BitmapDrawable for the cast to succeed.
     */
    @SuppressLint("LongLogTag")
    public void saveMedia(String targetPath, boolean isImage, boolean share) {


        File file = new File(targetPath);

        Log.e("OfflineVideoPlayA", "onCreate: -----------------------fileName"+file.getName() );

        File dir = new File(Environment.getExternalStorageDirectory() + "/" +getResources().getString(R.string.app_name));
        if (!dir.exists()) dir.mkdirs();



        File dest = new File(dir, file.getName());
        File source = new File(targetPath);

        if(!dest.exists()) {
            try {
                if(targetPath.startsWith("http")){
                    Bitmap bitmap = ((BitmapDrawable)img.getDrawable()).getBitmap();
                    OutputStream os = new FileOutputStream(dest);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.flush();

                    os.close();

                } else {
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {

                    // Transfer bytes from in to out
                    byte[] buf = new byte[9024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }

                    Toast.makeText(this, "Saved In Gallery !", Toast.LENGTH_SHORT).show();
                    in.close();
                    out.flush();
                    out.close();
                    }

                }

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
     * Wraps the base context with Calligraphy so its fonts apply to inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Player hook for playback start; needs no action here.
     */
    @Override
    public void onStart(MediaPlayer mp) {

    }

    /**
     * Treats .jpg, .jpeg and .png as images, case-insensitively, and anything else as video; an
     * ad slot (null) is stepped over. A path with no "." is taken whole, so it shows as a video.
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
        // Forward over [a, null, b] from 0 lands on 1, recurses and shows b at 2.
        if(mediaPath == null) { navigate(forward); return; }
        // "photo.PNG" gives ".png", which counts as an image.
        String extension = mediaPath.substring(Math.max(0, mediaPath.lastIndexOf("."))).toLowerCase();
        showMedia(mediaPath, extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".png"));
    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {

    }

    /**
     * Called by the video view on a fullscreen switch: fullscreen fills the parent and hides the
     * action bar, leaving it restores videoHeight and the bar.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        fullscreen = isFullscreen;
        ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
        if (fullscreen) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = videoHeight;

        }
        mVideoLayout.setLayoutParams(layoutParams);
        setActionBarVisible(!isFullscreen);

    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {

    }

    /**
     * Looked up and filled only when a video is opened.
     */
    private LinearLayout nativeAdContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_video_play_new);

        // Must follow setContentView, since it fills the bound fields from the inflated layout.
        ButterKnife.bind(this);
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

        app = (MyApplication) getApplication();

        bannerContainer = findViewById(R.id.banner_container);
        // paths stays null without the extra.
        if(getIntent().getStringArrayListExtra("datumArrayList")!=null) {
            paths = getIntent().getStringArrayListExtra("datumArrayList");
        }
        // Only a nonzero index is copied; 0 is already the default.
        if(getIntent().getIntExtra("position", 0)!=0) {
            position = getIntent().getIntExtra("position", 0);
        }

        // A video gets a native ad and no banner; an image, or no path at all, gets the banner.
        if(getIntent().getStringExtra("videoPath")!=null) {
            showMedia(getIntent().getStringExtra("videoPath"), false);

            nativeAdContainer = findViewById(R.id.native_ad_container);

            app.loadNativeAdByPriority(null, null, OfflineVideoPlayActivityNew.this, nativeAdContainer);
        }else {
            if(getIntent().getStringExtra("imagePath")!=null) {
                showMedia(getIntent().getStringExtra("imagePath"), true);
            }
            app.loadBannerByPriority(null, null, OfflineVideoPlayActivityNew.this, bannerContainer);

        }



        // Swiping right steps back, left steps forward; only the image view listens, so a video
        // can't be swiped away from.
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

        // Runs before the Runnable posted by showMedia, so the controller and callbacks are
        // attached when the path is set.
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main2, menu);

        return true;
    }

    /**
     * Acts on paths[position], the entry on screen; the extras only pick the mode, with isImage
     * true whenever no videoPath extra was given. Both actions go through saveMedia, web images
     * included. Saving consumes the click; sharing falls through to the superclass.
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


            saveMedia(isImage ? imagePath : videoPath, isImage, false);


            return true;

        } else if (item.getItemId() == R.id.action_share) {
            try{


                saveMedia(isImage ? imagePath : videoPath, isImage, true);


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
        // The position is captured only while playing; a video already paused keeps the
        // seekPosition it had.
        if (mVideoView != null && mVideoView.isPlaying()) {

            // Stop video when the activity is paused.
            seekPosition = mVideoView.getCurrentPosition();
            Log.d("OfflineVideoPlayA", "onPause mSeekPosition=" + seekPosition);
            mVideoView.pause();
        }

    }

    @Override
    public void onDestroy() {
        // Pauses a playing video before the activity is torn down.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        super.onDestroy();

    }
    /**
     * getInt yields 0 when the key is absent, which onPrepared treats as no resume.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
        Log.d("OfflineVideoPlayA", "onRestoreInstanceState Position=" + seekPosition);
    }
    /**
     * Saves seekPosition as last captured in onPause; the live position is only logged.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("OfflineVideoPlayA", "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }
}
