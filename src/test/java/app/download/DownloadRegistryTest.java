/*
 * Starts StubServer, downloads one URL through DownloadRegistry and polls the main Looper until
 * the registered callback reports completion or failure. A second start for the same URL returns
 * the existing task id, whatever the target path, and leaves a single entry in the registry.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadRegistryTest {

    /** A download of a placeholder-host URL lands in the file; the same URL reuses its task. */
    @Test
    public void downloadsToFileOncePerUrl() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "wallpaper/1001.jpg");
        String url = "https://resources.example/media/wallpaper/1001_w720.jpg";
        long id = DownloadRegistry.startDownload(context, url, file.getPath());
        List<String> events = new ArrayList<>();
        DownloadRegistry.setCallback(id, new DownloadTaskHolder.DownloadCallback() {
            @Override
            public void onComplete(long taskId) {
                events.add("complete " + taskId);
            }

            @Override
            public void onFail(long taskId, int errorCode, String reason) {
                events.add("fail " + reason);
            }

            @Override
            public void onProgress(long taskId, long downloaded, long total) {
            }
        });
        // Polls up to 200 times with 20 ms sleeps, about four seconds, running main-Looper
        // callbacks on each pass; events.get(0) below fails if nothing arrived.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("complete " + id, events.get(0));
        // A non-empty file shows that the download wrote the data to the path given at start.
        assertTrue(file.length() > 0);
        // The same URL with another path returns the first id, so the task is keyed by URL and not
        // by path.
        assertEquals(id, DownloadRegistry.startDownload(context, url, "elsewhere"));
        assertEquals(1, DownloadRegistry.downloads.size());
    }
}
