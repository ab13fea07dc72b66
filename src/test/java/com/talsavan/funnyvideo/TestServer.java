package com.talsavan.funnyvideo;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.talsavan.funnyvideo.api.ApiConstants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the API server stand-in (stubs/server/api_server.py) on a free port of this machine over a
 * fresh data folder, and points ApiConstants.BASE_URL at it.
 */
public class TestServer {
    public final File data;
    private final Process process;

    public TestServer() throws Exception {
        data = Files.createTempDirectory("api-data").toFile();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder("python3", "stubs/server/api_server.py", "--data", data.getPath(),
                "--port", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        ApiConstants.BASE_URL = "http://127.0.0.1:" + port + "/";
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(50);
            }
        }
    }

    /** Writes a file of the data folder. */
    public TestServer file(String path, String content) throws IOException {
        return file(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public TestServer file(String path, byte[] content) throws IOException {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return this;
    }

    public void stop() {
        process.destroy();
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, which outlives a test's external
     * storage folder (a new one each test): forget them, as a new process would.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper (and waits for the network) until the condition holds, or fails. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, the network answering in between, for the given time. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A 140x90 PNG. */
    public static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(140, 90, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Waits until Glide has drawn every image row on screen, and checks each spans the row. */
    public static void awaitImageRowsDrawn(RecyclerView list) throws InterruptedException {
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView image = list.getChildAt(i).findViewById(R.id.imgThumbnail);
                if (image != null && !(image.getDrawable() instanceof GlideBitmapDrawable)) return false;
            }
            return list.getChildCount() > 0;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView image = row.findViewById(R.id.imgThumbnail);
            if (image == null) continue; // an ad row
            assertEquals(list.getWidth(), row.getWidth());
            ViewGroup.MarginLayoutParams card = (ViewGroup.MarginLayoutParams) ((View) image.getParent()).getLayoutParams();
            assertEquals(row.getWidth() - card.leftMargin - card.rightMargin, image.getWidth());
            assertEquals(image.getWidth(), image.getDrawable().getIntrinsicWidth()); // cropped to the view
        }
    }
}
