/*
 * Glide model loader that turns a DiskCacheKey into an InputStream over a file cached on disk.
 * buildLoadData hands each key to a Fetcher, which names the file with cacheFile. When that file
 * is missing, the Fetcher downloads the URL into a temporary file beside it and renames it into
 * place, then opens the file for Glide. cancel only sets a flag that the download checks before
 * writing, and cleanup closes the stream opened for the callback.
 */
package com.editor.core.framework.image.cache.disk;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.cache.disk.DiskCacheKey;
import app.cache.disk.StreamToFileWriter;
import app.core.httpclient.ServerSetting;

/**
 * Loads a DiskCacheKey: the file for its URL in the key's cache folder, downloaded into that
 * folder first when it is not there yet.
 */
public class DiskCacheKeyLoader implements ModelLoader<DiskCacheKey, InputStream> {

    /**
     * Passed on to each Fetcher this loader builds and from there to StreamToFileWriter.
     */
    public final ArrayPool arrayPool;

    public DiskCacheKeyLoader(ArrayPool arrayPool) {
        this.arrayPool = arrayPool;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull DiskCacheKey model, int width, int height, @NonNull Options options) {
        // The key is also the source key Glide caches the result under; width, height and options
        // play no part in the load.
        return new LoadData<>(model, new Fetcher(model, arrayPool));
    }

    @Override
    public boolean handles(@NonNull DiskCacheKey model) {
        // Keys without an origin URL are declined, leaving them to other loaders.
        return model.getOriginUrl() != null;
    }

    /** The cache file of a URL: its MD5 in hex. */
    public static File cacheFile(DiskCacheKey key) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getOriginUrl().getBytes(StandardCharsets.UTF_8))) {
                // & 0xff turns the signed byte into 0 to 255, so byte -1 prints "ff"; the 16
                // digest bytes give a 32-character name.
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(key.getCacheFolder(), name.toString());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    static class Fetcher implements DataFetcher<InputStream> {
        final DiskCacheKey key;
        final ArrayPool arrayPool;
        InputStream stream;
        /**
         * Volatile because cancel may be called from a different thread than the one running
         * loadData.
         */
        volatile boolean cancelled;

        Fetcher(DiskCacheKey key, ArrayPool arrayPool) {
            this.key = key;
            this.arrayPool = arrayPool;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                File file = cacheFile(key);
                // An existing file is used as is, without contacting the server.
                if (!file.isFile()) {
                    download(file);
                }
                // Kept in a field so cleanup can close it after Glide has read it.
                stream = new FileInputStream(file);
                callback.onDataReady(stream);
            } catch (IOException e) {
                // Failures from download and from opening the file both reach the callback here.
                callback.onLoadFailed(e);
            }
        }

        void download(File file) throws IOException {
            file.getParentFile().mkdirs();
            // The URL goes through ServerSetting.rewrite before connecting, while error messages
            // show the original one.
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.rewrite(key.getOriginUrl())).openConnection();
            try {
                if (connection.getResponseCode() != 200) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + key.getOriginUrl());
                }
                // One temporary file per download: two loads of one URL (a row's icon and the
                // picked sticker) may fetch it at once.
                File tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
                try (InputStream in = connection.getInputStream()) {
                    // The rename happens only after a complete write, so a reader checking isFile
                    // never sees a partly written cache file; a cancel is noticed only up to this
                    // point.
                    if (cancelled || !new StreamToFileWriter(arrayPool, in).write(tmp) || !tmp.renameTo(file)) {
                        tmp.delete();
                        throw new IOException("cannot cache " + key.getOriginUrl());
                    }
                }
            } finally {
                connection.disconnect();
            }
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    public static class Factory implements ModelLoaderFactory<DiskCacheKey, InputStream> {

        @NonNull
        @Override
        public ModelLoader<DiskCacheKey, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each built loader gets its own new LruArrayPool.
            return new DiskCacheKeyLoader(new LruArrayPool());
        }

        @Override
        public void teardown() {
        }
    }
}
