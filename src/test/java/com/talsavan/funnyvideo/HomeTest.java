/*
 * Checks MainActivity: the launch layout, the press-and-release animation on each dashboard button
 * and the screen each one opens, and the handling of a video id passed in the launch intent.
 * Starts are read back from ShadowActivity. The for-result queue gives the request code and the
 * plain queue gives the intent, so each start is drained from both. The button test pauses the
 * Choreographer and advances the main looper in 16 ms steps, so animations run by the clock.
 */
package com.talsavan.funnyvideo;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talsavan.funnyvideo.activities.CategoryActivity;
import com.talsavan.funnyvideo.activities.ImageStatusCategoryActivity;
import com.talsavan.funnyvideo.activities.MoreAppActiity;
import com.talsavan.funnyvideo.activities.SavedStatusActivityMain;
import com.talsavan.funnyvideo.activities.VideoLinkDownloadActiity;
import com.talsavan.funnyvideo.activities.WhatsAppStatusActivityMain;
import com.talsavan.funnyvideo.fragments.PlayVideoPlayerNew;
import com.talsavan.funnyvideo.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch to the home dashboard and its eight buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Builds a single-pointer event at (1, 1), with down time and event time both now and no meta
     * state. Dispatching straight to the view skips the window, so only the view's own touch
     * handling runs.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void launchShowsTheDashboard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The application instance must be set by the time the home screen is up.
        assertNotNull(MyApplication.getInstance());
        View slider = activity.findViewById(R.id.banner_slider1);
        assertTrue(slider.isShown());
        // All eight buttons must be shown, which requires each one and all its parents to be
        // visible.
        for (int id : new int[]{R.id.lystart, R.id.dpstatus, R.id.lymywork, R.id.lymoreappsmain,
                R.id.img_gallery, R.id.shareappmenu, R.id.rateusmenu, R.id.moreappmenu}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertNotNull(activity.findViewById(R.id.banner_container));
        assertNotNull(activity.findViewById(R.id.native_ad_container));
    }

    @Test
    public void pressScalesAndReleaseOpensEachScreenAfterTheDelay() {
        // frames come by the clock, as on a device, so the spring takes its time; the spring
        // skips at most 64 ms a frame, so the clock moves a frame at a time
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.getNextStartedActivityForResult(); // the permission request
        // The permission request also sits in the plain queue and is drained here, so the loop's
        // first read sees the first button's start.
        shadow.getNextStartedActivity();
        // Each row pairs a button with what it should open: an activity class name, or an action
        // for intents without a component.
        Object[][] buttons = {
                {R.id.lymoreappsmain, CategoryActivity.class.getName()},
                {R.id.lystart, ImageStatusCategoryActivity.class.getName()},
                {R.id.lymywork, SavedStatusActivityMain.class.getName()},
                {R.id.dpstatus, WhatsAppStatusActivityMain.class.getName()},
                {R.id.img_gallery, VideoLinkDownloadActiity.class.getName()},
                {R.id.moreappmenu, MoreAppActiity.class.getName()},
                {R.id.shareappmenu, Intent.ACTION_CHOOSER},
                {R.id.rateusmenu, Intent.ACTION_VIEW},
        };
        for (Object[] button : buttons) {
            View view = activity.findViewById((Integer) button[0]);
            // Press and hold for 19 frames of 16 ms, 304 ms in all, long enough for the scale-down
            // to settle.
            touch(view, MotionEvent.ACTION_DOWN);
            for (int frame = 0; frame < 19; frame++) { // 300 ms, frame by frame
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            assertTrue(view.getScaleX() < 0.95f); // near 0.93
            touch(view, MotionEvent.ACTION_UP);
            // The start is delayed: nothing has started 300 ms after release, but by 400 ms it
            // has, so the delay lies between the two.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertNull(shadow.peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int requestCode = shadow.getNextStartedActivityForResult().requestCode;
            // Only lystart is started for a result, with code 111; the other buttons make plain
            // starts, which read as -1.
            assertEquals(button[0].equals(R.id.lystart) ? 111 : -1, requestCode);
            Intent started = shadow.getNextStartedActivity();
            // The share chooser and rate intents carry no component, so their action identifies
            // them.
            String opened = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            assertEquals(button[1], opened);
        }
    }

    @Test
    public void launchWithAVideoOpensThePlayerOnTop() {
        // A launch intent carrying VIDEO_ID and VIDEO_TITLE makes home start the player at once,
        // with the values passed on as ID and TITLE.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("VIDEO_ID", "vid001").putExtra("VIDEO_TITLE", "A video");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(PlayVideoPlayerNew.class.getName(), started.getComponent().getClassName());
        assertEquals("vid001", started.getStringExtra("ID"));
        assertEquals("A video", started.getStringExtra("TITLE"));

        // Brought back to the front: a plain intent opens nothing, a video one the player as above.
        shadowOf(home.get()).clearNextStartedActivities();
        // newIntent delivers the intent to the running activity without recreating it; an intent
        // without VIDEO_ID must start nothing.
        home.newIntent(new Intent(Intent.ACTION_MAIN));
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        home.newIntent(new Intent().putExtra("VIDEO_ID", "vid002").putExtra("VIDEO_TITLE", "B"));
        started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("vid002", started.getStringExtra("ID"));
        // On a new intent, the player also gets a thumbnail url built from the id, plus flag "0".
        assertEquals("https://i.ytimg.com/vi/vid002/hqdefault.jpg", started.getStringExtra("IMG"));
        assertEquals("0", started.getStringExtra("flag"));
    }
}
