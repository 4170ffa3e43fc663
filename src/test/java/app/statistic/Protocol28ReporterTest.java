package app.statistic;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.statistic.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.firebase.FirebaseSdk;

@RunWith(RobolectricTestRunner.class)
public class Protocol28ReporterTest {

    /** A token change is reported as a 28 line once the push SDK is initialised. */
    @Test
    public void tokenReportReachesStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseSdk.initialized = true;
        StatisticsManager.uploaded.clear();
        Protocol28Reporter.reportProtocol28(app, "token-1", "");
        for (int i = 0; i < 300 && StatisticsManager.uploaded.isEmpty(); i++) {
            Thread.sleep(10);
        }
        String line = StatisticsManager.uploaded.get(0);
        assertTrue(line, line.startsWith("28||" + app.getPackageName() + "||1244||"));
        assertTrue(line, line.contains("||token-1||1||||1.1.1||"));
    }
}
