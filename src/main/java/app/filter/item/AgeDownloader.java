/*
 * Downloads a model archive from url to a file named by a hash of the url, and unzips it into a
 * sibling directory ending in DIR. Progress, completion and failure are passed on to a listener on
 * the main thread. isDownloaded checks only that the extract directory exists, so startDownload
 * skips both finished and running downloads.
 */
package app.filter.item;

import android.content.Context;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.zip.ZipFilesUtils;

import app.download.DownloadRegistry;
import app.download.DownloadTaskHolder;
import app.storage.StoragePaths;
import app.thread.TaskDispatcher;
import app.util.FileHashUtil;

import java.io.File;
import java.io.IOException;

public class AgeDownloader extends BaseFilterItem implements DownloadTaskHolder.DownloadCallback {

    /**
     * Set true only by onFail, and reset to false when startDownload begins a new task.
     */
    public boolean completed;

    public String url;
    public long taskId;
    public Context context;
    public DownloadTaskHolder.DownloadCallback listener;

    @Override
    public void onProgress(final long taskId, final long progress, final long total) {
        if (listener != null) {
            TaskDispatcher.getInstance().postMain(() -> {
                // The listener is read again inside the posted task, because release may null it
                // between posting and running.
                DownloadTaskHolder.DownloadCallback callback = listener;
                if (callback != null) {
                    callback.onProgress(taskId, progress, total);
                }
            });
        }
    }

    @Override
    public void onComplete(final long taskId) {
        try {
            // On unzip failure the partial directory is deleted, so isDownloaded stays false and a
            // later startDownload fetches again. The listener gets onComplete either way.
            ZipFilesUtils.upZipFile(new File(getModelPath()), getExtractDir());
        } catch (IOException e) {
            FileUtil.delFile(getExtractDir());
        }
        if (listener != null) {
            TaskDispatcher.getInstance().postMain(() -> {
                DownloadTaskHolder.DownloadCallback callback = listener;
                if (callback != null) {
                    callback.onComplete(taskId);
                }
            });
        }
    }

    @Override
    public void onFail(final long taskId, final int status, final String reason) {
        completed = true;
        if (listener != null) {
            TaskDispatcher.getInstance().postMain(() -> {
                DownloadTaskHolder.DownloadCallback callback = listener;
                if (callback != null) {
                    callback.onFail(taskId, status, reason);
                }
            });
        }
    }

    @Override
    public void release() {
        // Detaching the callback from the task holder stops further events from reaching this
        // released item.
        DownloadTaskHolder holder = DownloadRegistry.findById(taskId);
        if (holder != null) {
            holder.setCallback(null);
        }
        listener = null;
        context = null;
    }

    public final String getModelPath() {
        return StoragePaths.obbDir + File.separator + StoragePaths.filtersDir
                + File.separator + FileHashUtil.hashString(url);
    }

    public final String getExtractDir() {
        return getModelPath() + "DIR";
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isDownloaded() {
        return FileUtil.isFileExist(getExtractDir());
    }

    public boolean isRunning() {
        DownloadTaskHolder holder = DownloadRegistry.findById(taskId);
        // A taskId of -1 counts as not running; otherwise the registry must still hold a task that
        // reports downloading.
        return taskId != -1 && holder != null && holder.isDownloading();
    }

    public void setListener(DownloadTaskHolder.DownloadCallback listener) {
        this.listener = listener;
    }

    public void startDownload() {
        if (!isDownloaded() && !isRunning()) {
            completed = false;
            // The callback is attached after the start, using the id returned here to link later
            // events to this item.
            taskId = DownloadRegistry.startDownload(context, url, getModelPath());
            DownloadRegistry.setCallback(taskId, this);
        }
    }
}
