/*
 * Launches external activities for web links and the Play Store package, and reads
 * installed-package info. Each opener builds an ACTION_VIEW intent, catches launch exceptions and
 * returns whether startActivity succeeded. That result lets the combined helpers fall back from
 * the store to a plain browser link. openMarketWithConfig also consults VersionPrefs so that an
 * upgrade can redirect to a replacement link.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import version.VersionPrefs;

/**
 * tool class to get info of installed apps and to open urls or the market.
 */
public class PackageUtils {

    /**
     * Returns 0 when the name is null or the package is not installed.
     */
    public static int getVersionCode(Context ctx, String packageName) {
        int vc = 0;
        if (packageName != null) {
            PackageManager pm = ctx.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                vc = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return vc;
    }

    public static boolean openUrl(Context context, String url) {
        boolean result = false;
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // 打开网页
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets this start from a context that is not an Activity, such as the
            // application context.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(browserIntent);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean openGooglePlayOrUrl(Context context, String marketUrl, String url) {

        // The web URL is tried only when the store intent could not be started.
        boolean openResult = openGooglePlay(context, marketUrl);
        if (!openResult) {
            openResult = openUrl(context, url);
        }
        return openResult;
    }

    /**
     * Same fallback as openGooglePlayOrUrl, but the store step may swap in an upgrade replacement
     * link.
     */
    public static boolean openMarketOrUrl(Context context, String marketUrl, String url) {

        boolean openResult = openMarketWithConfig(context, marketUrl);
        if (!openResult) {
            openResult = openUrl(context, url);
        }
        return openResult;
    }

    public static boolean openGooglePlay(Context context, String uri) {

        boolean openResult = false;
        Intent intentAppMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intentAppMarket.setPackage("com.android.vending");
        // From an Activity, NO_HISTORY keeps the store screen out of the history stack; other
        // contexts need NEW_TASK. setFlags replaces any earlier flags.
        if (context instanceof Activity) {
            intentAppMarket.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            intentAppMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intentAppMarket);
            openResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openResult;

    }

    public static boolean openMarketWithConfig(Context context, String uri) {
        boolean openResult = false;
        // An empty uri skips the replacement check but is still sent to the store intent below.
        if (!TextUtils.isEmpty(uri)) {
            try {
                VersionPrefs versionPrefs = new VersionPrefs(context);
                // When an upgrade has a replacement link: without the store installed it is opened
                // as a plain URL and that result returned; with the store, it replaces uri. Errors
                // reading the prefs are printed and the original uri is kept.
                if (versionPrefs.isUpgrade()) {
                    // 判断地址是否存在替换地址
                    String forceUpgradeReplaceUrl = versionPrefs.getForceUpgradeReplaceUrl();
                    if (!TextUtils.isEmpty(forceUpgradeReplaceUrl)) {
                        if (!isGooglePlayInstalled(context)) {
                            return openUrl(context, forceUpgradeReplaceUrl);
                        } else {
                            uri = forceUpgradeReplaceUrl;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.android.vending");

        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Launch failures are swallowed and leave openResult false.
        try {
            context.startActivity(intent);
            openResult = true;
        } catch (Exception e) {
        }

        return openResult;
    }

    /**
     * Checks whether the app with the given package name is installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null input or a NameNotFoundException from the package manager both give false.
        if (context == null || packageName == null) {
            return false;
        }
        try {
            PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SHARED_LIBRARY_FILES);
            if (mPackageInfo != null) {
                return true;
            }
        } catch (Exception localException) {

        }
        return false;
    }

    /**
     * Checks whether Google Play is installed.
     *
     * @return true if installed
     */
    public static boolean isGooglePlayInstalled(Context context) {
        return isPackageInstalled(context, "com.android.vending");
    }

}
