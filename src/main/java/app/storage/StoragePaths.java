/*
 * Holds the app's storage paths as static strings. The external paths are built at class
 * initialization from the shared external storage root. obbDir stays null, and wallpaperDir keeps
 * its shared-storage value, until initObbDir is called with a Context.
 */
package app.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * app 使用到的相关目录
 */
public final class StoragePaths {

    public static String appName = "Lumora";

    public static String obbDir;

    /**
     * Static fields initialize in declaration order, so each path built from another field must
     * stay below it; for example, externalDir is the external root followed by /Lumora.
     */
    public static String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + appName;

    public static String wallpaperDir = externalDir + File.separator + "download" + File.separator + "wallpaper";

    /**
     * Unlike the other full paths, this one ends with a separator.
     */
    public static String storyExportDir = externalDir + File.separator + "story" + File.separator + "export" + File.separator;

    /**
     * These names are relative; no root is applied to them here.
     */
    public static String worksDir = "works";

    public static String bannerDir = "subscription/banner";

    public static String tmpOldDir = "tmp/old";

    public static String tmpMacaronDir = "tmp/macaron";

    public static String filtersDir = "filters";

    /**
     * 初始化obb目录
     */
    public static void initObbDir(Context context) {
        if (context.getObbDir() != null) {
            obbDir = context.getObbDir().getAbsolutePath();
        } else {
            obbDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "obb" + File.separator + context.getPackageName();
        }
        // From Android 10 on the shared storage root is not writable, so wallpapers go to the
        // app's own external files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getExternalFilesDir(null) != null) {
            wallpaperDir = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "download" + File.separator + "wallpaper";
        }
    }

}
