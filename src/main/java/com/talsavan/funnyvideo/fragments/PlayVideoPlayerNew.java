/*
 * Plays a video chosen by intent extras or by a tap in the related list, and shares its saved file
 * to a chosen app. onCreate reads the extras, then extractAndPlay hands the watch URL to a
 * VideoLinkFetcher whose callback picks a stream and passes it to playVideoPath, which sizes the
 * player and starts it once prepared. loadRelatedVideos fills the list from a JSON file, and
 * onRelatedVideoClick replaces videoId, videoTitle and thumbnailUrl before running extractAndPlay
 * again. The share buttons go through downloadAndShare, which reuses a saved file named after
 * videoTitle or opens a download dialog. seekPosition is shared by onPause, saved state and
 * onPrepared so playback can resume where it stopped.
 */
package com.talsavan.funnyvideo.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.storage.file.FileStorage;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.listeners.ItemClickListener;
import com.talsavan.funnyvideo.models.RelatedVideo;
import com.talsavan.funnyvideo.utils.ConnectionChecker;
import com.talsavan.funnyvideo.utils.ExtractionMeta;
import com.talsavan.funnyvideo.utils.MyApplication;
import com.talsavan.funnyvideo.utils.VideoItem;
import com.talsavan.funnyvideo.utils.VideoLinkFetcher;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own related-item click listener and as the player's callback for fullscreen and
 * playback events.
 */
