/*
 * Returns a cold Single: nothing happens until it is subscribed. On subscribe, it builds the
 * target path, fetches the URL rewritten by ServerSetting.rewrite on the io scheduler, writes the
 * body to a ".part" file and renames that file into place. The file Uri is delivered on the main
 * thread, and any failure, including a non-2xx status, reaches the subscriber as onError.
 */
package app.wallpaper;

import android.content.Context;
import android.net.Uri;

import app.core.httpclient.ServerSetting;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a wallpaper file to dir + name + the URL's extension (name as the callers cut it from
 * the URL: "/abc.jpg_w1080" for ".../abc.jpg_w1080.jpg"), and emits the file's Uri on the main
 * thread.
 */
public class WallpaperDownloader {

    public static Single<Uri> download(Context context, String dir, String name, String url) {
        return Single.fromCallable(() -> {
            int dot = url.lastIndexOf('.');
            // An extension is taken only when the last dot comes after the last slash. For
            // example, ".../abc.jpg_w1080.jpg" gives ".jpg", while ".../v1.2/abc" gives "".
            String ext = dot > url.lastIndexOf('/') ? url.substring(dot) : "";
            // A separator is added only when name does not already start with one, so
            // "/abc.jpg_w1080" in dir "d" gives "d/abc.jpg_w1080.jpg".
            File file = new File(dir + (name.startsWith(File.separator) ? "" : File.separator) + name + ext);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // Writing to a side file means the final name appears only after the whole body has
            // been copied.
            File part = new File(file.getPath() + ".part");
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.rewrite(url)).openConnection();
            try {
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // The status is checked before the body is read, so an error page is never saved
                // as a wallpaper.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            } finally {
                connection.disconnect();
            }
            // If the rename fails, the part file is deleted and the error goes to the subscriber.
            if (!part.renameTo(file)) {
                part.delete();
                throw new IOException("cannot write " + file);
            }
            return Uri.fromFile(file);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
