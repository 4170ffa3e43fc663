/*
 * Sets up process-wide services when the app starts. attachBaseContext publishes the instance
 * through a static field, then onCreate adds crash callbacks, configures logging and screen
 * utilities, and calls an empty leak-detection step. The static sIsDebug flag chooses between
 * debug and release crash handling and turns logging on or off, so it must be assigned before
 * onCreate runs.
 */
package com.torvetec.module.framework.base;

import android.app.Application;
import android.content.Context;

import app.shared.module.framework.Strings;
import app.crash2.DefaultCrashCallback;
import app.shared.module.framework.crash.FileCrashCallback;
import app.shared.module.framework.crash.LogCrashCallback;
import app.crash3.CrashHandler;
import app.util2.ScreenUtils;
import app.util.log.LogUtils;

import java.io.File;

public class BaseApplication extends Application {
    /**
     * Assigned in attachBaseContext, so getApplication returns this instance even to code that
     * runs before onCreate, and returns null before that.
     */
    public static Application mApplication;
    /**
     * Defaults to false and is read only during onCreate, so changing it later does not alter the
     * crash callbacks or the logging set up there.
     */
    public static boolean sIsDebug;

    public static Application getApplication() {
        return mApplication;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mApplication = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initCrashHandler();
        initUtils();
        initLeakCanary();
    }

    /**
     * 崩溃处理.
     */
    private void initCrashHandler() {
        CrashHandler handler = CrashHandler.getInstance();
        // getExternalFilesDir can return null when shared storage is unavailable; then neither the
        // file callback nor the log callback is added, but initCrash and the final callback still
        // are.
        File crashFile = getExternalFilesDir(null);
        if (crashFile != null) {
            String crashPath = crashFile.getPath() + getString(Strings.notification_crash_chanel);
            // 崩溃日志写入本地文件
            handler.addHandler(new FileCrashCallback(this, crashPath));
            if (sIsDebug) {
                // Debug模式崩溃日志输出到logCat
                handler.addHandler(new LogCrashCallback(this));
            }
        }
        // Subclass hook. Callbacks added here come after the file and log callbacks and before the
        // final chain or default callback.
        initCrash(handler);
        if (sIsDebug) {
            // debug版本用自带的默认处理
            handler.addHandler(handler.createChain());
        } else {
            // 发布版本用默认回调
            handler.addHandler(new DefaultCrashCallback());
        }
    }

    public void initCrash(CrashHandler handler) {

    }

    /**
     * leakCanary检测内存泄漏.
     */
    private void initLeakCanary() {
    }

    /**
     * 初始化工具类.
     */
    private void initUtils() {
        // 日志工具初始化
        LogUtils.setEnabled(sIsDebug);
        ScreenUtils.init(this);
    }
}
