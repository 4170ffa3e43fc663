/*
 * Maps a video URL to a fixed .mp4 path under the app's files directory and checks whether that
 * file exists; nothing here downloads.
 */
package app.subscribe.download.cache;

import android.content.Context;

import java.io.File;

/**
 * Where the paywall videos are cached: one file per URL under files/Subscribe/video.
 */
public class VideoCache {
    private static VideoCache instance;
    private final Context context;

    private VideoCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoCache getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCache(context);
        }
        return instance;
    }

    public static String getVideoPath(Context context, String url) {
        File dir = new File(context.getFilesDir(), "Subscribe" + File.separator + "video");
        // The file name is the URL's hashCode in hex: a hash of 255 gives ff.mp4, and a hash of -1
        // gives ffffffff.mp4. url must not be null.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".mp4").getPath();
    }

    public boolean isCached(String url) {
        return new File(getVideoPath(context, url)).isFile();
    }
}