public class PlayVideoPlayerNew extends AppCompatActivity implements ItemClickListener, UniversalVideoView.VideoViewCallback {
    /**
     * These three views are found in onCreate with findViewById rather than bound; extractAndPlay
     * and the share handlers expect them to be set.
     */
    UniversalVideoView videoView;
    UniversalMediaController mediaController;
    View videoLayout;
    @BindView(R.id.rvRelatedVideoList)
    RecyclerView rvRelatedVideoList;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.errortext)
    TextView errortext;
    @BindView(R.id.progrss)
    ProgressBar progrss;
    /**
     * The scroll view lands in the field dfd; it anchors the share Snackbars and is scrolled to
     * the top when a related video starts.
     */
    @BindView(R.id.scrollView)
    ScrollView dfd;
    @BindView(R.id.mainLinear)
    LinearLayout mainLinear;
    @BindView(R.id.banner_container)
    LinearLayout banner_container;
    MyApplication app;
    FileStorage fileStore;
    TextView adBackground;
    private DownloadDialogFragment downloadDialog;
    /**
     * Replaced wholesale by the parsed list in loadRelatedVideos; it stays empty if reading or
     * parsing fails.
     */
    private ArrayList<RelatedVideo> relatedVideos = new ArrayList<>();
    private String thumbnailUrl;
    /**
     * Current video id; appended to youtubeUrlPrefix both for playback and for the download URL,
     * and changed by onRelatedVideoClick.
     */
    private String videoId;
    private String intentVideoId;
    private String youtubeUrlPrefix;
    /**
     * Non-fullscreen player height computed in playVideoPath and restored by onScaleChange; it is
     * 0 until the first stream has been laid out.
     */
    private int videoHeight;
    /**
     * Title with '/' replaced by a space; also used as the .mp4 file name in downloadAndShare.
     */
    private String videoTitle;
    private String intentTitle;
    private String introImageUrl;
    private String fullScreenExtra;
    /**
     * Position captured by onPause or restored state and applied in onPrepared; reset to 0 when a
     * new related video is tapped.
     */
    private int seekPosition;
    /**
     * Mirrors the player's last scale change so onBackPressed can leave fullscreen before closing
     * the activity.
     */
    private boolean fullScreen;
    private String flag;
    private String extraText = "";
    private int extraCount = 0;
    private String query = "";
    /**
     * Chooses the related-list source: null reads a bundled asset, any other value reads a file
     * from FileStorage.
     */
    private String categoryId;
    boolean ready = false;
    String adPlacementTag = "adPlayVideoPlayer";

    /**
     * Wraps the file in a content URI from the FileProvider authority and sends it with a promo
     * text through a chooser. Types 1, 2 and 4 pin the intent to one app package, so the chooser
     * offers only that app; any other type, such as 8 from the More button, leaves the target
     * open. If no activity can take the intent, a short toast is shown instead.
     */
    private void shareVideoFile(int type, File downloadFile) {
        Uri uri = FileProvider.getUriForFile(this, "com.talsavan.funnyvideo.provider", downloadFile);
        final String appLink = "https://play.google.com/store/apps/details?id=";
        // The store link ends with this app's package name, lowercased with a fixed locale so the
        // result does not change with the device language.
        final String msg = "\n\n" + getString(R.string.save_image_created) + " App\n\nDownload app get awesome video, photo and text status !\n\n " + appLink + getPackageName().toLowerCase(Locale.ENGLISH);
        if (type == 1) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("video/*");
                // Grants the receiving app read access to the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share Video Status");
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideoPlayerNew.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (type == 2) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share Video Status");
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideoPlayerNew.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (type == 4) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share Video Status");
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideoPlayerNew.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share Video Status");
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideoPlayerNew.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Does nothing when the theme provides no support action bar.
     */
    private void setActionBarVisible(boolean visible) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            if (visible) {
                ab.show();
            } else {
                ab.hide();
            }
        }
    }

    /**
     * Asks PackageManager for the package's info; NameNotFoundException means the package is
     * absent. The share buttons use this to stop early with a Snackbar.
     */
    @SuppressLint("WrongConstant")
    private boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks for <external storage>/<app name>/<videoTitle>.mp4. An existing file is shared at
     * once; otherwise DownloadDialogFragment is shown with the watch URL, the title and the share
     * type.
     */
    private void downloadAndShare(int type) {
        File f = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!f.exists()) {
            // Creates the app folder, including any missing parents, on first use.
            f.mkdirs();
        }
        File actualVideoFile = new File(f, videoTitle + ".mp4");

        if (actualVideoFile.exists()) {
            shareVideoFile(type, actualVideoFile);
        } else {
            String videoUrl = youtubeUrlPrefix + videoId;
            downloadDialog = DownloadDialogFragment.newInstance(videoUrl, videoTitle, type);
            downloadDialog.setCancelable(true);
            downloadDialog.show(getSupportFragmentManager(), "showSpeed");
        }
    }

    /**
     * Shows the spinner, stops any current playback and starts link extraction for the current
     * videoId. The fetcher's callback either plays a chosen stream or shows the error text;
     * exceptions thrown while starting the fetch are only logged.
     */
    private void extractAndPlay() {
        progrss.setVisibility(View.VISIBLE);
        errortext.setVisibility(View.GONE);


        // Stopping first keeps the previous video from playing while the new link is being
        // fetched.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        try {
            VideoLinkFetcher fetcher = new VideoLinkFetcher(this) {
                @Override
                public void onExtractionComplete(SparseArray<VideoItem> videos, ExtractionMeta meta) {
                    // A null result means no streams were found, so the spinner is replaced by the
                    // error text.
                    if (videos != null) {
                        // play the first stream of at least 360p or of unknown height
                        for (int i = 0; i < videos.size(); i++) {
                            // SparseArray keeps its itag keys in ascending order, so the first
                            // qualifying stream is the one with the lowest itag. If no stream
                            // qualifies, nothing is played and the spinner stays visible.
                            int itag = videos.keyAt(i);
                            VideoItem item = videos.get(itag);
                            if (item.getFormat().getHeight() == -1 || item.getFormat().getHeight() >= 360) {
                                playVideoPath(item.getUrl());
                                break;
                            }
                        }
                    } else {
                        errortext.setVisibility(View.VISIBLE);
                        progrss.setVisibility(View.GONE);
                        Log.e("Video avalible", "Video not found");
                    }
                }
            };
            String videoUrl = youtubeUrlPrefix + videoId;
            fetcher.extract(videoUrl, true, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the title from the intent, reads the related-list JSON and binds it, shuffled and with
     * empty entries mixed in, to the RecyclerView through RelatedAdapter. intentTitle must be
     * non-null, and query names the file. I/O and JSON errors are only logged and leave the list
     * as it was.
     */
    private void loadRelatedVideos() {
        // '/' is replaced so the title can later serve as a single file name.
        intentTitle = intentTitle.replace('/', ' ');
        txtTitle.setText(intentTitle);
        videoTitle = intentTitle;
        rvRelatedVideoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        try {
            String yourFilePath;
            String text = "";
            // With no category the file comes from the bundled assets, so a query of funny reads
            // VideoData/funny.json; with a category it comes from the FileStorage directory.
            if (categoryId == null) {
                yourFilePath = "VideoData/"+query+".json";
                text = TextStatusFragment.readAsset(yourFilePath, this);
            } else {
                yourFilePath = fileStore.getDirectory() + "/" + query + ".json";
                Log.e("-----", "setVideoDataList:----------------------------------- " + yourFilePath);
                text = fileStore.readFile(yourFilePath);
                // If the stored file is missing, a toast is shown and the method returns before
                // any adapter is set, so the list stays empty.
                if (!fileStore.exists(yourFilePath)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Gson gson = new Gson();
            // The JSON root must be an object holding an items array; Gson maps each element to
            // RelatedVideo using a TypeToken, because the generic List type would otherwise be
            // erased.
            JSONObject jsonObject = new JSONObject(text);
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            Type listType = new TypeToken<List<RelatedVideo>>() {}.getType();
            relatedVideos = gson.fromJson(jsonArray.toString(), listType);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (JSONException ej) {
            ej.printStackTrace();
        }
        Collections.shuffle(relatedVideos);
        Collections.shuffle(relatedVideos);
        // an empty entry is mixed in before every eighth item, starting with the third
        ArrayList<RelatedVideo> relatedVideosModified = new ArrayList<>();
        // Tracing count from 6: it reaches 8 at the third item and 16 at the eleventh, so empty
        // entries land before the items at indices 2, 10, 18 and so on.
        int count = 6;
        for (RelatedVideo item : relatedVideos) {
            if (count % 8 == 0) relatedVideosModified.add(new RelatedVideo());
            relatedVideosModified.add(item);
            count++;
        }
        // RelatedAdapter reports taps back to this activity as its ItemClickListener.
        RelatedAdapter relatedAdapter = new RelatedAdapter(this, relatedVideosModified, this, app);
        rvRelatedVideoList.setAdapter(relatedAdapter);

    }

    @Override
    public void onPause(MediaPlayer mp) {
        Log.d("PlayVideoPlayerNew", "onPause UniversalVideoView callback");
    }

    /**
     * Entries that carry an app package open the store listing instead of playing. For other
     * entries the item's id, title and thumbnail replace the current ones and extractAndPlay
     * fetches the new stream. Two item shapes are handled: a plain one with a video id and
     * optional details, and one with a snippet.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRelatedVideoClick(CardView lnrRelatedVideo, RelatedVideo item) {
        if (item.getAppPackage() != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.getAppPackage())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
            return;
        }

        // A new video starts from the beginning, not from where the last one was paused.
        seekPosition = 0;
        mainLinear.setFocusableInTouchMode(false);
        // Posted so the scroll runs after the current layout pass and brings the player back into
        // view.
        dfd.post(new Runnable() {
            @Override
            public void run() {
                dfd.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        String thumbUrl = "";
        if (item.getSnippet() == null) {
            // When no thumbnail is stored, the standard hqdefault image URL is built from the
            // video id.
            if (item.getThumbnailUrl() == null) {
                thumbUrl = "https://i.ytimg.com/vi/" + item.getVideoId() + "/hqdefault.jpg";
            } else {
                thumbUrl = item.getThumbnailUrl();
            }

            videoId = item.getVideoId();
            // Prefers the title in details when it is present, falling back to the item's own
            // title.
            videoTitle = item.getDetails() != null && item.getDetails().getTitle() != null ? item.getDetails().getTitle() : item.getTitle();
            videoTitle = videoTitle.replace('/', ' ');
            thumbnailUrl = thumbUrl;
            txtTitle.setText(videoTitle);
            extractAndPlay();


        } else {
            videoId = item.getId().getVideoId();
            videoTitle = item.getSnippet().getTitle();
            videoTitle = videoTitle.replace('/', ' ');
            thumbUrl = item.getSnippet().getThumbnails().getImage().getUrl();
            thumbnailUrl = thumbUrl;
            txtTitle.setText(videoTitle);
            extractAndPlay();

        }
    }

    /**
     * Sizes the player box, loads the stream URL and starts playback once the media is prepared.
     * The resize is posted so that videoLayout already has its measured width; each call replaces
     * the previous prepared listener.
     */
    public void playVideoPath(String videoPath) {
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = videoLayout.getWidth();
                // 16:9 height for the current width
                videoHeight = (int) (width * (405f / 720f));
                ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = videoHeight;
                videoLayout.setLayoutParams(layoutParams);

                // The path is set only after the resize, inside the same posted runnable.
                videoView.setVideoPath(videoPath);
                videoView.requestFocus();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // seekPosition comes from onPause or from restored state, and a related tap sets it
                // to 0. At 0 nothing is passed, so playback starts from the beginning.
                if (seekPosition > 0) {
                    videoView.seekTo(seekPosition);
                }
                videoView.start();
                progrss.setVisibility(View.GONE);
                // Clears the title the media controller shows over the video.
                mediaController.setTitle("");
            }
        });
    }

    /**
     * Wraps the base context so the font library applies its fonts to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d("PlayVideoPlayerNew", "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d("PlayVideoPlayerNew", "onBufferingStart UniversalVideoView callback");
    }

    /**
     * Called by the player when it enters or leaves fullscreen. Fullscreen fills the parent and
     * hides the action bar; leaving it restores the 16:9 height from playVideoPath, which is still
     * 0 if no stream has been laid out yet.
     */
    @Override
    public void onScaleChange(boolean fullscreen) {
        fullScreen = fullscreen;
        ViewGroup.LayoutParams layoutParams;
        int height = FrameLayout.LayoutParams.MATCH_PARENT;
        if (fullscreen) {
            layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            height = videoHeight;
        }
        layoutParams.height = height;
        videoLayout.setLayoutParams(layoutParams);
        setActionBarVisible(!fullscreen);

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d("PlayVideoPlayerNew", "onBufferingEnd UniversalVideoView callback");
    }

    /**
     * In fullscreen a back press only leaves fullscreen; otherwise the application is told about
     * the back navigation before the activity finishes.
     */
    @Override
    public void onBackPressed() {

        if (fullScreen) {
            videoView.setFullscreen(false);
        } else {
            app.onBackNavigation();
            super.onBackPressed();
        }
    }

    /**
     * Order matters here: the layout must be set before ButterKnife binds and before findViewById,
     * the player and its callbacks must be wired before extractAndPlay, and the extras and
     * fileStore must be set before loadRelatedVideos reads the title, query and categoryId.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_aplay_video);
        // Hides the status bar for the whole activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        app = (MyApplication) getApplication();

        videoLayout = findViewById(R.id.video_layout);
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        videoView.setVideoViewCallback(this);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.e("PlayVideoPlayerNew", "onCompletion ");
            }
        });
        youtubeUrlPrefix = "http://youtube.com/watch?v=";
        intentVideoId = getIntent().getStringExtra("ID");
        videoId = intentVideoId;
        intentTitle = getIntent().getStringExtra("TITLE");
        videoTitle = intentTitle;
        introImageUrl = getIntent().getStringExtra("IMG");
        fullScreenExtra = getIntent().getStringExtra("IS_FULL_SCREEN");
        flag = getIntent().getStringExtra("flag");
        thumbnailUrl = introImageUrl;
        query = getIntent().getStringExtra("query");
        categoryId = getIntent().getStringExtra("catid");
        fileStore = new FileStorage(getApplicationContext());
        extractAndPlay();
        loadRelatedVideos();

        adBackground = (TextView) findViewById(R.id.ad_bg_con);
        // Loads a banner ad into banner_container, with adBackground passed along.
        app.loadAppnextBanner(null, adBackground, PlayVideoPlayerNew.this, banner_container, 0);
    }

    /**
     * Pauses the player as the activity is torn down; any exception from the player is only
     * logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (videoView != null) {
                videoView.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each share handler checks for its target app, pauses playback and then needs a connection
     * before it calls downloadAndShare; the type code here, 4, picks the Facebook package in
     * shareVideoFile.
     */
    @OnClick(R.id.lnrFacebook)
    public void onFacebook(View view) {
        if (!isPackageInstalled("com.facebook.katana")) {
            Snackbar.make(dfd, "Facebook is not installed...", Snackbar.LENGTH_LONG).show();
            return;
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (ConnectionChecker.isConnected()) {
            downloadAndShare(4);
        } else {
            Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Same flow, with type 2 selecting the Instagram package.
     */
    @OnClick(R.id.lnrInsta)
    public void onInsta(View view) {
        if (!isPackageInstalled("com.instagram.android")) {
            Snackbar.make(dfd, "Instagram is not installed...", Snackbar.LENGTH_LONG).show();
            return;
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (ConnectionChecker.isConnected()) {
            downloadAndShare(2);
        } else {
            Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Same flow, with type 1 selecting WhatsApp; the permission result handler also uses type 1.
     */
    @OnClick(R.id.lnrWhatsapp)
    public void onWhatsapp(View view) {
        if (!isPackageInstalled("com.whatsapp")) {
            Snackbar.make(dfd, "WhatsApp is not installed...", Snackbar.LENGTH_LONG).show();
            return;
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (ConnectionChecker.isConnected()) {
            downloadAndShare(1);
        } else {
            Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
            return;
        }

    }

    /**
     * There is no install check, because type 8 falls through to the open chooser in
     * shareVideoFile.
     */
    @OnClick(R.id.lnrMore)
    public void onMoreClick(View view) {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (ConnectionChecker.isConnected()) {
            downloadAndShare(8);
        } else {
            Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Captures the position only while playing; a video that is already paused leaves seekPosition
     * unchanged, and onPrepared later seeks back to that value.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Log.d("PlayVideoPlayerNew", "onPause ");
        if (videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            Log.d("PlayVideoPlayerNew", "onPause mSeekPosition=" + seekPosition);
            videoView.pause();
        }


    }

    /**
     * For request code 101, success needs a non-empty result with every permission granted, and
     * then starts a share through downloadAndShare(1). On denial, if a rationale should be shown
     * for the checked permission, a dialog offers to request storage write permission again on
     * Android 6.0 and later; otherwise a toast reports the failure.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // An empty result array, as returned for a cancelled request, counts as a denial.
                boolean allPermissionsGranted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
                if (allPermissionsGranted) {
                    downloadAndShare(1);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Need Storage Permission");
                        builder.setMessage("This app needs phone permission.");
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            101);
                                }
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();

                    } else {
                        Toast.makeText(this, "Unable to get Permission", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * getInt returns 0 when the key is absent, and onPrepared treats 0 as starting from the
     * beginning.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
        Log.d("PlayVideoPlayerNew", "onRestoreInstanceState Position=" + seekPosition);
    }

    /**
     * Applies the portrait lock again each time the activity resumes.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onResume() {
        super.onResume();
        if (this != null) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Stores seekPosition, the value onPause last captured, under the key onRestoreInstanceState
     * reads back; the live position is only logged.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.d("PlayVideoPlayerNew", "onSaveInstanceState Position=" + videoView.getCurrentPosition());
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }

}
