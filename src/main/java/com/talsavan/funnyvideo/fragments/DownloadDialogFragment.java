/*
 * Shows a bottom sheet that turns a page link into video streams, downloads one into a folder
 * named after the app on external storage, then hands the saved file to a share intent.
 * newInstance stores the link, title and share target as arguments; onCreate reads them and
 * fetches the application object; onCreateView binds the views and asks for a banner, so onCreate
 * must run first. onViewCreated starts the reveal animation and the extraction, whose callback
 * either shares a file already on disk or calls saveVideo. saveVideo's request callback starts an
 * AsyncTask that copies the body to the file and posts progress to the views. After the streams
 * close, shareVideo has the media scanner index the file and, in the scan callback, dismisses the
 * sheet and opens a chooser; dismiss or cancel then calls refreshHelper.refresh().
 */
package com.talsavan.funnyvideo.fragments;

import okhttp3.ResponseBody;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.listeners.BannerAdListener;
import com.talsavan.funnyvideo.models.ProgressInfo;
import com.talsavan.funnyvideo.api.AdApi;
import com.talsavan.funnyvideo.api.ApiComponent;
import com.talsavan.funnyvideo.utils.ConnectionChecker;
import com.talsavan.funnyvideo.utils.ExtractionMeta;
import com.talsavan.funnyvideo.utils.MyApplication;
import com.talsavan.funnyvideo.utils.VideoItem;
import com.talsavan.funnyvideo.utils.VideoLinkFetcher;

import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Extends the support bottom sheet dialog. The background copy calls setCancelable(false) before
 * writing, so from then on back or an outside tap no longer closes it.
 */
