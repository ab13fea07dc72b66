/*
 * Exercises the saved-status and WhatsApp-status lists, their image and video viewers and the list
 * adapter, all from files written to Robolectric's external storage. fill writes TestServer.png()
 * bytes, or three bytes for a .mp4, into a folder. tab reaches a pager page's RecyclerView, tap
 * clicks a row and returns the viewer intent, and checkTabs combines them for the
 * two-files-per-tab layout with its ad row. Viewer tests feed an intent, from a tap or built by
 * hand, into OfflineVideoPlayActivity or OfflineVideoPlayActivityNew and drive menus, swipes and
 * the video view. Remote-image tests start their own TestServer and stop it in finally.
 */
package com.talsavan.funnyvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.talsavan.funnyvideo.activities.OfflineVideoPlayActivity;
import com.talsavan.funnyvideo.activities.OfflineVideoPlayActivityNew;
import com.talsavan.funnyvideo.activities.SavedStatusActivityMain;
import com.talsavan.funnyvideo.activities.WhatsAppStatusActivityMain;
import com.talsavan.funnyvideo.adapters.OfflineMediaAdapter;
import com.talsavan.funnyvideo.utils.MyApplication;
import com.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved and WhatsApp statuses, and the offline viewers. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Before
    public void setUp() throws Exception {
        TestServer.forgetFileProviderRoots();
    }

    private static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Funny Video");
    }

    private static File statusFolder() {
        // The WhatsApp screen is expected to list this dot-named folder, and the saved screen the
        // app folder.
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    /** Writes the named files (an image, or a few bytes for a .mp4) into dir. */
    private static void fill(File dir, String... names) throws Exception {
        dir.mkdirs();
        for (String name : names) {
            // Videos get three bytes and are never decoded; every other name gets PNG bytes
            // whatever its extension, so .jpg files hold PNG data too.
            Files.write(new File(dir, name).toPath(), name.endsWith(".mp4") ? new byte[]{1, 2, 3} : TestServer.png());
        }
    }

    private static RecyclerView tab(AppCompatActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // getItem returns the page's fragment, whose view must already exist or getView() is null.
        // Callers run after setup, by which time both pages are built.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page)
                .getView().findViewById(R.id.rvListing);
    }

    /** Taps a row and returns the viewer's intent. */
    private static Intent tap(Activity activity, RecyclerView list, int row) {
        // findViewHolderForAdapterPosition is null for rows that are not laid out, so the row must
        // be on screen. The start is read without waiting, so the click must start the viewer
        // synchronously.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineVideoPlayActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Both tabs hold two files around an ad row; a tap opens the viewer on the tapped file. */
    private static void checkTabs(AppCompatActivity activity, File dir) throws InterruptedException {
        // Lets posted work run before the tabs are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("Images", pager.getAdapter().getPageTitle(0));
        assertEquals("Videos", pager.getAdapter().getPageTitle(1));
        for (int page = 0; page < 2; page++) {
            RecyclerView list = tab(activity, page);
            // Two files plus one ad row make 3 items, with the ad (view type 0) at row 1.
            assertEquals(3, list.getAdapter().getItemCount());
            TestServer.awaitImageRowsDrawn(list);
            assertEquals(0, list.getAdapter().getItemViewType(1));
            Intent opened = tap(activity, list, 0);
            String path = opened.getStringExtra(page == 0 ? "imagePath" : "videoPath");
            assertEquals(dir, new File(path).getParentFile());
            // Both .jpg and .png end in "g", so this accepts either image name.
            assertTrue(path.endsWith(page == 0 ? "g" : ".mp4"));
            // The viewer's list mirrors the adapter rows: the tapped path at 0, null in the ad
            // row's place and the other file at 2.
            ArrayList<String> paths = opened.getStringArrayListExtra("datumArrayList");
            assertEquals(path, paths.get(0));
            assertNull(paths.get(1));
            assertTrue(paths.get(2).endsWith(page == 0 ? "g" : ".mp4"));
        }
    }

    @Test
    public void savedStatusesListTheAppFolder() throws Exception {
        fill(appFolder(), "a.jpg", "b.png", "c.mp4", "d.mp4");
        checkTabs(Robolectric.buildActivity(SavedStatusActivityMain.class).setup().get(), appFolder());
    }

    @Test
    public void whatsAppStatusesListTheStatusFolder() throws Exception {
        fill(statusFolder(), "a.jpg", "b.png", "c.mp4", "d.mp4");
        // A file in the app folder must not show up in the WhatsApp list: checkTabs still expects
        // exactly three rows, all from the status folder.
        fill(appFolder(), "saved.jpg");
        checkTabs(Robolectric.buildActivity(WhatsAppStatusActivityMain.class).setup().get(), statusFolder());
    }

    /** A name without a dot is no image; a status path that exists but lists as null shows the message. */
    @Test
    public void undottedNamesAndUnlistableFoldersAreNoCrash() throws Exception {
        fill(appFolder(), "a.jpg", "notes");
        AppCompatActivity saved = Robolectric.buildActivity(SavedStatusActivityMain.class).setup().get();
        // "notes" has no dot and must not count as an image; each tab ends up with one item.
        assertEquals(1, tab(saved, 0).getAdapter().getItemCount());
        assertEquals(1, tab(saved, 1).getAdapter().getItemCount());
        // The parent folders must exist before a plain file can be written at the status path.
        statusFolder().getParentFile().mkdirs();
        Files.write(statusFolder().toPath(), new byte[]{1}); // exists, but its listing is null
        AppCompatActivity whatsApp = Robolectric.buildActivity(WhatsAppStatusActivityMain.class).setup().get();
        View root = (View) tab(whatsApp, 0).getParent();
        // The list's parent holds msgLayout, which must be shown for the unlistable folder.
        assertEquals(View.VISIBLE, root.findViewById(R.id.msgLayout).getVisibility());
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // Down at x 600, then a move to 400 and up at 100, all on y 300 within 20 ms: a fast
        // leftward drag of 500 px.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the decoding that the app's start (AppLauncher) does
    public void viewerShowsSwipesSavesOnceAndShares() throws Exception {
        fill(statusFolder(), "a.png", "b.png", "c.mp4", "d.mp4");
        AppCompatActivity list = Robolectric.buildActivity(WhatsAppStatusActivityMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens a viewer intent from the first row of each tab; both are captured before any
        // viewer is built.
        Intent[] opened = {tap(list, tab(list, 0), 0), tap(list, tab(list, 1), 0)};
        ArrayList<String> paths = opened[0].getStringArrayListExtra("datumArrayList");

        OfflineVideoPlayActivity viewer = Robolectric.buildActivity(OfflineVideoPlayActivity.class, opened[0]).setup().get();
        ImageView img = viewer.findViewById(R.id.img);
        assertTrue(img.isShown());
        Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
        assertEquals(140, shown.getWidth());
        assertEquals(90, shown.getHeight());
        // Swiping left moves past the null ad entry at index 1 to index 2, another image, so the
        // image view stays shown.
        swipeLeft(img);
        assertTrue(img.isShown());
        // The expected copy goes to the app folder under the name of the file at index 2, the one
        // shown after the swipe.
        File saved = new File(appFolder(), new File(paths.get(2)).getName());
        assertFalse(saved.exists());
        shadowOf(viewer).clickMenuItem(R.id.action_settings);
        // Saving copies the bytes unchanged; the second save finds the copy and only reports it.
        assertArrayEquals(Files.readAllBytes(new File(paths.get(2)).toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved In Gallery !", ShadowToast.getTextOfLatestToast());
        shadowOf(viewer).clickMenuItem(R.id.action_settings);
        assertEquals("Already Saved !", ShadowToast.getTextOfLatestToast());

        shadowOf(viewer).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The share sends the saved copy: the provider authority, with the copy's file name as the
        // last segment.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talsavan.funnyvideo.provider", uri.getAuthority());
        assertEquals(saved.getName(), uri.getLastPathSegment());

        OfflineVideoPlayActivity video = Robolectric.buildActivity(OfflineVideoPlayActivity.class, opened[1]).setup().get();
        VideoView videoView = video.findViewById(R.id.videoview);
        assertTrue(videoView.isShown());
        // The viewer hands the videoPath extra to the VideoView as it is.
        assertEquals(opened[1].getStringExtra("videoPath"), shadowOf(videoView).getVideoPath());
    }

    @Test
    public void remoteImageIsDownloadedAndSavedAsPng() throws Exception {
        TestServer server = new TestServer();
        try {
            // PNG bytes are served under a .jpg name; the saved file keeps the name remote.jpg.
            server.file("media/remote.jpg", TestServer.png());
            String url = com.talsavan.funnyvideo.api.ApiConstants.BASE_URL + "media/remote.jpg";
            Intent intent = new Intent().putExtra("imagePath", url)
                    .putStringArrayListExtra("datumArrayList", new ArrayList<>(Arrays.asList(url)));
            OfflineVideoPlayActivity viewer = Robolectric.buildActivity(OfflineVideoPlayActivity.class, intent).setup().get();
            shadowOf(viewer).clickMenuItem(R.id.action_settings);
            File saved = new File(appFolder(), "remote.jpg");
            // Waits for more than 8 bytes, past the 8-byte PNG signature, then checks the first
            // four of them.
            TestServer.await(() -> saved.length() > 8);
            byte[] head = Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4);
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        } finally {
            server.stop();
        }
    }

    @Test
    public void remoteImageNotFoundIsReportedAndNothingSavedOrShared() throws Exception {
        TestServer server = new TestServer();
        try {
            // Nothing is registered for media/remote.jpg yet, so the fetch fails.
            String url = com.talsavan.funnyvideo.api.ApiConstants.BASE_URL + "media/remote.jpg";
            Intent intent = new Intent().putExtra("imagePath", url)
                    .putStringArrayListExtra("datumArrayList", new ArrayList<>(Arrays.asList(url)));
            OfflineVideoPlayActivity viewer = Robolectric.buildActivity(OfflineVideoPlayActivity.class, intent).setup().get();
            shadowOf(viewer).clickMenuItem(R.id.action_share);
            // Sharing shows a progress dialog, which must close, with the failure reported by
            // toast.
            Dialog progress = ShadowDialog.getLatestDialog();
            TestServer.await(() -> !progress.isShowing());
            assertEquals("Something wrong !", ShadowToast.getTextOfLatestToast());
            File saved = new File(appFolder(), "remote.jpg");
            assertFalse(saved.exists());

            // Registering the file after the failure shows a save on the same viewer and url can
            // still succeed.
            server.file("media/remote.jpg", TestServer.png());
            shadowOf(viewer).clickMenuItem(R.id.action_settings);
            TestServer.await(() -> saved.length() > 8);
            assertNull(shadowOf(viewer).getNextStartedActivity()); // a save alone shares nothing
        } finally {
            server.stop();
        }
    }

    /** A file with no "." in its path (the app's folder on a device has none) plays as a video. */
    @Test
    public void pathWithoutDotOpensAsVideo() {
        // The video path has no dot anywhere, not even in its folder names.
        String image = "/storage/emulated/0/Funny Video/a.png", video = "/storage/emulated/0/Funny Video/clip";
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(image, video));
        AppCompatActivity host = Robolectric.buildActivity(SavedStatusActivityMain.class).setup().get();
        OfflineMediaAdapter adapter = new OfflineMediaAdapter(host, paths, (MyApplication) host.getApplication());
        // View type 1 is the media row type, and binding position 1 puts the undotted "clip" path
        // in it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(host), 1);
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        assertEquals(video, shadowOf(host).getNextStartedActivity().getStringExtra("videoPath"));

        Intent intent = new Intent().putExtra("imagePath", image).putStringArrayListExtra("datumArrayList", paths);
        // Both viewer classes must treat the undotted next entry as a video, so after the swipe
        // the image view is hidden.
        for (Class<? extends AppCompatActivity> type : Arrays.asList(OfflineVideoPlayActivity.class, OfflineVideoPlayActivityNew.class)) {
            AppCompatActivity viewer = Robolectric.buildActivity(type, intent).setup().get();
            View img = viewer.findViewById(R.id.img);
            assertTrue(img.isShown());
            swipeLeft(img);
            assertFalse(img.isShown());
        }
    }

    @Test
    public void newViewerPlaysGoesFullscreenAndKeepsThePosition() throws Exception {
        fill(appFolder(), "c.mp4");
        String video = new File(appFolder(), "c.mp4").getPath();
        // Index 1 is null, as for an ad row; position 0 is the starting entry.
        Intent intent = new Intent().putExtra("videoPath", video).putExtra("position", 0)
                .putStringArrayListExtra("datumArrayList", new ArrayList<>(Arrays.asList(video, null, video)));
        ActivityController<OfflineVideoPlayActivityNew> controller = Robolectric.buildActivity(OfflineVideoPlayActivityNew.class, intent).setup();
        OfflineVideoPlayActivityNew viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View layout = viewer.findViewById(R.id.video_layout);
        UniversalVideoView videoView = viewer.findViewById(R.id.videoView);
        assertEquals(video, shadowOf(videoView).getVideoPath());
        // The inline layout has a positive pixel height, kept so the test can check that leaving
        // fullscreen restores it.
        int inline = layout.getLayoutParams().height;
        assertTrue(inline > 0);

        // Calling the prepared listener by hand plays the part of the player becoming ready, which
        // must start playback.
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        assertTrue(videoView.isPlaying());

        ArrayList<View> buttons = new ArrayList<>();
        // The fullscreen button is found by its content description "Fullscreen" inside
        // media_controller; the same button toggles back.
        viewer.findViewById(R.id.media_controller).findViewsWithText(buttons, "Fullscreen", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        buttons.get(0).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().height);
        assertFalse(viewer.getSupportActionBar().isShowing());
        buttons.get(0).performClick();
        assertEquals(inline, layout.getLayoutParams().height);
        assertTrue(viewer.getSupportActionBar().isShowing());

        // Seek to 4200 ms, pause, then save state, stop and destroy, as the activity goes through
        // when it is recreated.
        videoView.seekTo(4200);
        controller.pause();
        assertFalse(videoView.isPlaying());
        Bundle state = new Bundle();
        controller.saveInstanceState(state).stop().destroy();

        // A viewer rebuilt from the saved bundle must be at 4200 ms and playing once prepared.
        OfflineVideoPlayActivityNew restored = Robolectric.buildActivity(OfflineVideoPlayActivityNew.class, intent).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        UniversalVideoView again = restored.findViewById(R.id.videoView);
        shadowOf(again).getOnPreparedListener().onPrepared(null);
        assertEquals(4200, again.getCurrentPosition());
        assertTrue(again.isPlaying());
    }

    /** The rules the lists rest on: the filter by type, ad rows, and the empty-folder message. */
    @Test
    public void listRulesFilterAdRowsAndEmptyMessage() throws Exception {
        // Ten images, including an upper-case JPG and a jpeg, and no videos.
        fill(statusFolder(), "1.JPG", "2.jpeg", "3.png", "4.jpg", "5.jpg", "6.jpg", "7.jpg", "8.jpg", "9.jpg", "10.jpg");
        AppCompatActivity whatsApp = Robolectric.buildActivity(WhatsAppStatusActivityMain.class).setup().get();
        RecyclerView.Adapter<?> images = tab(whatsApp, 0).getAdapter();
        // 10 files plus 2 ad rows make 12, so all ten pass the filter, the upper-case and .jpeg
        // names included.
        assertEquals(12, images.getItemCount());
        for (int row = 0; row < 12; row++) {
            // Ad rows sit at 1 and 9: the first after one image, the next after seven more.
            assertEquals(row == 1 || row == 9 ? 0 : 1, images.getItemViewType(row));
        }
        View videos = (View) tab(whatsApp, 1).getParent();
        // With no .mp4 in the folder, the video tab shows the message.
        assertTrue(videos.findViewById(R.id.msgLayout).getVisibility() == View.VISIBLE);

        // This test writes nothing to the app folder, so both saved tabs show the message and get
        // no adapter.
        AppCompatActivity saved = Robolectric.buildActivity(SavedStatusActivityMain.class).setup().get();
        for (int page = 0; page < 2; page++) {
            View root = (View) tab(saved, page).getParent();
            assertEquals(View.VISIBLE, root.findViewById(R.id.msgLayout).getVisibility());
            assertEquals("WhatsApp Status Not Found!", ((TextView) root.findViewById(R.id.txtError)).getText().toString());
            assertNull(tab(saved, page).getAdapter());
        }
    }
}
