/*
 * Checks that DummyActivity.getInstance wraps the application it is given. It reports that
 * application, its package manager and its package name, and returns itself as the application
 * context. Activities it starts carry FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs.
 */
package com.torvetec.module.framework.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DummyActivityTest {

    @Test
    public void standsInForAnActivityOnTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        // The static instance is cleared so getInstance builds one around this test's application
        // rather than return one from an earlier test.
        DummyActivity.sInstance = null;
        DummyActivity activity = DummyActivity.getInstance(app);
        assertSame(app, activity.getApplication());
        assertSame(activity, activity.getApplicationContext());
        assertSame(app.getPackageManager(), activity.getPackageManager());
        assertEquals(app.getPackageName(), activity.getPackageName());

        activity.startActivity(new Intent(Intent.ACTION_VIEW).setPackage("com.android.vending"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
