package com.cs.bd.dyload.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.httpclient.ServerSetting;

/**
 * Stand-in for the maker's download task: an HTTP GET into the task's file on a worker thread
 * (written to "file.tmp" and renamed when complete), reporting start, connecting, connected,
 * progress, completion or failure to its listeners on the main thread.
 */
public class DownloadTask {

    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;
    public static final int ERROR_NO_WIFI = 3;

    final DownloadManager manager;
    final long id;
    final String url;
    final List<IDownloadListener> listeners = new CopyOnWriteArrayList<>();
    final Handler main = new Handler(Looper.getMainLooper());
    boolean onlyWifi;
    String filePath;
    volatile boolean downloading;
    volatile long downloadedBytes;
    volatile long fileSize = -1;

    DownloadTask(DownloadManager manager, long id, String url) {
        this.manager = manager;
        this.id = id;
        this.url = url;
    }

    public DownloadTask setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        return this;
    }

    public DownloadTask setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void addListener(IDownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public long start(Context context) {
        if (downloading) {
            return id;
        }
        if (onlyWifi && !isWifi(context)) {
            post(l -> l.onDownloadFail(this, ERROR_NO_WIFI, "no wifi"));
            return id;
        }
        downloading = true;
        post(l -> l.onDownloadStart(this));
        manager.executor.execute(this::run);
        return id;
    }

    static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    void run() {
        File target = new File(filePath);
        File tmp = new File(filePath + ".tmp");
        try {
            post(l -> l.onDownloadConnecting(this));
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.rewrite(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != 200) {
                connection.disconnect();
                finish(l -> l.onDownloadFail(this, ERROR_HTTP, "HTTP " + code));
                return;
            }
            fileSize = connection.getContentLengthLong();
            post(l -> l.onDownloadConnected(this));
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    downloadedBytes += n;
                    if (fileSize > 0) {
                        final float progress = downloadedBytes * 100f / fileSize;
                        post(l -> l.onDownloadProgress(this, progress));
                    }
                }
            }
            connection.disconnect();
            if (fileSize <= 0) {
                fileSize = downloadedBytes;
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot rename " + tmp);
            }
            finish(l -> l.onDownloadComplete(this));
        } catch (IOException e) {
            tmp.delete();
            finish(l -> l.onDownloadFail(this, ERROR_IO, String.valueOf(e.getMessage())));
        }
    }

    interface Event {
        void send(IDownloadListener listener);
    }

    void finish(Event event) {
        downloading = false;
        post(event);
    }

    void post(final Event event) {
        main.post(() -> {
            for (IDownloadListener l : listeners) {
                event.send(l);
            }
        });
    }
}
