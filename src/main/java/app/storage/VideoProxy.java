package app.storage;

import android.content.Context;
import android.text.TextUtils;

import app.util.FileUtil2;
import e.i.a.f_2;
import e.i.a.q.c;

/**
 * Process-wide holder of one f_2 built with the file-name generator and the size limit below.
 */
public class VideoProxy {

    public static VideoProxy instance;

    public f_2 proxy;

    public VideoProxy(Context context) {
        f_2.b builder = new f_2.b(context);
        builder.c(new FileNameGenerator());
        // 200 * 1024 * 1024 = 209,715,200 bytes.
        builder.d(200 * 1024 * 1024);
        proxy = builder.a();
    }

    public static VideoProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoProxy.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, since the singleton
                    // outlives any activity.
                    instance = new VideoProxy(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getProxyUrl(String url) {
        // A null or empty URL returns null without reaching the proxy.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return proxy.j(url);
    }

    public class FileNameGenerator implements c {
        @Override
        public String a(String url) {
            return FileUtil2.generateFileName(url);
        }
    }

}
