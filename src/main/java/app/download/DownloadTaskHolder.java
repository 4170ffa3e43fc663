/*
 * Wraps one download task, created for a URL and file path with Wi-Fi-only turned off, and listens
 * to its events. start registers this holder on the task and starts it. After that, progress,
 * failure and completion are logged and passed to the callback if one is set, while every other
 * event is only logged. Events that arrive before setCallback are not replayed.
 */
package app.download;

import android.content.Context;

import com.cs.bd.dyload.download.DownloadManager;
import com.cs.bd.dyload.download.DownloadTask;
import com.cs.bd.dyload.download.IDownloadListener;

import app.utils.SizeFormatter;
import app.util.log.LogUtils;

/**
 * @description: 下载任务的包装器
 *
 */
public class DownloadTaskHolder implements IDownloadListener {

    public DownloadTask task;

    public DownloadTaskHolder(Context context, String url, String paramFilePath) {
        DownloadManager downloadManager = DownloadManager.getsInstance(context);
        // The task is configured here but does not run until start is called.
        task = downloadManager.create(url).setOnlyWifi(false).setFilePath(paramFilePath);
    }

    public long getId() {
        return task.getId();
    }

    public String getUrl() {
        return task.getUrl();
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Adds this holder as listener on each call, including when DownloadRegistry reuses a holder
     * for a repeated URL.
     */
    public long start(Context context) {
        task.addListener(this);
        return task.start(context);
    }

    public boolean isDownloading() {
        return task.isDownloading();
    }

    /**
     * Stays null until setCallback; each forwarding method checks it, so events with no callback
     * are only logged.
     */
    public DownloadCallback callback;

    public interface DownloadCallback {

        void onComplete(long id);

        void onFail(long id, int errorCode, String reason);

        /**
         * onDownloadProgress passes the values of getDownloadedBytes and getFileSize here
         * unconverted; SizeFormatter is applied only to the log text.
         */
        void onProgress(long id, long downloadedMB, long totalMB);
    }


    @Override
    public void onDownloadStart(DownloadTask task) {
        LogUtils.logTrace("TorveTecDownload", "onDownloadStart(): url=" + task.getUrl());
    }
    @Override
    public void onDownloadConnecting(DownloadTask task) {
        LogUtils.logTrace("TorveTecDownload", "onDownloadConnecting(): url=" + task.getUrl());
    }
    @Override
    public void onDownloadConnected(DownloadTask task) {
        LogUtils.logTrace("TorveTecDownload", "onDownloadConnected(): url=" + task.getUrl());
    }
    @Override
    public void onDownloadWait(DownloadTask task) {
        LogUtils.logTrace("TorveTecDownload", "onDownloadWait(): url=" + task.getUrl());
    }
    @Override
    public void onDownloadProgress(DownloadTask task, float progress) {
        LogUtils.logTrace("TorveTecDownload", "onDownloadProgress(): url=" + task.getUrl() + "; progress=" + progress
                + "; downloadedMB=" + SizeFormatter.format(task.getDownloadedBytes())
                + "; totalMB=" + SizeFormatter.format(task.getFileSize()));
        if (callback != null) {
            callback.onProgress(task.getId(), task.getDownloadedBytes(), task.getFileSize());
        }
    }
    @Override
    public void onDownloadStop(DownloadTask task) {
        // Stop, like pause, wait and retry, is only logged and gives the callback no event.
        LogUtils.logTrace("TorveTecDownload", "onDownloadStop(): url=" + task.getUrl());
    }
    @Override
    public void onDownloadFail(DownloadTask task, int errorCode, String reason) {
        // errorCode and reason go to the callback exactly as the task reported them.
        LogUtils.logTrace("TorveTecDownload", "onDownloadFail(): url=" + task.getUrl() + "; errorCode=" + errorCode + "; reason=" + reason);
        if (callback != null) {
            callback.onFail(task.getId(), errorCode, reason);
        }
    }
    @Override
    public void onDownloadComplete(DownloadTask task) {
        LogUtils.logTrace("TorveTecDownload", "onDownloadComplete(): url=" + task.getUrl());
        if (callback != null) {
            callback.onComplete(task.getId());
        }
    }
    @Override
    public void onDownloadRetry(DownloadTask task, int errorCode, String reason) {
        LogUtils.logTrace("TorveTecDownload", "onDownloadRetry(): url=" + task.getUrl());
    }
    @Override
    public void onDownloadPause(DownloadTask task) {
        LogUtils.logTrace("TorveTecDownload", "onDownloadPause(): url=" + task.getUrl());
    }
}
