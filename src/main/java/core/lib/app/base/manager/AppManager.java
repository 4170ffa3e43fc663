package core.lib.app.base.manager;

import com.torvetec.module.framework.base.view.activity.BaseActivity;

import java.util.ArrayList;

/**
 * The app's screens as one whole: release closes every screen still alive.
 */
public class AppManager {

    private static AppManager instance;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void release() {
        for (BaseActivity activity : new ArrayList<>(BaseActivity.activities)) {
            activity.finish();
        }
    }
}
