package core.lib.app.base.manager;

import com.torvetec.module.framework.base.view.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Holds the app-wide state that outlives single screens; release() finishes the activities that
 * are still alive.
 */
public class AppManager {

    public static AppManager instance;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void release() {
        for (BaseActivity activity : new ArrayList<>(BaseActivity.activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        BaseActivity.activities.clear();
    }
}
