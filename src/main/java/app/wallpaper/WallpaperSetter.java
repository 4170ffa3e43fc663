/*
 * Sets the device wallpaper from a content Uri or an in-memory Bitmap for the home screen, the
 * lock screen or both, and switches the video of a live wallpaper service. The six public image
 * setters only pick a WallpaperManager flag and delegate to setStream or setBitmap. Those two make
 * the platform call inside a Single that runs on the io scheduler and emits on the main thread, so
 * nothing happens until the caller subscribes.
 */
package app.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.torvetec.module.common.livewallpaper.LiveWallpaperService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;

/**
 * Sets a wallpaper file or picture as the home screen, the lock screen or both, or a video as
 * the live wallpaper. Emits true on success, on the main thread.
 */
public class WallpaperSetter {

    public static Single<Boolean> setHome(Context context, Uri uri) {
        return setStream(context, uri, WallpaperManager.FLAG_SYSTEM);
    }

    public static Single<Boolean> setLock(Context context, Uri uri) {
        return setStream(context, uri, WallpaperManager.FLAG_LOCK);
    }

    public static Single<Boolean> setBoth(Context context, Uri uri) {
        // The two flags are OR-ed so one platform call sets both screens from the same image.
        return setStream(context, uri, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }

    public static Single<Boolean> setHome(Context context, Bitmap bitmap) {
        return setBitmap(context, bitmap, WallpaperManager.FLAG_SYSTEM);
    }

    public static Single<Boolean> setLock(Context context, Bitmap bitmap) {
        return setBitmap(context, bitmap, WallpaperManager.FLAG_LOCK);
    }

    public static Single<Boolean> setBoth(Context context, Bitmap bitmap) {
        return setBitmap(context, bitmap, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }

    /**
     * Hands this video to LiveWallpaperService's running engine when it is already the live
     * wallpaper; otherwise opens the system's live wallpaper preview for it.
     */
    public static Single<Boolean> setLive(Context context, Uri uri) {
        return Single.fromCallable(() -> {
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            // The running wallpaper counts as this app's only when its component is exactly
            // LiveWallpaperService in this package; a null WallpaperInfo means a static wallpaper
            // is set.
            if (info != null && info.getComponent().equals(new ComponentName(context, LiveWallpaperService.class))) {
                LiveWallpaperService.broadcastVideoChange(context, uri);
            } else {
                LiveWallpaperService.setLiveWallpaper(context, uri);
            }
            // Emits true once either call returns; an exception from them ends the Single with an
            // error instead.
            return true;
        });
    }

    static Single<Boolean> setStream(Context context, Uri uri, int which) {
        return Single.fromCallable(() -> {
            // The stream is opened before the manager call and closed by try-with-resources
            // whether the call succeeds or throws.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                WallpaperManager manager = WallpaperManager.getInstance(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24 the call returns the new wallpaper id, or 0 on failure, so a
                    // non-zero id maps to true; the null crop hint uses the whole image and true
                    // allows backup.
                    return manager.setStream(in, null, true, which) != 0;
                }
                // Before API 24 the platform call takes no flags, and success is assumed when it
                // returns without throwing.
                manager.setStream(in);
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    static Single<Boolean> setBitmap(Context context, Bitmap bitmap, int which) {
        return Single.fromCallable(() -> {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Same id check as setStream: a returned id of 0 becomes false.
                return manager.setBitmap(bitmap, null, true, which) != 0;
            }
            manager.setBitmap(bitmap);
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
