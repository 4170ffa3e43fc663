/*
 * Checks that StatisticsUpload1331 and StatisticsUpload1560 forward a StatisticsEvent.Builder
 * event to the statistics SDK, but only after StatisticsProxy.init. The event's fields must land
 * in fixed ||-separated slots. Lines are filtered by the event's op name because other threads of
 * the app upload too.
 */
package app.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.statistic.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {

    /** 1331/1560 lines reach the statistics SDK only once StatisticsProxy.init has run. */
    @Test
    public void eventsReachStatisticsAfterInit() {
        Application app = RuntimeEnvironment.getApplication();
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(app, "op_a");
        builder.setMapId("1001").setEntrance("2").setTabCategory("tab").setPosition("3");
        // Forces the not-initialised state so the first upload is dropped.
        StatisticsProxy.initialized = false;
        StatisticsManager.uploaded.clear();
        StatisticsUpload1331.upload(builder.build());
        assertTrue(ours().isEmpty());

        StatisticsProxy.init(app, "appid", false);
        // Init also points the SDK's content-provider authority at the package's own provider.
        assertEquals(app.getPackageName() + ".staticsdkprovider", StatisticsManager.authority);
        StatisticsUpload1331.upload(builder.build());
        StatisticsUpload1560.upload(builder.setRemark("r").build());
        // Slots: log id, function id twice, map id, op, result 1, entrance, tab, position, then
        // two unset fields as null; 1560 appends the remark.
        assertEquals("101||1331||1331||1001||op_a||1||2||tab||3||null||null", ours().get(0));
        assertEquals("103||1560||1560||1001||op_a||1||2||tab||3||null||null||r", ours().get(1));
    }

    /** The lines of this test's event: the app's other threads upload lines of their own. */
    static List<String> ours() {
        List<String> lines = new ArrayList<>(StatisticsManager.uploaded);
        lines.removeIf(l -> !l.contains("||op_a||"));
        return lines;
    }
}
