/*
 * Wraps ARouter so that every navigation and service lookup first calls initRouter. initRouter
 * passes the application to ARouter.init with debug off, so callers need no separate setup step.
 * Routes are built by joining the group and path strings.
 */
package app.router;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.torvetec.module.framework.base.BaseApplication;

public class RouterHelper {

    public static Postcard buildPostcard(String group, String path) {
        // Plain concatenation, so group /main and path /home give /main/home; no separator is
        // added.
        return ARouter.getInstance().build(group + path);
    }

    /**
     * Returns ARouter's implementation of the given service interface.
     */
    public static <T> T getService(Class<? extends T> service) {
        initRouter();
        return ARouter.getInstance().navigation(service);
    }

    public static void initRouter() {
        setupRouter(BaseApplication.getApplication(), false);
    }

    /**
     * Synchronized so that concurrent setup calls run one at a time. The debug-only calls run only
     * when ARouter.debuggable() returns false.
     */
    public static synchronized void setupRouter(Application application, boolean debug) {
        if (debug) {
            if (!ARouter.debuggable()) {
                ARouter.openLog();
                ARouter.openDebug();
            }
        }
        ARouter.init(application);
    }

    public static void navigate(String group, String path) {
        initRouter();
        buildPostcard(group, path).navigation();
    }

    public static void navigateWithBundle(String group, String path, Bundle bundle) {
        initRouter();
        buildPostcard(group, path)
                .with(bundle)
                .navigation();
    }

}
