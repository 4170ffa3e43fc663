package com.torvetec.module.framework.dummy;

import android.app.Application;

/**
 * The application a DummyActivity reports: a bare Application attached to the host's base context.
 */
public class DummyApplication extends Application {

    public void invokeAttach(Application host) {
        attachBaseContext(host.getBaseContext());
    }
}
