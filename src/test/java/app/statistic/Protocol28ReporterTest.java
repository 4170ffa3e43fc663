package app.statistic;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.statistic.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.firebase.FirebaseSdk;
import host.Waits;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Protocol28ReporterTest {

    /** A token change is reported as a 28 line once the push SDK is initialised. */
    @Test
    public void tokenReportReachesStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseSdk.initialized = true;
        StatisticsManager.uploaded.clear();
        Protocol28Reporter.reportProtocol28(app, "token-1", "");
        // Other threads of the app upload lines too: the test takes its 28 line.
        String prefix = "28||" + app.getPackageName() + "||";
        Waits.await(() -> new ArrayList<>(StatisticsManager.uploaded).stream().anyMatch(l -> l.startsWith(prefix)));
        String line = new ArrayList<>(StatisticsManager.uploaded).stream().filter(l -> l.startsWith(prefix)).findFirst().get();
        assertTrue(line, line.startsWith("28||" + app.getPackageName() + "||1244||"));
        assertTrue(line, line.contains("||token-1||1||||1.1.1||"));
    }
}
