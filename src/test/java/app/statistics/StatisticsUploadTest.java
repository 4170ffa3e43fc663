package app.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.statistic.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {

    /** 1331/1560 lines reach the statistics SDK only once StatisticsProxy.init has run. */
    @Test
    public void eventsReachStatisticsAfterInit() {
        Application app = RuntimeEnvironment.getApplication();
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(app, "op_a");
        builder.setMapId("1001").setEntrance("2").setTabCategory("tab").setPosition("3");
        StatisticsProxy.initialized = false;
        StatisticsManager.uploaded.clear();
        StatisticsUpload1331.upload(builder.build());
        assertTrue(StatisticsManager.uploaded.isEmpty());

        StatisticsProxy.init(app, "appid", false);
        assertEquals(app.getPackageName() + ".staticsdkprovider", StatisticsManager.authority);
        StatisticsUpload1331.upload(builder.build());
        StatisticsUpload1560.upload(builder.setRemark("r").build());
        assertEquals("101||1331||1331||1001||op_a||1||2||tab||3||null||null", StatisticsManager.uploaded.get(0));
        assertEquals("103||1560||1560||1001||op_a||1||2||tab||3||null||null||r", StatisticsManager.uploaded.get(1));
    }
}
