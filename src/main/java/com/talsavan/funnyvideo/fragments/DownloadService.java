/*
 * Downloads the link in the "url" extra into the app-named folder on external storage as the title
 * plus .mp4, reporting through one notification with id 0. onHandleIntent creates the notification
 * manager and builder that every notice helper uses, so it must run before any of them. It then
 * calls downloadFile, which returns as soon as the request is queued. The Retrofit callback starts
 * an AsyncTask that copies the body, posting progress and then the completion notice to the main
 * looper. Each failure path after the request deletes the partial file and shows the failure
 * notice.
 */
package com.talsavan.funnyvideo.fragments;

import okhttp3.ResponseBody;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.models.ProgressInfo;
import com.talsavan.funnyvideo.api.ApiClient;
import com.talsavan.funnyvideo.api.ApiService;
import com.talsavan.funnyvideo.utils.ConnectionChecker;

import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadService extends IntentService {
    /**
     * Both are set in onHandleIntent and shared by every notification helper. All of them post
     * under id 0, so each notice replaces the last.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Declared size in whole megabytes, truncated; an unknown length of -1 gives 0.
     */
    private int totalMb;
    /**
     * Created once per service instance with a fixed base address; downloadFile receives the link
     * from the intent.
     */
    private ApiService apiService = ApiClient.createService(ApiService.class, "https://api.dailymotion.com/");

    public DownloadService() {
        super("Download Service");
    }

    /**
     * Cancels and re-posts id 0 with setProgress(0, 0, false), which removes the progress bar and
     * leaves only the completion text.
     */
    private void showDownloadComplete() {
        ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.setProgress(100);

        Log.e("GifHeaderParser", "onDownloadComplete: ");
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("File Download Completed 😎 !");
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Like showDownloadComplete, for a download that failed or could not be written.
     */
    private void showDownloadFailed() {
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("File Download Failed !");
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Closes each stream that is not null; a failing close is only printed. The download dialog
     * closes its streams through this too.
     */
    static void closeAll(Closeable... streams) {
        // A failing close does not stop the loop. So in downloadFailed(path, output, input), the
        // input still gets closed when closing output throws.
        for (Closeable stream : streams) {
            try {
                if (stream != null) stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the streams and removes the unfinished file, so a retry downloads again, then posts
     * the failure notice behind the progress updates. Called from the background thread.
     */
    private Void downloadFailed(File path, Closeable... streams) {
        closeAll(streams);
        path.delete();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showDownloadFailed();
            }
        });
        // Returns null so that doInBackground can end with return downloadFailed(...).
        return null;
    }

    /**
     * Maps the whole percentage onto a 0 to 100 bar on the same id, so each call overwrites the
     * previous notice.
     */
    private void showProgress(ProgressInfo progress) {
        notificationBuilder.setProgress(100, progress.getProgress(), false);
        notificationBuilder.setContentText("Processing file");
        notificationManager.notify(0, notificationBuilder.build());
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Unlike the dialog, this always saves with an .mp4 extension. If the path escapes the folder,
     * the file already exists, or ConnectionChecker reports no connection, it returns and leaves
     * the initial "Downloading File" notice in place.
     */
    private void downloadFile(String linkUrl, final String title) {
        File appFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        File myFilePath = new File(appFolder, title + ".mp4");
        // A title with separators, such as "../x", resolves outside the folder and is refused.
        if (!isInsideFolder(appFolder, myFilePath)) {
            return;
        }
        if (myFilePath.exists()) {
            return;
        }

        if (ConnectionChecker.isConnected()) {
            apiService.downloadFile(linkUrl).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        new AsyncTask<Void, Integer, Void>() {
                            @Override
                            protected Void doInBackground(Void... voids) {
                                int count = 0;

                                byte data[] = new byte[4096];

                                // Is -1 when OkHttp does not know the length; progress then stays
                                // 0.
                                long fileSize = response.body().contentLength();

                                InputStream input = new BufferedInputStream(response.body().byteStream(), 8192);
                                File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                File path = new File(file, title + ".mp4");
                                OutputStream output = null;
                                try {
                                    output = new FileOutputStream(path);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    return downloadFailed(path, input);
                                }

                                // A long, so total * 100 below cannot overflow for any file a
                                // device could hold.
                                long total = 0;
                                try {
                                    while ((count = input.read(data)) != -1) {
                                        total += count;
                                        totalMb = (int) (fileSize / Math.pow(1024, 2));
                                        double megabytes = Math.round(total / Math.pow(1024, 2));
                                        // Example: after 10 MB of a 40 MB file this gives 25.
                                        // A size of -1 (unknown) shows progress 0.
                                        final int progress = fileSize > 0 ? (int) ((total * 100) / fileSize) : 0;

                                        final ProgressInfo progressInfo = new ProgressInfo();
                                        progressInfo.setTotalSize(totalMb);
                                        progressInfo.setDownloadedSize((int) megabytes);
                                        progressInfo.setProgress(progress);

                                        // Each chunk queues one notification update on the main
                                        // looper. The queue runs these in order, which the
                                        // completion post below relies on.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProgress(progressInfo);
                                                Log.e("GifHeaderParser", "run: String.valueOf(progress) + \" %\"" + String.valueOf(progress) + " %");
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
                                    // Posted behind the progress updates, so none of them
                                    // replaces the completion text.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDownloadComplete();
                                        }
                                    });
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
                    } else {
                        // Retrofit calls onResponse on the main thread, so this notice is shown
                        // directly without a Handler.
                        showDownloadFailed();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    // Like onResponse, this runs on the main thread, so the failure notice is
                    // shown directly.
                    showDownloadFailed();
                }

            });
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The same id 0 is used for every intent, so a later download's notices replace an earlier
        // one's.
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_download)
                .setContentTitle("Download")
                .setContentText("Downloading File")
                .setAutoCancel(true);

        notificationManager.notify(0, notificationBuilder.build());
        Log.e("GifHeaderParser", "onHandleIntent: ---------------------------------" + intent.getStringExtra("url"));
        // Reads the "url" and "title" extras; a missing title concatenates as the text null,
        // giving null.mp4.
        downloadFile(intent.getStringExtra("url"), intent.getStringExtra("title"));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        notificationManager.cancel(0);
    }
}
