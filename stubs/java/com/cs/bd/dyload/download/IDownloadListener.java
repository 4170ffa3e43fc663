package com.cs.bd.dyload.download;

/** Stand-in for the maker's download listener. */
public interface IDownloadListener {
    void onDownloadStart(DownloadTask task);

    void onDownloadConnecting(DownloadTask task);

    void onDownloadConnected(DownloadTask task);

    void onDownloadWait(DownloadTask task);

    void onDownloadProgress(DownloadTask task, float progress);

    void onDownloadStop(DownloadTask task);

    void onDownloadFail(DownloadTask task, int errorCode, String reason);

    void onDownloadComplete(DownloadTask task);

    void onDownloadRetry(DownloadTask task, int errorCode, String reason);

    void onDownloadPause(DownloadTask task);
}
