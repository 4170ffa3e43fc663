/*
 * Fetches the latest version record from the server, caches it in currentInfo and decides whether
 * to show the update dialog. autoCheck limits fetches to one per 8 hours through VersionPrefs and
 * passes a newer record to showIfNeeded. showIfNeeded caps how often the dialog appears before it
 * calls checkUpdate. checkUpdate uses the cached record through checkVersion while it is valid,
 * otherwise calls requestVersion, and reports progress as toasts on the main thread. The static
 * checking flag stops checkUpdate calls from overlapping.
 */
package version;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.cs.bd.commerce.util.Machine;
import com.hd.wallpaper.backgrounds.TorveTecApplication;
import com.hd.wallpaper.backgrounds.R;

import app.channel.ChannelUtils;
import app.network.ResponseCallback;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.thread.TaskDispatcher;
import app.util.PackageUtils;
import app.version.VersionApi;
import io.reactivex.Single;
import version.dialog.BaseVersionDialog;
import version.dialog.VersionInfoDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检测相关操作
 */
public class VersionChecker {

    public static VersionInfo currentInfo;
    /**
     * Set by checkUpdate and cleared only by its onError, onNewest or onUpdate; while it is true,
     * later checkUpdate calls return at once.
     */
    public static boolean checking;


    public static VersionInfo getCurrentInfo() {
        return currentInfo;
    }

    public static VersionInfo setCurrentInfo(VersionInfo info) {
        currentInfo = info;
        return info;
    }


    public static boolean setChecking(boolean checking) {
        VersionChecker.checking = checking;
        return checking;
    }

    public static void showDialog(Activity activity, VersionInfo info) {
        showIfNeeded(activity, info);
    }


