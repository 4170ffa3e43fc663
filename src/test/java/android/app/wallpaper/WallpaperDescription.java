package android.app.wallpaper;

/**
 * Host only: Robolectric 4.18's WallpaperManager shadow names this SDK 36 type in its method
 * signatures, and SDK 35 lacks it, so WallpaperManager cannot load under the host without it.
 */
public final class WallpaperDescription {
}
