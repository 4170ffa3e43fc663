/*
 * Checks two things in RouterHelper. A service interface resolves to its registered provider, and
 * navigating a group and path with a Bundle starts the mapped activity with those extras. The
 * application static is set first, and the started intent is read from the application's shadow.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.hd.wallpaper.backgrounds.crash.FirebaseHelper;
import com.torvetec.module.common.router.crashlog.ICrashLogReport;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.story.templateselector.SelectTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterHelperTest {

    @Test
    public void findsProvidersAndOpensRoutesWithTheirExtras() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        assertTrue(RouterHelper.getService(ICrashLogReport.class) instanceof FirebaseHelper);

        Bundle extras = new Bundle();
        extras.putInt("entrance", 3);
        // The group and path pair maps to SelectTemplateActivity; the Bundle's entries travel as
        // intent extras, so entrance 3 is read back.
        RouterHelper.navigateWithBundle("/story", "/selectTemplateActivity", extras);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectTemplateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("entrance", 0));
    }
}
