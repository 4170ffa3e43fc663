/*
 * Fetches a JPEG and a PNG from StubServer into the cache folder, then has ImageUploadTask upload
 * both from a worker thread. Meanwhile the test thread runs the main Looper, where the completion
 * callback arrives through the given Handler. The joined result is split on '|'. For each URL, the
 * path after /uploads/ is looked up in StubServer's upload map to check that the stored bytes
 * decode as an image.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadTaskTest {

    /** Screenshots are decoded, re-encoded as JPEG and posted one by one; the URLs come back. */
    @Test
    public void uploadsEachImageAndReportsUrls() throws Exception {
        String base = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        File a = new File(context.getCacheDir(), "a.jpg");
        File b = new File(context.getCacheDir(), "b.png");
        for (File f : new File[]{a, b}) {
            try (InputStream in = new URL(base + "/media/shot/" + f.getName()).openStream()) {
                Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        CompletableFuture<String> done = new CompletableFuture<>();
        // The Handler is on the main Looper, so the callback runs only while the loop below idles
        // that Looper.
        ImageUploadTask task = new ImageUploadTask(context, new Handler(Looper.getMainLooper())) {
            @Override
            public void onUploadComplete(String imgUrls) {
                done.complete(imgUrls);
            }
        };
        int before = StubServer.uploads.size();
        // addPaths runs on its own thread, which keeps its upload work off the thread that pumps
        // the main Looper; a thrown exception completes the future so the wait ends.
        new Thread(() -> {
            try {
                task.addPaths(Arrays.asList(a.getPath(), b.getPath()));
            } catch (Exception e) {
                done.completeExceptionally(e);
            }
        }).start();
        // Pumps the main Looper every 20 ms until the future completes, either with the URLs or
        // with an exception that get rethrows.
        while (!done.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The callback gives the URLs joined by '|', one for each image, so two images give two
        // parts.
        String[] urls = done.get(1, TimeUnit.SECONDS).split("\\|");
        assertEquals(2, urls.length);
        // Counted relative to before, since the server's upload map is shared across tests.
        assertEquals(before + 2, StubServer.uploads.size());
        for (String url : urls) {
            byte[] jpeg = StubServer.uploads.get(url.substring((base + "/uploads/").length()));
            assertNotNull(ImageIO.read(new ByteArrayInputStream(jpeg)));
        }
    }
}
