/*
 * Drives the video player's share buttons and the link-download screen under Robolectric, against
 * a local TestServer that serves 307200 seeded random bytes as media/v.mp4 and a stream listing
 * for vid1. Share tests tap a button, wait for the chooser the activity starts, then check the
 * progress dialog, the saved "Clip One.mp4" and the send intent. Service tests capture the started
 * DownloadService intent, run it by hand and read notification 0. Failure cases use cutShort, a
 * one-shot socket that sends half the announced body, and blockFolder, which puts a plain file
 * where the folder goes. setUp fills media and the server before each test, and tearDown stops the
 * server and puts BASE_URL back.
 */
package com.talsavan.funnyvideo;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsavan.funnyvideo.activities.VideoLinkDownloadActiity;
import com.talsavan.funnyvideo.api.ApiConstants;
import com.talsavan.funnyvideo.fragments.DownloadDialogFragment;
import com.talsavan.funnyvideo.fragments.DownloadService;
import com.talsavan.funnyvideo.fragments.PlayVideoPlayerNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.talsavan.funnyvideo.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a video from the player, and the link download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadTest.ScannerShadow.class)
public class DownloadTest {
    /** The host's media scanner: reports each scanned file done, off the caller's looper. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        /**
         * Each path gets one onScanCompleted call with a null uri, made before scanFile returns.
         * The callback must therefore cope with a null uri, and a null paths array throws in the
         * loop.
         */
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener cb) {
            for (String p : paths) cb.onScanCompleted(p, null);
        }
    }

    private TestServer server;
    /**
     * Captured when the test instance is built, before setUp runs, so tearDown can restore it even
     * if a test changed BASE_URL.
     */
    private final String baseUrl = ApiConstants.BASE_URL;
    /**
     * 300 × 1024 = 307200 bytes. setUp fills them from Random seed 4, so every run serves the same
     * content and downloaded lengths can be compared to media.length.
     */
    private final byte[] media = new byte[300 * 1024];
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Funny Video");

    @Before
    public void setUp() throws Exception {
        TestServer.forgetFileProviderRoots();
        new Random(4).nextBytes(media);
        // Only media/v.mp4 is put on the server here, not the itag 17 url. A full 307200-byte file
        // after a share therefore shows the height 360, itag 18 stream was the one fetched.
        server = new TestServer().file("media/v.mp4", media).file("streams/vid1.json",
                "{\"title\": \"Clip One\", \"streams\": [{\"itag\": 17, \"url\": \"media/small.3gp\", \"height\": 144},"
                        + " {\"itag\": 18, \"url\": \"media/v.mp4\", \"height\": 360, \"extension\": \"mp4\"}]}");
    }

    @After
    public void tearDown() {
        server.stop();
        // Restores the captured base url, so a value changed during one test does not carry into
        // the next.
        ApiConstants.BASE_URL = baseUrl;
    }

    private PlayVideoPlayerNew player() {
        // The TITLE extra matches the listing's title, so either source gives the expected file
        // name Clip One.mp4.
        Intent intent = new Intent(app, PlayVideoPlayerNew.class).putExtra("ID", "vid1")
                .putExtra("TITLE", "Clip One").putExtra("query", "English Funny Video Status");
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // share buttons are laid out and can take clicks.
        return Robolectric.buildActivity(PlayVideoPlayerNew.class, intent).setup().get();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text. It is used
     * for messages that are not checked through ShadowToast.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Runs every task already due on the main looper without moving the clock; called after
     * background work has posted its results back.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareButtonsDownloadOnceThenShareTheFile() throws Exception {
        // Parallel arrays: buttons[i] pairs with packages[i]. The null for the "more" button means
        // its send intent is expected to carry no package.
        int[] buttons = {R.id.lnrWhatsapp, R.id.lnrInsta, R.id.lnrFacebook, R.id.lnrMore};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", null};
        File file = new File(folder, "Clip One.mp4");
        PlayVideoPlayerNew act = player();
        List<View> dialogs = new ArrayList<>();
        // Records the view of each DownloadDialogFragment as it is created, so the list size
        // counts the download dialogs shown. With recursive false, only fragments of the
        // activity's own manager are seen.
        act.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof DownloadDialogFragment) dialogs.add(v);
            }
        }, false);
        for (int i = 0; i < buttons.length; i++) {
            // Each target app is installed just before its button is tapped, so the share gets
            // past the check that the app is installed.
            if (packages[i] != null) {
                PackageInfo info = new PackageInfo();
                info.packageName = packages[i];
                shadowOf(app.getPackageManager()).installPackage(info);
            }
            // Deleting the file forces a fresh download for each button.
            file.delete();
            act.findViewById(buttons[i]).performClick();
            Intent[] chooser = new Intent[1];
            // The one-slot array lets the lambda hand the started chooser back to the test once
            // TestServer.await sees it.
            await(() -> (chooser[0] = shadowOf(act).getNextStartedActivity()) != null);
            idle();
            // Exactly one new dialog per button, showing "100 %" with full progress, and the file
            // holds all 307200 bytes.
            assertEquals(i + 1, dialogs.size());
            assertEquals("100 %", ((TextView) dialogs.get(i).findViewById(R.id.txtSize)).getText().toString());
            assertEquals(100, ((ProgressBar) dialogs.get(i).findViewById(R.id.splash_screen_progress_bar)).getProgress());
            assertEquals(media.length, file.length());
            assertShares(chooser[0], packages[i], file);

            // A second tap with the file in place: the chooser is read at once without awaiting,
            // and the dialog count stays at i + 1. An existing file is therefore shared without a
            // new download.
            act.findViewById(buttons[i]).performClick();
            assertShares(shadowOf(act).getNextStartedActivity(), packages[i], file);
            idle();
            assertEquals(i + 1, dialogs.size());
        }
    }

    private void assertShares(Intent chooser, String pkg, File file) {
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. Its stream must equal the
        // FileProvider uri for the file under the app's provider authority.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pkg, send.getPackage());
        assertEquals(FileProvider.getUriForFile(app, "com.talsavan.funnyvideo.provider", file),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A server for one request: it announces all of body, sends half and hangs up. Its url. */
    private static String cutShort(byte[] body) throws Exception {
        // Port 0 lets the OS pick a free port, and the returned url is built from it. The socket
        // accepts a single client, then both sockets close.
        ServerSocket socket = new ServerSocket(0);
        new Thread(() -> {
            try (ServerSocket s = socket; Socket client = s.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                while (!request.readLine().isEmpty()) ;
                OutputStream out = client.getOutputStream();
                // For media, the header announces 307200 bytes, but only 153600 follow before
                // try-with-resources closes the connection. A client that checks the length
                // therefore sees a short body.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
                out.write(body, 0, body.length / 2);
            } catch (Exception ignored) {
            }
        }).start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/v.mp4";
    }

    /** A plain file where the app's folder goes: nothing can be written there (tests run as root). */
    private void blockFolder() throws Exception {
        // delete removes a file or an empty directory only. If the folder still holds files, it
        // stays, and Files.write on a directory path then throws.
        folder.delete();
        Files.write(folder.toPath(), new byte[0]);
    }

    /** Taps the "more" share and checks the download failed: told, closed, nothing shared or kept. */
    private void shareFails(PlayVideoPlayerNew act, File file) throws InterruptedException {
        // Reset so that a toast from an earlier attempt cannot satisfy the await below.
        ShadowToast.reset();
        act.findViewById(R.id.lnrMore).performClick();
        await(() -> "Something wrong !".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // The dialog tagged "showSpeed" must be gone, no chooser may have started and no partial
        // file may be left behind.
        assertNull(act.getSupportFragmentManager().findFragmentByTag("showSpeed"));
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(file.exists());
    }

    @Test
    public void shareDownloadCutShortOrUnwritableIsNotSharedAndRetries() throws Exception {
        File file = new File(folder, "Clip One.mp4");
        PlayVideoPlayerNew act = player();
        // The cutShort url is absolute, so this listing points the app at the half-sending socket
        // instead of the test server.
        server.file("streams/vid1.json", "{\"title\": \"Clip One\", \"streams\": [{\"itag\": 18, \"url\": \""
                + cutShort(media) + "\", \"height\": 360}]}");
        shareFails(act, file);

        // The second case is a good stream with a blocked folder; this listing omits height and
        // extension.
        server.file("streams/vid1.json", "{\"title\": \"Clip One\", \"streams\": [{\"itag\": 18, \"url\": \"media/v.mp4\"}]}");
        blockFolder();
        shareFails(act, file);
        // Removing the blocking file lets a third tap on the same player succeed, so a failed
        // share leaves the buttons usable.
        folder.delete();
        act.findViewById(R.id.lnrMore).performClick();
        Intent[] chooser = new Intent[1];
        await(() -> (chooser[0] = shadowOf(act).getNextStartedActivity()) != null);
        assertEquals(media.length, file.length());
        assertShares(chooser[0], null, file);
    }

    @Test
    public void shareRefusedWithoutTargetAppOrConnection() {
        PlayVideoPlayerNew act = player();
        // No WhatsApp package is installed in this test, so the tap is refused with a message in
        // the window.
        act.findViewById(R.id.lnrWhatsapp).performClick();
        idle();
        assertTrue(shows(act.getWindow().getDecorView(), "WhatsApp is not installed..."));

        // A null active network means no connection; the check must come before any dialog or
        // chooser is shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        act.findViewById(R.id.lnrMore).performClick();
        idle();
        assertTrue(shows(act.getWindow().getDecorView(), "No Internet !!"));
        assertNull(act.getSupportFragmentManager().findFragmentByTag("showSpeed"));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void linkDownloadSavesFileWithCompletedNotification() throws Exception {
        VideoLinkDownloadActiity act = Robolectric.setupActivity(VideoLinkDownloadActiity.class);
        ((EditText) act.findViewById(R.id.edtLink)).setText("https://www.youtube.com/watch?v=vid1");
        act.findViewById(R.id.btnDownload).performClick();
        Intent[] started = new Intent[1];
        // Under Robolectric, startService only records the intent, so the test runs it by hand
        // below with buildIntentService and handleIntent.
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(DownloadService.class.getName(), started[0].getComponent().getClassName());

        // handleIntent runs the service's work on the test thread; the await then polls
        // notification id 0 for the outcome text.
        Robolectric.buildIntentService(DownloadService.class, started[0]).create().handleIntent();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        File file = new File(folder, "Clip One.mp4");
        await(() -> "File Download Completed 😎 !".equals(shadowOf(nm).getNotification(0)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        assertEquals(media.length, file.length());
        // After TestServer.settle(200), the notification is read again, so a later update that
        // overwrote the completed text would fail here.
        TestServer.settle(200);
        assertEquals("File Download Completed 😎 !",
                shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Runs the download service on intent and waits for notification 0 to say outcome. */
    private void download(Intent intent, String outcome) throws InterruptedException {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        // Progress texts posted before the outcome keep the await polling; a notification that
        // never reaches outcome leaves the await to give up.
        await(() -> outcome.equals(shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
    }

    @Test
    public void linkDownloadCutShortOrUnwritableReportsFailureAndRetries() throws Exception {
        File file = new File(folder, "Clip One.mp4");
        // The same intent is reused for all three runs; the later putExtra replaces only the url.
        Intent intent = new Intent(app, DownloadService.class).putExtra("url", cutShort(media)).putExtra("title", "Clip One");
        download(intent, "File Download Failed !");
        // A cut-short download must not keep the partial file.
        assertFalse(file.exists());

        blockFolder();
        intent.putExtra("url", ApiConstants.BASE_URL + "media/v.mp4");
        download(intent, "File Download Failed !");
        // With the blocking file removed, the third run completes, so an earlier failure does not
        // stop later runs.
        folder.delete();
        download(intent, "File Download Completed 😎 !");
        assertEquals(media.length, file.length());
    }

    @Test
    public void emptyOrUnresolvableLinkStartsNothing() throws Exception {
        VideoLinkDownloadActiity act = Robolectric.setupActivity(VideoLinkDownloadActiity.class);
        TextView status = act.findViewById(R.id.txtStatus);
        // With the field empty, the status text is set at once, with no await, and no lookup is
        // made.
        act.findViewById(R.id.btnDownload).performClick();
        assertEquals(act.getString(R.string.link_empty), status.getText().toString());

        ((EditText) act.findViewById(R.id.edtLink)).setText("https://www.youtube.com/watch?v=gone");
        act.findViewById(R.id.btnDownload).performClick();
        await(() -> act.getString(R.string.link_not_found).equals(status.getText().toString()));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
