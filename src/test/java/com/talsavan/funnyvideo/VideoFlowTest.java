/*
 * Robolectric tests take the video screens from home to categories, a category's listing and the
 * player, against a TestServer filled with categories.json, per-category videos files and
 * per-video stream files. Each test catches the intent a screen starts through its shadow and
 * builds the next activity from it, so extras are checked end to end. tap lays a list out at a
 * fixed large size so that its rows exist, finds a row by its text and clicks it. TestServer
 * rewrites the static ApiConstants.BASE_URL, so tearDown puts back the value held before setUp.
 */
package com.talsavan.funnyvideo;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.talsavan.funnyvideo.activities.CategoryActivity;
import com.talsavan.funnyvideo.activities.ListingActivity;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.fragments.PlayVideoPlayerNew;
import com.talsavan.funnyvideo.utils.ExtractionMeta;
import com.talsavan.funnyvideo.utils.VideoItem;
import com.talsavan.funnyvideo.utils.VideoLinkFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Video categories, a category's listing and the player with its related list. */
@RunWith(RobolectricTestRunner.class)
public class VideoFlowTest {
    /**
     * Read when the test instance is created, before setUp points BASE_URL at this test's server.
     */
    private final String baseUrl = ApiConstants.BASE_URL;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Category 1 lists vA, vB, vC and an app entry with an appPackage. Category 2 lists vD, vE
        // and vF. The replace on vC swaps the only closing brace of video("vC"), giving
        // …"thumbnailUrl": "media/vC.jpg", "details": {}}.
        server = new TestServer()
                .file("categories.json", "{\"categories\": [{\"catId\": \"1\", \"name\": \"Funny\", \"image\": \"media/1.jpg\"},"
                        + " {\"catId\": \"2\", \"name\": \"Pranks\", \"image\": \"media/2.jpg\"}]}")
                // vA has only a details title, vC details without title or thumbnails: each row shows a title
                .file("videos/1.json", "{\"items\": [{\"videoId\": \"vA\", \"details\": {\"title\": \"Video vA\"}}," + video("vB") + ","
                        + video("vC").replace("}", ", \"details\": {}}")
                        + ", {\"title\": \"Game\", \"appPackage\": \"com.example.game\"}]}")
                .file("videos/2.json", "{\"items\": [" + video("vD") + "," + video("vE") + "," + video("vF") + "]}")
                // the first stream of 360p or more in itag order: 18, not the first listed, 17 or 22
                .file("streams/vB.json", "{\"title\": \"B\", \"streams\": [" + stream(22, "b720.mp4", 720)
                        + "," + stream(17, "b144.mp4", 144) + "," + stream(18, "b360.mp4", 360) + "]}")
                // an unknown height qualifies; webm is left out
                .file("streams/vC.json", "{\"title\": \"C\", \"streams\": [" + stream(5, "c240.mp4", 240)
                        + ", {\"itag\": 43, \"url\": \"media/c.webm\", \"height\": 360, \"extension\": \"webm\"},"
                        + " {\"itag\": 140, \"url\": \"media/c.mp4\"}]}");
    }

    @After
    public void tearDown() {
        server.stop();
        // Restores the address for any code that reads it after this test.
        ApiConstants.BASE_URL = baseUrl;
    }

    /**
     * For example, video("vD") gives {"videoId": "vD", "title": "Video vD", "thumbnailUrl":
     * "media/vD.jpg"}.
     */
    private static String video(String id) {
        return "{\"videoId\": \"" + id + "\", \"title\": \"Video " + id + "\", \"thumbnailUrl\": \"media/" + id + ".jpg\"}";
    }

    /**
     * For example, stream(18, "b360.mp4", 360) gives {"itag": 18, "url": "media/b360.mp4",
     * "height": 360, "extension": "mp4"}.
     */
    private static String stream(int itag, String file, int height) {
        return "{\"itag\": " + itag + ", \"url\": \"media/" + file + "\", \"height\": " + height + ", \"extension\": \"mp4\"}";
    }

    /** The view types of a list's rows: 1 a video or category, 0 an ad row. */
    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        // Asks the adapter for every position, so rows outside the laid-out area count too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    /** Taps the row of a list that shows the text. */
    private static void tap(RecyclerView list, String text) {
        // Without measure and layout, a RecyclerView has no child rows to search. At 1080x5000,
        // every row in these short lists is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case. If
        // nothing matches, get(0) throws.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs to the list's direct child, the item view that holds the row's click listener.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** ListingActivity as CategoryAdapter starts it. */
    private static ListingActivity listing(String catId, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class).putExtra("catid", catId)
                .putExtra("title", name).putExtra("QUERY", name).putExtra("FLAG", "0").putExtra("IS_FULL_SCREEN", "0");
        ListingActivity screen = Robolectric.buildActivity(ListingActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvListing);
        // The adapter is set only once the category's file has been read.
        TestServer.await(() -> list.getAdapter() != null);
        return screen;
    }

    @Test
    public void homeOpensCategoriesWithAnAdRowAndATapListsTheCategory() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = home.findViewById(R.id.lymoreappsmain);
        // A down and an up at the same time make a tap on the button.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());

        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        RecyclerView languages = screen.findViewById(R.id.recyclerViewLanguages);
        // The languages list always shows five entries, with no server call.
        assertEquals(5, languages.getAdapter().getItemCount());
        RecyclerView categories = screen.findViewById(R.id.recyclerViewCategories);
        TestServer.await(() -> categories.getAdapter() != null);
        // Funny, an ad row and Pranks, so 1, 0, 1.
        assertEquals(Arrays.asList(1, 0, 1), types(categories));

        tap(categories, "Pranks");
        Intent listing = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("2", listing.getStringExtra("catid"));
        assertEquals("Pranks", listing.getStringExtra("QUERY"));
    }

    @Test
    public void listingShowsTheCategoryWithAdRowsAndATapOpensThePlayer() throws Exception {
        ListingActivity screen = listing("2", "Pranks");
        RecyclerView list = screen.findViewById(R.id.rvListing);
        // vD, vE, an ad row and vF: in the listing, the ad row comes after the second video.
        assertEquals(Arrays.asList(1, 1, 0, 1), types(list));

        tap(list, "Video vE");
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideoPlayerNew.class.getName(), play.getComponent().getClassName());
        // The player gets the id, the title, the query and catid from the tapped row and the
        // listing's extras.
        assertEquals("vE", play.getStringExtra("ID"));
        assertEquals("Video vE", play.getStringExtra("TITLE"));
        assertEquals("Pranks", play.getStringExtra("query"));
        assertEquals("2", play.getStringExtra("catid"));
    }

    @Test
    public void playerPlaysTheVideoListsRelatedAndPlaysARelatedTap() throws Exception {
        ListingActivity screen = listing("1", "Funny");
        tap((RecyclerView) screen.findViewById(R.id.rvListing), "Video vB");
        ActivityController<PlayVideoPlayerNew> controller = Robolectric.buildActivity(PlayVideoPlayerNew.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        PlayVideoPlayerNew player = controller.get();
        VideoView video = player.findViewById(R.id.videoView);
        // The path is set only after the stream lookup for vB has answered.
        TestServer.await(() -> shadowOf(video).getVideoPath() != null);
        // In streams/vB.json, itags 17 and 22 are passed over for 18, which gives b360.mp4.
        assertEquals(ApiConstants.BASE_URL + "media/b360.mp4", shadowOf(video).getVideoPath());
        // The video is not prepared on its own here, so the listener is called directly. It hides
        // the progress view.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.progrss).getVisibility());
        assertEquals("Video vB", ((TextView) player.findViewById(R.id.txtTitle)).getText().toString());
        // paused mid-video and back, the video goes on where it was
        video.seekTo(5000);
        // After a pause and resume, a second onPrepared must seek back to the 5000 ms position.
        controller.pause().resume();
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(5000, video.getCurrentPosition());

        RecyclerView related = player.findViewById(R.id.rvRelatedVideoList);
        assertEquals(0, (int) types(related).get(2));
        // The four items of videos/1.json, the playing vB included, plus one ad row at position 2.
        assertEquals(5, related.getAdapter().getItemCount());

        tap(related, "Video vC");
        // For vC, c240 is below 360, the webm entry is skipped, and itag 140 has no height, so
        // media/c.mp4 is chosen.
        TestServer.await(() -> shadowOf(video).getVideoPath().endsWith("media/c.mp4"));
        assertEquals("Video vC", ((TextView) player.findViewById(R.id.txtTitle)).getText().toString());
        video.seekTo(0); // a new path starts at 0, as a real player's does; the related video stays there
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(0, video.getCurrentPosition());
        // vA has only a title under details, so only its title is checked.
        tap(related, "Video vA");
        assertEquals("Video vA", ((TextView) player.findViewById(R.id.txtTitle)).getText().toString());

        tap(related, "Game");
        Intent store = shadowOf(player).getNextStartedActivity();
        // The app row opens a market URI built from its appPackage.
        assertEquals("market://details?id=com.example.game", store.getDataString());
    }

    @Test
    public void languageListingAndItsPlayerReadTheBundledList() throws Exception {
        // No catid extra, unlike a category listing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class)
                .putExtra("title", "Hindi Funny Videos").putExtra("QUERY", "Hindi Funny Video Status")
                .putExtra("FLAG", "0").putExtra("IS_FULL_SCREEN", "0");
        ListingActivity screen = Robolectric.buildActivity(ListingActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvListing);
        // Counted right after setup with no await: this list is filled without a server call.
        int rows = list.getAdapter().getItemCount();
        tap(list, "Desi Jugaad Gone Wrong");
        Intent play = shadowOf(screen).getNextStartedActivity();
        // No catid is passed on, and the related list then holds the same rows as the listing.
        assertNull(play.getStringExtra("catid"));
        PlayVideoPlayerNew player = Robolectric.buildActivity(PlayVideoPlayerNew.class, play).setup().get();
        RecyclerView related = player.findViewById(R.id.rvRelatedVideoList);
        assertEquals(rows, related.getAdapter().getItemCount());
    }

    @Test
    public void noCategoriesAndAFailedStreamLookupShowTheirMessages() throws Exception {
        server.file("categories.json", "{\"categories\": []}");
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        TextView error = screen.findViewById(R.id.txtError);
        TestServer.await(() -> "No Category Found".equals(error.getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.msgLayout).getVisibility());

        // No streams/gone.json exists, so the lookup fails. The player shows errortext and hides
        // its progress view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoPlayerNew.class).putExtra("ID", "gone")
                .putExtra("TITLE", "Gone").putExtra("query", "Top Popular Video Status").putExtra("IS_FULL_SCREEN", "0");
        PlayVideoPlayerNew player = Robolectric.buildActivity(PlayVideoPlayerNew.class, intent).setup().get();
        TestServer.await(() -> player.findViewById(R.id.errortext).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.findViewById(R.id.progrss).getVisibility());

        // Binds a free port, then closes it, so BASE_URL names a port where nothing listens and
        // the request fails.
        try (ServerSocket closed = new ServerSocket(0)) { // a failed category request shows the message too
            ApiConstants.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        CategoryActivity offline = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        TextView offlineError = offline.findViewById(R.id.txtError);
        TestServer.await(() -> "No Category Found".equals(offlineError.getText().toString()));
    }

    @Test
    public void videoIdIsTakenFromEachLinkForm() throws Exception {
        // Only id abc has a stream file.
        server.file("streams/abc.json", "{\"streams\": [" + stream(18, "a.mp4", 360) + "]}");
        Map<String, String> ids = new HashMap<>();
        for (String link : new String[]{"http://youtube.com/watch?v=abc&t=1", "https://youtu.be/abc?t=2",
                "https://www.youtube.com/embed/abc", "https://example.com/abc"}) {
            // Records the extracted id, or null when meta is null, under the link it came from.
            new VideoLinkFetcher(RuntimeEnvironment.getApplication()) {
                @Override
                public void onExtractionComplete(SparseArray<VideoItem> videos, ExtractionMeta meta) {
                    ids.put(link, meta == null ? null : meta.getVideoId());
                }
            }.extract(link, true, false);
        }
        // Waits for all four callbacks, including the one for the link with no id.
        TestServer.await(() -> ids.size() == 4);
        // The watch, youtu.be and embed forms give abc with their query parts dropped. The other
        // host gives null.
        assertEquals(Arrays.asList("abc", "abc", "abc", null), Arrays.asList(ids.get("http://youtube.com/watch?v=abc&t=1"),
                ids.get("https://youtu.be/abc?t=2"), ids.get("https://www.youtube.com/embed/abc"), ids.get("https://example.com/abc")));
    }
}
