/*
 * Keeps one shared list of download holders, so starting a URL that is already registered reuses
 * its holder instead of creating a second task. startDownload encodes spaces, then finds or
 * creates the holder under the list's lock, starts it and returns the task id. setCallback later
 * attaches a listener by that id.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * @description: 下载注册器, 注册正在下载器列表及下载状态
 *
 */
public class DownloadRegistry {

    /**
     * Every method here locks on this list itself before reading or adding.
     */
    public static List<DownloadTaskHolder> downloads = new LinkedList<>();

    public static void setCallback(long id, DownloadTaskHolder.DownloadCallback callback) {
        DownloadTaskHolder holder = findById(id);
        if (holder != null) {
            holder.setCallback(callback);
        }
    }

    /**
     * 启动一个下载任务, 返回下载任务的Id
     * @param context
     * @param url
     * @param paramFilePath
     */
    public static long startDownload(Context context, String url, String paramFilePath) {
        if (context == null || TextUtils.isEmpty(url)) {
            // No holder is created, and callers get 0 in place of an id.
            return 0;
        }
        // Encoding first makes "a b" and "a%20b" map to one holder.
        url = encodeSpaces(url);

        DownloadTaskHolder holder;
        synchronized (downloads) {
            holder = findByUrl(url);
            if (holder == null) {
                holder = new DownloadTaskHolder(context, url, paramFilePath);
                downloads.add(holder);
            }
        }
        return holder.start(context);
    }

    public static DownloadTaskHolder findById(long id) {
        synchronized (downloads) {
            for (DownloadTaskHolder holder : downloads) {
                if (id == holder.getId()) {
                    return holder;
                }
            }
        }
        return null;
    }

    public static DownloadTaskHolder findByUrl(String url) {
        synchronized (downloads) {
            for (DownloadTaskHolder holder : downloads) {
                if (url.equals(holder.getUrl())) {
                    return holder;
                }
            }
        }
        return null;
    }

    public static String encodeSpaces(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replace(" ", "%20");
    }
}
