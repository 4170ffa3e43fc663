package com.cs.bd.dyload.download;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for the maker's download manager: makes download tasks, runs them on workers. */
public class DownloadManager {

    static DownloadManager instance;
    final AtomicLong nextId = new AtomicLong(1);
    final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static synchronized DownloadManager getsInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DownloadTask create(String url) {
        return new DownloadTask(this, nextId.getAndIncrement(), url);
    }
}
