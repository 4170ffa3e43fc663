/*
 * Loads an image from StubServer through ImageLoader with a DiskCacheKey. It checks that the
 * bitmap decodes, that DiskCacheKeyLoader keeps it as a file under the key's folder, and that the
 * server saw one request for it.
 */
package com.editor.core.framework.image.cache.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.cache.disk.DiskCacheKey;
import app.image.ImageLoader;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheKeyLoaderTest {

    /** ImageLoader → Glide (app module) → DiskCacheKey loader: downloads once into the folder. */
    @Test
    public void loadsThroughAppModuleAndKeepsFile() throws Exception {
        String url = StubServer.start() + "/media/sticker/3001.png";
        Context context = RuntimeEnvironment.getApplication();
        DiskCacheKey key = new DiskCacheKey(url, context.getFilesDir() + "/emoji_resource_cache");
        Future<Bitmap> future = ImageLoader.withContext(context).asBitmap().load(key).submit();
        // The future is awaited on another thread, with a 20 s limit, so the test thread can keep
        // idling the main looper every 20 ms; work the load posts there would otherwise not run
        // while the test thread waits.
        FutureTask<Bitmap> get = new FutureTask<>(() -> future.get(20, TimeUnit.SECONDS));
        new Thread(get).start();
        while (!get.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Bitmap bitmap = get.get();
        assertEquals(48, bitmap.getWidth());
        File file = DiskCacheKeyLoader.cacheFile(key);
        assertTrue(file.isFile());
        // Exactly one request for the path shows the file was downloaded once.
        assertEquals(1, new ArrayList<>(StubServer.requests).stream().filter(r -> r.endsWith("/media/sticker/3001.png")).count());
    }
}
