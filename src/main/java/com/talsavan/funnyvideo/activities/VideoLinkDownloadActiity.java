/*
 * Resolves a pasted video link into streams and starts a download of one of them. The button calls
 * resolveLink, which trims the text, disables the button and hands the link to an anonymous
 * VideoLinkFetcher. Its onExtractionComplete picks a stream and calls startDownload, which starts
 * DownloadService with the stream URL and a file title. Every outcome ends in showStatus, which
 * hides the progress and enables the button again, so only one link is resolved at a time.
 */
package com.talsavan.funnyvideo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.fragments.DownloadService;
import com.talsavan.funnyvideo.utils.ExtractionMeta;
import com.talsavan.funnyvideo.utils.MyApplication;
import com.talsavan.funnyvideo.utils.VideoItem;
import com.talsavan.funnyvideo.utils.VideoLinkFetcher;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Takes a video link, resolves it with VideoLinkFetcher and hands the first stream of 360p or more
 * (or of unknown height) to DownloadService, which saves it as "<app folder>/<title>.mp4".
 */
public class VideoLinkDownloadActiity extends AppCompatActivity {
    String adTag = "adLinkDownloadA";
    EditText linkInput;
    Button downloadButton;
    ProgressBar progress;
    TextView statusText;
    LinearLayout bannerContainer;
    MyApplication app;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /** Shows message under the link and as a toast, and lets a new link be given. */
    void showStatus(int message) {
        // This is the only place that re-enables the button after resolveLink has disabled it.
        progress.setVisibility(View.GONE);
        downloadButton.setEnabled(true);
        statusText.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty link is refused at once; the button stays disabled while a link is being resolved.
     */
    void resolveLink() {
        // The text is trimmed, so a link made only of spaces counts as empty.
        String link = linkInput.getText().toString().trim();
        if (link.isEmpty()) {
            showStatus(R.string.link_empty);
            return;
        }
        progress.setVisibility(View.VISIBLE);
        downloadButton.setEnabled(false);
        statusText.setText(R.string.link_resolving);
        new VideoLinkFetcher(this) {
            @Override
            public void onExtractionComplete(SparseArray<VideoItem> videos, ExtractionMeta meta) {
                VideoItem stream = null;
                if (videos != null) {
                    // valueAt walks a SparseArray in ascending key order, so the first match is
                    // the stream with the lowest key. Heights 240, 720 and 1080 in that order give
                    // the 720 stream; a lone 144 stream gives none.
                    for (int i = 0; i < videos.size(); i++) {
                        VideoItem item = videos.valueAt(i);
                        // A height of -1 is accepted, as is any height from 360 up.
                        if (item.getFormat().getHeight() == -1 || item.getFormat().getHeight() >= 360) {
                            stream = item;
                            break;
                        }
                    }
                }
                if (stream == null) {
                    showStatus(R.string.link_not_found);
                    return;
                }
                // A null meta gives a null title, which startDownload replaces with a time-based
                // name.
                startDownload(stream.getUrl(), meta == null ? null : meta.getTitle());
            }
        }.extract(link, true, false);
    }

    /**
     * The title becomes the file name, so '/' is replaced as the player does; without a title the
     * time of the request names the file.
     */
    void startDownload(String url, String title) {
        if (title == null || title.trim().isEmpty()) {
            // For example "Video_" followed by the current milliseconds, so two untitled downloads
            // get different names unless they start in the same millisecond.
            title = "Video_" + System.currentTimeMillis();
        }
        startService(new Intent(this, DownloadService.class)
                .putExtra("url", url)
                .putExtra("title", title.replace('/', ' ')));
        // The input is cleared only once the service is started; a failed resolve keeps the text
        // so it can be corrected.
        linkInput.setText("");
        showStatus(R.string.link_download_started);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_download);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_link_download);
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
        linkInput = (EditText) findViewById(R.id.edtLink);
        downloadButton = (Button) findViewById(R.id.btnDownload);
        progress = (ProgressBar) findViewById(R.id.progress);
        statusText = (TextView) findViewById(R.id.txtStatus);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resolveLink();
            }
        });
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        app.loadBannerByPriority(null, null, this, bannerContainer);
        app.prepareActivityAds(this);
    }
}