public class DownloadDialogFragment extends android.support.design.widget.BottomSheetDialogFragment
        implements BannerAdListener {
    @BindView(R.id.cardDownload)
    CardView cardDownload;
    @BindView(R.id.layoutProgress)
    RelativeLayout layoutProgress;
    @BindView(R.id.scene)
    ImageView scene;
    @BindView(R.id.txtSize)
    TextView txtSize;
    /**
     * Made visible on each progress post and given the whole percentage computed in the copy loop.
     */
    @BindView(R.id.splash_screen_progress_bar)
    ProgressBar splash_screen_progress_bar;
    /**
     * Shows the downloaded and declared megabytes with two decimals, read from downloadedMb and
     * totalMbExact.
     */
    @BindView(R.id.txtTotalSize)
    TextView txtTotalSize;
    private String linkUrl;
    private String videoTitle;
    /**
     * Selects the intent in shareVideo. The values 1, 2 and 4 each restrict the send intent to one
     * fixed package. Any other value, including the 0 that getInt returns when the key is absent,
     * leaves it open to every app.
     */
    private int shareTarget;
    /**
     * Declared size in whole megabytes, truncated by the int cast: 5,500,000 bytes gives 5, and an
     * unknown size of -1 gives 0.
     */
    private int totalMb;

    /**
     * Built in onCreate with this fragment; onCancel and onDismiss both call its refresh().
     */
    private RefreshHelper refreshHelper;
    /**
     * Assigned in onCreate from the host activity. It is used for the banner in onCreateView and
     * for the interstitial once the media scan completes.
     */
    MyApplication app;

    /**
     * Created once per fragment instance from the shared client; saveVideo calls its downloadFile
     * with the chosen stream's URL.
     */
    private final AdApi apiService = ApiComponent.getClient().create(AdApi.class);
    private retrofit2.Call<ResponseBody> downloadCall;
    /**
     * Written by the background copy loop on every chunk and read only when the posted UI runnable
     * runs, so the label shows the latest count rather than the one at posting time. For example,
     * 3,145,728 bytes shows as 3.00.
     */
    private double downloadedMb;
    /**
     * Declared size in exact megabytes, clamped at zero so that an unknown length of -1 shows 0.00
     * instead of a negative number.
     */
    private double totalMbExact;
    /**
     * Looked up by id in onCreateView and handed to app.loadBannerByPriority as the banner's
     * parent.
     */
    LinearLayout bannerContainer;

    /**
     * These bundle keys must match the ones read back in onCreate(Bundle).
     */
    public static DownloadDialogFragment newInstance(String linkUrl, String title,int shareTarget) {
        DownloadDialogFragment messageDialog = new DownloadDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LINK", linkUrl);
        bundle.putString("TITLE", title);
        // Stored as an int; onCreate reads it back with getInt.
        bundle.putInt("INDEX", shareTarget);
        messageDialog.setArguments(bundle);
        return messageDialog;
    }

    /**
     * Locates the saved file from videoTitle and the stream's extension, asks the media scanner to
     * index it, and does everything else inside the scan callback. There a toast and the
     * interstitial are posted to the UI thread, then the sheet is dismissed and a chooser started
     * for the branch picked by shareTarget. In the call chain shown, startDownload is always given
     * videoTitle, so this is the same path saveVideo wrote.
     */
    @SuppressLint("WrongConstant")
    private void shareVideo(final VideoItem videoItem) {
        // The extension comes from the stream's format, so the same title saved in two formats
        // gives two separate files.
        final File file = new File(new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name)), videoTitle + "." + videoItem.getFormat().getExtension());

        MediaScannerConnection.scanFile(getActivity(), new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Ready to share", Toast.LENGTH_SHORT).show();
                                app.showInterstitialAd();
                            }
                        });

                        String shareText = "\n\n" + getString(R.string.save_image_created) + " App\n\nDownload app get awesome video status !\n\n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName().toLowerCase(Locale.ENGLISH);
                        // Builds a content URI for the receiving app; the authority string has to
                        // match a FileProvider declared for this package.
                        Uri videoUri = FileProvider.getUriForFile(getActivity(), "com.talsavan.funnyvideo.provider", file);
                        if (shareTarget == 1) {
                            try {
                                // Each branch dismisses before starting the chooser, and that
                                // dismissal runs onDismiss and therefore refreshHelper.refresh().
                                dismiss();
                                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                                whatsappIntent.setPackage("com.whatsapp");
                                whatsappIntent.setType("video/*");
                                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                whatsappIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                startActivity(Intent.createChooser(whatsappIntent, "Share Video Status"));
                            } catch (ActivityNotFoundException ex) {
                                // WhatsApp not installed
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else if (shareTarget == 2) {
                            try {
                                dismiss();
                                Intent instgramIntent = new Intent(Intent.ACTION_SEND);
                                instgramIntent.setPackage("com.instagram.android");
                                instgramIntent.setType("video/*");
                                instgramIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                                instgramIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                instgramIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                startActivity(Intent.createChooser(instgramIntent, "Share Video Status"));
                            } catch (ActivityNotFoundException ex) {
                                // Instagram not installed
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Instagram not installed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else if (shareTarget == 4) {
                            try {
                                dismiss();
                                Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                                facebookIntent.setPackage("com.facebook.katana");
                                facebookIntent.setType("video/*");
                                facebookIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                                facebookIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                facebookIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                startActivity(Intent.createChooser(facebookIntent, "Share Video Status"));
                            } catch (ActivityNotFoundException ex) {
                                // Facebook not installed
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Facebook not installed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else {
                            try {
                                dismiss();
                                Intent overFlowIntent = new Intent(Intent.ACTION_SEND);
                                overFlowIntent.setType("video/*");
                                overFlowIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                                overFlowIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                overFlowIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                startActivity(Intent.createChooser(overFlowIntent, "Share Video Status"));
                            } catch (ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Something wrong !", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Runs the link extractor and, in its callback, picks one stream, then either reuses a file
     * already on disk or starts saveVideo. When bestVideo is null or no stream qualifies, the
     * callback returns without a message and the sheet stays open.
     */
    private void startDownload(String linkUrl, final String title) {
        new VideoLinkFetcher(getActivity()) {
            @Override
            public void onExtractionComplete(SparseArray<VideoItem> bestVideo, ExtractionMeta meta) {
                // Stays true unless the loop below stops on a qualifying stream. videoItem alone
                // cannot tell, because it keeps the last stream examined even when all were
                // rejected.
                boolean isNotFound = true;

                if (bestVideo != null) {
                    VideoItem videoItem = null;
                    // take the first stream of unknown height or at least 360p
                    for (int i = 0; i < bestVideo.size(); i++) {
                        videoItem = bestVideo.get(bestVideo.keyAt(i));
                        // A height of -1 means unknown and is taken; otherwise anything under 360
                        // is skipped. SparseArray visits keys in ascending order, so with streams
                        // of heights 240 then 720 the 240 is passed over and the 720 chosen.
                        if (videoItem.getFormat().getHeight() != -1) {
                            if (videoItem.getFormat().getHeight() < 360) {
                                continue;
                            }
                        }
                        isNotFound = false;
                        break;
                    }

                    if (!isNotFound) {
                        Log.e("url", videoItem.getUrl());

                        // The folder is created on demand. The same path is built again in
                        // saveVideo and shareVideo, so all three must stay in step.
                        File appFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                        if (!appFolder.exists()) {
                            appFolder.mkdirs();
                        }
                        File myFilePath = new File(appFolder, title + "." + videoItem.getFormat().getExtension());
                        // A title containing separators, such as "../x", resolves outside the
                        // folder and makes the callback return without doing anything.
                        if (!isInsideFolder(appFolder, myFilePath)) {
                            return;
                        }
                        // An existing file skips the network and goes straight to sharing;
                        // saveVideo repeats this check because it can also be called directly.
                        if (myFilePath.exists()) {
                            shareVideo(videoItem);
                        } else {
                            saveVideo(videoItem, title, getActivity());
                        }
                    }
                }
            }
        }.extract(linkUrl, true, false);
    }

    /**
     * Compares canonical paths, which resolve "..", symlinks and duplicate separators first. The
     * trailing separator on the base matters: for folder /sdcard/App, the path /sdcard/App2/v.mp4
     * would pass a bare prefix test but fails here, and the folder itself also fails. An
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Closes the streams, removes the unfinished file and tells the user, closing the dialog, so
     * nothing half-written is shared and a later attempt downloads again. Called from the
     * background thread.
     */
    private Void downloadFailed(File path, Closeable... streams) {
        DownloadService.closeAll(streams);
        path.delete();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Something wrong !", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        // Returns null so that doInBackground can end with return downloadFailed(...).
        return null;
    }

    /**
     * Posts the reveal so it runs after layout, when cardDownload has its final bounds. The view
     * argument is only used for the post; the animation itself is applied to cardDownload.
     */
    private void animateReveal(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                final View myView = cardDownload;

                // The centre sits at a quarter of the card's right edge and at top plus bottom,
                // and the end radius reaches the farthest corner. For a card at top 0 with right
                // 800, width 800 and height 400: cx is 200, cy is 400, dx is max(200, 600) = 600,
                // dy is max(400, 0) = 400, and the radius is hypot(600, 400), about 721.
                int cx = (myView.getRight()) / 4;
                int cy = myView.getTop() + myView.getBottom();

                int dx = Math.max(cx, myView.getWidth() - cx);
                int dy = Math.max(cy, myView.getHeight() - cy);
                float finalRadius = (float) Math.hypot(dx, dy);

                Animator animator = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_download_status, null);
        // Fills the @BindView fields before anything reads them; the download started in
        // onViewCreated writes to these views.
        ButterKnife.bind(this, view);

        bannerContainer = (LinearLayout) view.findViewById(R.id.banner_container);
        // app must already be set here; it is assigned in onCreate(Bundle).
        app.loadBannerByPriority("LARGE_BANNER", null, getContext(), bannerContainer);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animateReveal(view);
        // A fresh extraction, and if needed a fresh download, starts every time the view is
        // created.
        startDownload(linkUrl, videoTitle);
    }

    /**
     * Builds the target path and returns early if it resolves outside the app folder. If the file
     * exists it shares at once. Otherwise it sends the request only while ConnectionChecker
     * reports a connection; when offline it returns without a message.
     */
    public void saveVideo(final VideoItem videoItem, final String title, final Context context) {
        File appFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        File myFilePath = new File(appFolder, title + "." + videoItem.getFormat().getExtension());
        if (!isInsideFolder(appFolder, myFilePath)) {
            return;
        }
        if (myFilePath.exists()) {
            shareVideo(videoItem);
            return;
        }

        if (ConnectionChecker.isConnected()) {
            downloadCall = apiService.downloadFile(videoItem.getUrl());
            downloadCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {
                    // Unless response.isSuccessful() holds, nothing is written; the failure
                    // callback below only logs.
                    if (response.isSuccessful()) {
                        // Retrofit delivers onResponse on the main thread on Android, so the byte
                        // copy and file writes go to an AsyncTask to keep them off it.
                        new AsyncTask<Void, Integer, Void>() {
                            @Override
                            protected Void doInBackground(Void... voids) {
                                int count;

                                byte data[] = new byte[4096];

                                setCancelable(false);
                                // OkHttp reports -1 when the length is unknown; the progress and
                                // size values below treat that case separately.
                                long fileSize = response.body().contentLength();

                                // The body is wrapped in an 8192-byte buffer and read in 4096-byte
                                // chunks; each chunk triggers one UI post and one write.
                                InputStream input = new BufferedInputStream(response.body().byteStream(), 8192);
                                File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                File path = new File(file, title + "." + videoItem.getFormat().getExtension());

                                OutputStream output = null;
                                try {
                                    // FileOutputStream creates the file or truncates an existing
                                    // one. If it cannot be opened, only the input is closed and
                                    // the path deleted.
                                    output = new FileOutputStream(path);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    return downloadFailed(path, input);
                                }

                                double total = 0;
                                try {
                                    while ((count = input.read(data)) != -1) {
                                        total += count;
                                        totalMb = (int) (fileSize / Math.pow(1024, 2));

                                        // Rounded rather than truncated: 1,572,864 bytes (1.5 MB)
                                        // gives 2, whereas totalMb truncates.
                                        double megabytes = Math.round(total / Math.pow(1024, 2));
                                        // total is a double here, so total * 100 cannot overflow.
                                        // A size of -1 (unknown) shows progress 0.
                                        final int progress = fileSize > 0 ? (int) ((total * 100) / fileSize) : 0;

                                        downloadedMb = total / Math.pow(1024, 2);
                                        totalMbExact = Math.max(fileSize, 0) / Math.pow(1024, 2);


                                        ProgressInfo progressInfo = new ProgressInfo();
                                        progressInfo.setTotalSize(totalMb);

                                        progressInfo.setDownloadedSize((int) megabytes);
                                        progressInfo.setProgress(progress);

                                        // Views may only be touched on the UI thread. The post
                                        // happens before the chunk is written, so the figures
                                        // count bytes read.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                txtTotalSize.setText("Processing " + String.format("%.2f", downloadedMb) + "/" + String.format("%.2f", totalMbExact) + "MB");
                                                txtSize.setText(String.valueOf(progress) + " %");
                                                splash_screen_progress_bar.setVisibility(View.VISIBLE);
                                                splash_screen_progress_bar.setProgress(progress);
                                            }
                                        });

                                        output.write(data, 0, count);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return downloadFailed(path, output, input);
                                }

                                try {
                                    output.flush();
                                    output.close();
                                    input.close();
                                    // The file is handed to shareVideo only after both streams
                                    // close, so the scanner and the receiving app see the complete
                                    // file.
                                    shareVideo(videoItem);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return downloadFailed(path, output, input);
                                }
                                return null;
                            }

                            @Override
                            protected void onProgressUpdate(Integer... values) {
                                super.onProgressUpdate(values);
                                publishProgress(values[0]);
                            }
                        }.execute();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                }

            });
        }
    }

    /**
     * Expects the arguments set by newInstance; if the fragment is created without them,
     * getArguments() returns null and these reads throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it sits in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
        linkUrl = getArguments().getString("LINK");
        videoTitle = getArguments().getString("TITLE");
        shareTarget = getArguments().getInt("INDEX");

        refreshHelper = new RefreshHelper(this);

        // Must be assigned here because onCreateView calls app.loadBannerByPriority.
        app = (MyApplication) getActivity().getApplication();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Glide loads the background image into the bound scene view asynchronously; any
            // exception from starting the load is swallowed.
            Glide.with(getActivity()).load(R.drawable.nav_bg).centerCrop().crossFade().into(scene);
        } catch (Exception e) {
            // the background image is optional
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancelling a dialog also dismisses it, so on a cancel refresh() runs here and again in
     * onDismiss.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        refreshHelper.refresh();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        refreshHelper.refresh();
    }

    /**
     * Holds the activity in portrait until onPause() runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPause() {
        // Sets full-sensor rotation rather than restoring the activity's earlier request, so any
        // fixed orientation the activity had before is replaced.
        super.onPause();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }


}
