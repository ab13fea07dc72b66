/*
 * Robolectric tests drive the status screens against a local TestServer whose data folder setUp
 * fills with category lists per language, plus image and quote lists per category and language.
 * The helpers build that JSON, find the rvListing list, count its rows and reach each tab's view
 * through its fragment's index. Each test builds a screen, then polls with TestServer.await or
 * settle, which run the main looper so that server answers are delivered before anything is
 * asserted. A new server is started for each test and stopped after it.
 */
package com.talsavan.funnyvideo;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsavan.funnyvideo.activities.AllTypeStatusActivity;
import com.talsavan.funnyvideo.activities.ImageStatusActivity;
import com.talsavan.funnyvideo.activities.ImageStatusCategoryActivity;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.fragments.ImageStatusFragment;
import com.talsavan.funnyvideo.fragments.TextStatusFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Status categories, the Images/Text tabs with their per-day cache, quote actions. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Language 1 has two categories and language 2 has one, so switching language changes the
        // row count from 3 (with the ad row) to 1.
        server.file("statuscategories/1.json", "[{\"catId\":\"5\",\"name\":\"Love\",\"imageUrl\":\"media/c.png\"},"
                + "{\"catId\":\"6\",\"name\":\"Sad\",\"imageUrl\":\"media/c.png\"}]");
        server.file("statuscategories/2.json", "[{\"catId\":\"7\",\"name\":\"Life\",\"imageUrl\":\"media/c.png\"}]");
        // Image lists: category 5 has two images in language 1 and three in language 2, and
        // category 7 has one in language 2. Each list reuses media/0.png onward, so later calls
        // rewrite the same picture files.
        images("5", "1", 2);
        images("5", "2", 3);
        images("7", "2", 1);
        // Quote lists exist only for 5/1 and 7/2. Category 6 and other languages have no file, so
        // the server answers those with a 404.
        quotes("5", "1", "Hello", "World");
        quotes("7", "2", "Morning");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each entry is an absolute URL built from ApiConstants.BASE_URL, which the TestServer
     * constructor points at its port, so this must run after the server exists. With n=2 the file
     * holds ["<base>media/0.png","<base>media/1.png"]. Calling it again for the same category and
     * language replaces the list.
     */
    void images(String cat, String lang, int n) throws Exception {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            // The comma is written only before the second and later entries.
            json.append(i > 0 ? "," : "").append("\"").append(ApiConstants.BASE_URL).append("media/").append(i).append(".png\"");
            server.file("media/" + i + ".png", TestServer.png());
        }
        server.file("imagestatus/" + cat + "/" + lang + ".json", json + "]");
    }

    /**
     * Ids count from 1. For example, quotes("7","2","Morning") writes
     * {"items":[{"id":1,"text":"Morning"}]}. Texts go in unescaped, so they must not hold a quote
     * or a backslash.
     */
    void quotes(String cat, String lang, String... texts) throws Exception {
        StringBuilder json = new StringBuilder("{\"items\":[");
        for (int i = 0; i < texts.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"text\":\"").append(texts[i]).append("\"}");
        }
        server.file("textstatus/" + cat + "/" + lang + ".json", json + "]}");
    }

    static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.rvListing);
    }

    /**
     * Returns -1 while no adapter is set, so an awaited count, even 0, is not met before the list
     * is bound.
     */
    static int rows(View root) {
        RecyclerView.Adapter adapter = list(root).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * The index follows the order of getFragments: the tests take 0 as the images tab and 1 as the
     * text tab. getView is null until the fragment has built its view.
     */
    static View tab(AllTypeStatusActivity activity, int i) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(i);
        return fragment.getView();
    }

    /**
     * Uses the same title, cat_id and lang_id extras that the category screen is checked to send
     * in the first test.
     */
    static AllTypeStatusActivity tabs(String cat, String lang) {
        return Robolectric.buildActivity(AllTypeStatusActivity.class, new Intent()
                .putExtra("title", "Love").putExtra("cat_id", cat).putExtra("lang_id", lang)).setup().get();
    }

    /** Through the toolbar's real menu: its items carry the order the screens read as language. */
    static void pickLanguage(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Fails through await after 10 s if the message layout never shows.
     */
    static String message(View root) throws InterruptedException {
        TestServer.await(() -> root.findViewById(R.id.msgLayout).getVisibility() == View.VISIBLE);
        return ((TextView) root.findViewById(R.id.txtError)).getText().toString();
    }

    @Test
    public void homeButtonListsCategoriesAndATapFillsBothTabs() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View start = home.findViewById(R.id.lystart);
        // A down and an up event at the same instant make a tap. The 400 ms idle then lets the
        // click's posted work start the next screen.
        long t = SystemClock.uptimeMillis();
        start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        // The categories screen is started for a result with request code 111.
        assertEquals(111, opened.requestCode);
        assertEquals(ImageStatusCategoryActivity.class.getName(), opened.intent.getComponent().getClassName());

        ImageStatusCategoryActivity categories = Robolectric.buildActivity(ImageStatusCategoryActivity.class, opened.intent).setup().get();
        View root = categories.getWindow().getDecorView();
        TestServer.await(() -> rows(root) == 3); // Love, an ad row, Sad
        // English shows only Life from statuscategories/2.json, as a single row with no ad row.
        pickLanguage(categories, R.id.lang_english);
        TestServer.await(() -> rows(root) == 1);
        // Lets layout run so that the view holder at position 0 exists before it is clicked.
        TestServer.settle(200);
        list(root).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(AllTypeStatusActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries Life's catId and lang_id "2", the id that English maps to.
        assertEquals("Life", next.getStringExtra("title"));
        assertEquals("7", next.getStringExtra("cat_id"));
        assertEquals("2", next.getStringExtra("lang_id"));

        AllTypeStatusActivity status = Robolectric.buildActivity(AllTypeStatusActivity.class, next).setup().get();
        // Each tab fetches its own file for 7/2, and each file has one entry.
        TestServer.await(() -> rows(tab(status, 0)) == 1 && rows(tab(status, 1)) == 1);
        TestServer.awaitImageRowsDrawn(list(tab(status, 0)));
        TextView quote = (TextView) list(tab(status, 1)).getChildAt(0).findViewById(R.id.textView);
        assertEquals("Morning", quote.getText().toString());
    }

    @Test
    public void tabsReadTheirFilesTheSameDayAndAskAgainOnAChangedDay() throws Exception {
        // Two images and two quotes each show as three rows.
        AllTypeStatusActivity first = tabs("5", "1");
        TestServer.await(() -> rows(tab(first, 0)) == 3 && rows(tab(first, 1)) == 3);
        // The server now holds one image and one quote. A same-day screen that still shows three
        // rows has read the day's stored lists, not the server.
        images("5", "1", 1);
        quotes("5", "1", "New");
        RuntimeEnvironment.getApplication().onCreate(); // a relaunch the same day
        Robolectric.buildActivity(MainActivity.class).setup();
        AllTypeStatusActivity sameDay = tabs("5", "1");
        // Leaves time for any fetch to land, so that an unchanged count means no fetch took place.
        TestServer.settle(300);
        assertEquals(3, rows(tab(sameDay, 0)));
        assertEquals(3, rows(tab(sameDay, 1)));

        // the days kept by DailyRefreshTracker, moved back to an earlier day
        RuntimeEnvironment.getApplication().getSharedPreferences("daily_refresh_tracker", Context.MODE_PRIVATE).edit()
                .putString("saved_day_ImageStatus_5_1", "20000101").putString("saved_day_TextStatus_5_1", "20000101").commit();
        // With an earlier stored day, both tabs fetch again and show the single new entry.
        AllTypeStatusActivity nextDay = tabs("5", "1");
        TestServer.await(() -> rows(tab(nextDay, 0)) == 1 && rows(tab(nextDay, 1)) == 1);
    }

    @Test
    public void quoteCopiesSharesAndLikesThenUnlikes() throws Exception {
        AllTypeStatusActivity status = tabs("5", "1");
        ((ViewPager) status.findViewById(R.id.viewpager)).setCurrentItem(1);
        TestServer.await(() -> rows(tab(status, 1)) == 3);
        // Lets layout place row 0 so its view holder can be found.
        TestServer.settle(200);
        View row = list(tab(status, 1)).findViewHolderForAdapterPosition(0).itemView;
        String text = ((TextView) row.findViewById(R.id.textView)).getText().toString();

        row.findViewById(R.id.list_item_quote_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) status.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.list_item_quote_share).performClick();
        // The share opens a chooser whose EXTRA_INTENT is the ACTION_SEND intent.
        Intent chooser = shadowOf(status).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(text + "\n\n https://play.google.com/store/apps/details?id=com.talsavan.funnyvideo"));

        // Each tap on the like button toggles the heart between the red and the border drawable.
        ImageView heart = (ImageView) row.findViewById(R.id.list_item_quote_like_imageview);
        row.findViewById(R.id.list_item_quote_like).performClick();
        assertEquals(R.drawable.ic_favorite_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.list_item_quote_like).performClick();
        assertEquals(R.drawable.ic_favorite_border, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void imageStatusScreenShowsImagesAndSwitchesLanguage() throws Exception {
        // Without lang_id, the screen loads category 5 in language 1: two images plus an ad row.
        ImageStatusActivity activity = Robolectric.buildActivity(ImageStatusActivity.class, new Intent()
                .putExtra("title", "Love").putExtra("cat_id", "5")).setup().get();
        View root = activity.getWindow().getDecorView();
        TestServer.await(() -> rows(root) == 3); // an ad row before the first image
        TestServer.awaitImageRowsDrawn(list(root));
        pickLanguage(activity, R.id.lang_english);
        // English loads 5/2: three images plus an ad row.
        TestServer.await(() -> rows(root) == 4);
        TestServer.awaitImageRowsDrawn(list(root));
    }

    @Test
    public void anAnswerComingAfterALanguageSwitchIsNotTakenForTheNewLanguage() throws Exception {
        ImageStatusActivity activity = Robolectric.buildActivity(ImageStatusActivity.class, new Intent()
                .putExtra("title", "Love").putExtra("cat_id", "5")).setup().get();
        View root = activity.getWindow().getDecorView();
        TestServer.await(() -> rows(root) == 3);
        pickLanguage(activity, R.id.lang_english);
        TestServer.await(() -> rows(root) == 4);
        // Moves back the stored day for category 5, language 1, so the next pick of that language
        // fetches again.
        RuntimeEnvironment.getApplication().getSharedPreferences("daily_refresh_tracker", Context.MODE_PRIVATE).edit()
                .putString("saved_day_ImageStatus_5_1", "20000101").commit();
        pickLanguage(activity, R.id.lang_hindi); // fetched again, and English picked before it answers
        pickLanguage(activity, R.id.lang_english);
        // Gives the late answer for language 1 time to arrive. The count must stay at English's
        // four rows.
        TestServer.settle(500);
        assertEquals(4, rows(root));
        pickLanguage(activity, R.id.lang_english); // English's file still holds English
        assertEquals(4, rows(root));
    }

    @Test
    public void tabsLeftBeforeTheAnswersComeAreNoCrash() throws Exception {
        server.file("textstatus/1/1.json", "not json"); // a failed call; images answer 404
        FragmentManager manager = tabs("5", "1").getSupportFragmentManager();
        // Fragments made with no arguments, added outside the pager.
        Fragment image = new ImageStatusFragment(), text = new TextStatusFragment();
        manager.beginTransaction().add(image, "image").add(text, "text").commitNow(); // both ask the server
        manager.beginTransaction().remove(image).remove(text).commitNow(); // and are left before it answers
        // Lets the answers arrive after both fragments have been removed.
        TestServer.settle(500);
        // The test passes if delivering the answers throws nothing on the looper. The removed
        // fragment has no activity.
        assertNull(image.getActivity());
    }

    @Test
    public void aFailedFetchOrAnEmptyListShowsTheMessage() throws Exception {
        // Empty category list for language 1.
        server.file("statuscategories/1.json", "[]");
        server.file("textstatus/6/1.json", "{\"items\":[]}");
        // Built with no extras, so it loads the language 1 categories.
        Activity categories = Robolectric.buildActivity(ImageStatusCategoryActivity.class).setup().get();
        assertEquals("No Category Found", message(categories.getWindow().getDecorView()));

        AllTypeStatusActivity status = tabs("6", "1"); // no images (404), no quotes
        TestServer.settle(100);
        // Each tab shows its own not-found text: images after a 404, quotes after an empty items
        // list.
        assertEquals("Image Status Not Found!", message(tab(status, 0)));
        assertEquals("Text Status Not Found!", message(tab(status, 1)));

        // Category 6 has no image file, so this screen shows the same message.
        Activity images = Robolectric.buildActivity(ImageStatusActivity.class, new Intent()
                .putExtra("title", "Sad").putExtra("cat_id", "6")).setup().get();
        assertEquals("Image Status Not Found!", message(images.getWindow().getDecorView()));
    }
}
