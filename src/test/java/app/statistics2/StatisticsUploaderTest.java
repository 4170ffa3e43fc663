package app.statistics2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cs.statistic.StatisticsManager;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.story.resource.SubscribeManager;
import app.subscribe.SubscribeSdk;
import app.subscribe.stat.SubscribeStatReporter;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUploaderTest {

    // The application's subscribe SDK, put back after the test.
    final SubscribeSdk saved = SubscribeSdk.instance;

    @After
    public void restore() {
        SubscribeSdk.instance = saved;
    }

    static String last() {
        List<String> lines = StatisticsManager.uploaded;
        return lines.get(lines.size() - 1);
    }

    @Test
    public void subscriptionRecordsKeepTheirFieldOrder() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        SubscribeSdk.instance = null;
        // The next start initialises this new SDK instance, as a new process does.
        SubscribeManager.sdkInitialized = false;
        SubscribeSdk.getInstance(app).channel = "organic";

        // Function 59: the non-empty ids joined by '#', op f000, result 1, scene, style, order type.
        StatisticsUploader.uploadJoined(app, 2, 4, 5, "a", "", "b");
        String[] f = last().split("\\|\\|", -1);
        assertEquals(20, f.length);
        assertEquals("59", f[0]);
        assertEquals("a#b", f[4]);
        assertEquals("f000", f[5]);
        assertEquals("1", f[6]);
        assertEquals("organic", f[8]);
        assertEquals("4", f[11]);
        assertEquals("5", f[12]);
        assertEquals("2", f[18]);

        // Function 1572 (log 103): position, op, result and the caller's fields in their slots.
        SubscribeStatReporter.reportPageClose(app, "5", "7", "2.1", "0", "1-x");
        assertEquals("103||1572||1572||5||sub_page_close||1||1||null||7||2.1||1-x||0", last());
    }
}
