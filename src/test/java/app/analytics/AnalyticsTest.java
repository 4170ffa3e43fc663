/*
 * Checks the AppsFlyer events that the analytics code sends by reading the events list recorded on
 * the AppsFlyerLib instance. Each test sets the application on BaseApplication, and the @After
 * method clears it again.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.info.AppInfo;
import app.teldevex.TeldeVexHelper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @After
    public void forgetApplication() {
        BaseApplication.mApplication = null;
    }

    /** A purchase sends "59_subscribe" then "af_purchase" with the order id. */
    @Test
    public void purchaseSendsTwoEvents() {
        BaseApplication.mApplication = RuntimeEnvironment.getApplication();
        AppsFlyerLib.getInstance().events.clear();
        Analytics.trackPurchase("vip_month", "GPA.1");
        // An empty event name with null values must add nothing, as the count of two below shows.
        Analytics.trackEvent("", null);
        assertEquals(2, AppsFlyerLib.getInstance().events.size());
        assertEquals("59_subscribe", AppsFlyerLib.getInstance().events.get(0));
        assertEquals("af_purchase {af_content_id=GPA.1, af_content_type=sub}", AppsFlyerLib.getInstance().events.get(1));
    }

    /** The protocol-19 upload sends "retention_1day" one day after the first launch, not before. */
    @Test
    public void retentionIsSentOnTheDayAfterTheFirstLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        long before = retentions();
        // Runs the upload twice: first with a launch time of now (age 0), then with one 30 hours
        // back, which is past one day, so only the second pass adds an event.
        for (long age : new long[]{0, 30 * 3600_000L}) {
            app.getSharedPreferences("app_info", 0).edit()
                    .putLong("first_launch_time", System.currentTimeMillis() - age).commit();
            // Clearing the cached AppInfo singleton lets the upload read the first-launch time
            // just written, instead of a value cached earlier.
            ReflectionHelpers.setStaticField(AppInfo.class, "instance", null);
            TeldeVexHelper.doUpload19(app);
        }
        assertEquals(before + 1, retentions());
    }

    static long retentions() {
        // Counts under the list's own lock, so a writer that synchronizes on the same list cannot
        // change it during the stream.
        synchronized (AppsFlyerLib.getInstance().events) {
            return AppsFlyerLib.getInstance().events.stream().filter("retention_1day"::equals).count();
        }
    }
}