    /**
     * 距上次获取超过8小时才重新获取
     */
    public static void autoCheck(Activity activity) {
        long time = System.currentTimeMillis();
        VersionPrefs prefs = new VersionPrefs(activity.getApplicationContext());
        long lastUpdateTime = prefs.getLastUpdateTime();
        // A stored time of 0 means no fetch was recorded yet. Example: last fetch at 1,000,000 ms
        // and now 30,000,000 ms; 1,000,000 + 28,800,000 (8 hours) = 29,800,000 is earlier than
        // now, so a request is made.
        if (lastUpdateTime == 0 || lastUpdateTime + 8 * 60 * 60 * 1000 < time) {
            requestVersion(new VersionCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onNewest() {
                    // Errors record no time, so the next autoCheck retries; the update path
                    // records the time inside showIfNeeded.
                    prefs.setLastUpdateTime(System.currentTimeMillis());
                }

                @Override
                public void onUpdate(VersionInfo info) {
                    showDialog(activity, info);
                }
            });
        }
    }

    /**
     * Calls checkUpdate with source "1" only when the record has a DialogConfig, its autoDialog is
     * 0, the activity is alive and the stored show count is below dialogLimit. Each such call
     * raises the stored count by one, so with the default limit of 3 a count of 2 becomes 3 and
     * blocks later dialogs.
     */
    public static void showIfNeeded(Activity activity, VersionInfo info) {
        TaskDispatcher.getInstance().postMain(() -> {
            VersionPrefs prefs = new VersionPrefs(TorveTecApplication.sContext);
            // Written even when no dialog follows, which restarts the 8-hour window of autoCheck.
            prefs.setLastUpdateTime(System.currentTimeMillis());
            int dialogShowCount = prefs.getDialogShowCount();
            if (info != null && info.getDialogConfig() != null) {
                // If the installed version already matches or passes the server's, the count
                // restarts from 0 for this decision; it is saved only if checkUpdate is then
                // called.
                if (info.versionCode <= PackageUtils.getVersionCode(activity,
                        "com.hd.wallpaper.backgrounds"))
                    dialogShowCount = 0;
                if (info.isForceUpdate()) {
                    if (dialogShowCount < info.getDialogConfig().dialogLimit && info.getDialogConfig().autoDialog == 0 && activity != null && !activity.isFinishing()) {
                        dialogShowCount++;
                        prefs.setDialogShowCount(dialogShowCount);
                        checkUpdate(activity, "1");
                    }
                } else {
                    if (info.getDialogConfig().autoDialog == 0 && dialogShowCount < info.getDialogConfig().dialogLimit && activity != null && !activity.isFinishing()) {
                        dialogShowCount++;
                        prefs.setDialogShowCount(dialogShowCount);
                        checkUpdate(activity, "1");
                    }
                }
            }
        });
    }

    /**
     * Answers from currentInfo while it is under seven days old, comparing its versionCode with
     * the installed version code; otherwise it fetches. For example, server 12 against installed
     * 12 gives onNewest, and server 13 gives onUpdate. A null callback makes this a no-op, and the
     * cached path never calls onStart.
     */
    public static void checkVersion(final VersionCallback callback) {
        if (callback == null) {
            return;
        }
        VersionInfo info = currentInfo;
        if (info == null || !info.isValid()) {
            requestVersion(callback);
        } else {
            if (info.versionCode <= PackageUtils.getVersionCode(TorveTecApplication.sContext,
                    "com.hd.wallpaper.backgrounds" ))
                callback.onNewest();
            else callback.onUpdate(info);
        }
    }

    /**
     * Sends country (trimmed and upper-cased), channel, the app's version code, language and
     * Android ID to VersionApi; a network error or any exception while preparing the call ends in
     * onError.
     */
    public static void requestVersion(final VersionCallback callback) {
        Context context = TorveTecApplication.sContext;
        try {
            Map<String, Object> map = new HashMap<>();
            // Building these parameters can throw; the catch below reports that through
            // onError().
            map.put("country", Machine.getCountry(context).trim().toUpperCase());
            map.put("channel", ChannelUtils.getChannel());
            map.put("version_number", PackageUtils.getVersionCode(context, context.getPackageName()));
            map.put("lang", Machine.getLanguage(context));
            map.put("aid", Machine.getAndroidId(context));
            if (callback != null) {
                // Reached only after every parameter was built, so a failure while building them
                // gives onError without onStart.
                callback.onStart();
            }
            VersionApi.requestVersion(context, map, new ResponseCallback<app.version.VersionInfo>() {
                @Override
                public void onSuccess(app.version.VersionInfo response) {
                    VersionPrefs prefs = new VersionPrefs(context);
                    // Every successful response replaces the cache, whether or not it reports a
                    // newer version.
                    setCurrentInfo(new VersionInfo(response));
                    if (getCurrentInfo().versionCode <= PackageUtils.getVersionCode(context, "com.hd.wallpaper.backgrounds")) {
                        // An up-to-date install resets the dialog counter, so the next newer
                        // release gets a fresh allowance of dialogs.
                        prefs.setDialogShowCount(0);
                        prefs.setHasNewVersion(false);
                        if (callback != null) {
                            callback.onNewest();
                        }
                    } else {
                        if (callback != null) {
                            callback.onUpdate(getCurrentInfo());
                            prefs.setForceUpgrade(getCurrentInfo().isForceUpdate());
                            prefs.setForceUpgradeReplaceUrl(getCurrentInfo().getDownloadUrl());
                            prefs.setHasNewVersion(true);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * 检测新版本，有新版本时弹出更新弹窗
     */
    public static void checkUpdate(Context context, final String source) {
        if (checking || context == null) {    //正在检测
            return;
        }
        // Set before checkVersion because a cached answer calls back synchronously; setting it
        // afterwards would leave it true for good.
        checking = true;
        checkVersion(new VersionCallback() {

            @Override
            public void onStart() {
                // Each toast is posted to the Android main thread through a one-item Single, so
                // the callbacks may run on any thread. onStart leaves checking set because a
                // result callback always follows it.
                Single.just(R.string.version_update_begin)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(integer -> Toast.makeText(context, integer.intValue(), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onError() {
                setChecking(false);
                Single.just(R.string.version_update_error)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(integer -> Toast.makeText(context, integer.intValue(), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onNewest() {
                setChecking(false);
                Single.just(R.string.version_update_newest)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(integer -> Toast.makeText(context, integer.intValue(), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onUpdate(VersionInfo info) {
                setChecking(false);
                // The dialog needs an Activity; other contexts get no dialog. The "update_f000"
                // event carries the same source tag as the dialog, which is made on the main thread.
                if (info != null && context instanceof Activity) {
                    Single.just(info)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .map(update -> new VersionInfoDialog((Activity) context, update, source))
                            .doOnSuccess(dialog -> {
                                StatisticsEvent.Builder builder = new StatisticsEvent.Builder(context, "update_f000");
                                builder.setTabCategory(source);
                                StatisticsUpload1331.upload(builder.build());
                            })
                            .subscribe(BaseVersionDialog::show);
                }
            }
        });
    }


    /**
     * Outcome of a version check: onStart comes before a network request, then onError, onNewest
     * for a current install, or onUpdate with the newer record.
     */
    public interface VersionCallback {

        void onStart();

        void onError();

        void onNewest();

        void onUpdate(VersionInfo info);
    }
}
