/*
 * Gives the process one video-caching proxy server. getProxyUrl turns a remote URL into the URL to
 * play through that proxy, and cached files are named by FileHashUtil from the source URL.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import app.util.FileHashUtil;
import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Process-wide holder of one HttpProxyCacheServer built with the file-name generator and the size limit below.
 */
public class VideoProxy {

    public static volatile VideoProxy instance;

    public HttpProxyCacheServer proxy;

    public VideoProxy(Context context) {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context);
        builder.fileNameGenerator(new FileNameGenerator());
        // 200 * 1024 * 1024 is 209,715,200 bytes, or 200 MiB.
        builder.maxCacheSize(200 * 1024 * 1024);
        proxy = builder.build();
    }

    public static VideoProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoProxy.class) {
                if (instance == null) {
                    // The application context is stored so the singleton does not hold on to a
                    // short-lived caller such as an Activity.
                    instance = new VideoProxy(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getProxyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // Null or empty input returns null without reaching the proxy.
            return null;
        }
        return proxy.getProxyUrl(url);
    }

    public class FileNameGenerator implements com.danikula.videocache.file.FileNameGenerator {
        @Override
        public String generate(String url) {
            return FileHashUtil.generateFileName(url);
        }
    }

}
