/*
 * Stores one video URI as a string in the livewallpaper preferences file.
 */
package app.livewallpaper;

import android.content.Context;
import android.net.Uri;

import app.prefs.SharedPrefsWrapper;

public class LiveWallpaperModel extends SharedPrefsWrapper {

    public LiveWallpaperModel(Context context) {
        super(context, "livewallpaper", 666);
    }

    public Uri getVideoUri() {
        // When nothing was stored, the empty default is parsed, so a Uri object is still returned
        // rather than null.
        return Uri.parse(getString("LiveWallpaperModel VIDEO URI", ""));
    }

    public void setVideoUri(Uri uri) {
        // The uri must not be null, since toString is called on it.
        putString("LiveWallpaperModel VIDEO URI", uri.toString());
    }

}
