package com.hd.wallpaper.backgrounds.crash;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torvetec.module.common.router.crashlog.ICrashLogReport;

import app.logging.Logger;

/**
 * The crash-log provider at "/crash/FirebaseHelper": hands each message to the crash-report sink.
 */
@Route(path = "/crash/FirebaseHelper")
public class FirebaseHelper implements ICrashLogReport {

    @Override
    public void init(Context context) {
    }

    @Override
    public void reportCrash(String message) {
        Logger.getInstance().log(message);
    }
}
