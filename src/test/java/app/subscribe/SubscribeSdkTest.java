package app.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.statistic.StatisticsManager;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import app.subscribe.config.ConfigKey;
import app.subscribe.config.InitParams;
import app.subscribe.model.callback.SubscribeEvent;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeSdkTest {
    Application app;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        SubscribeSdk.instance = null;
    }

    static int abRequests() {
        synchronized (StubServer.requests) {
            return (int) StubServer.requests.stream().filter(r -> r.startsWith("GET /abtestcenter/config")).count();
        }
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void initRequestsAbTestsAndPagesComeFromLocalConfig() throws Exception {
        int before = abRequests();
        SubscribeHelper.applySubscribeState(app, InitParams.newBuilder()
                .setConfigKey(new ConfigKey("organic", 1)).setPublicKey("key").build());
        assertTrue(SubscribeSdk.getInstance(app).isInitialized());
        assertTrue(StatisticsManager.uploaded.stream().anyMatch(l -> l.contains("sub_sdk_init")));
        // Both AB tests (610, 634) ask the stand-in server, which answers 500.
        await(() -> abRequests() >= before + 2);
        assertEquals(before + 2, abRequests());

        SubscribeParams params = SubscribeParams.builder()
                .withProvider(new SubscribeEvent(2) {
                    @Override
                    public app.subscribe.model.custom.CustomStyleRenderer createStyleRenderer(int styleId) {
                        return null;
                    }
                })
                .withReporter(result -> { })
                .withTag("SubscribeAb.json")
                .withSource("SplashResources.json")
                .withStrategy(SubscribeParams.ConfigStrategy.OnlineDataAndLocalData)
                .build();
        SubscribeData data = SubscribeHelper.getSyncSubscribeData(app, params).getSubscribeData();
        assertEquals("Go VIP", data.getTitle());
        assertEquals("$1.99 / week", data.getSubscribeItems().get(0).getItemTitle());
        assertEquals(3, data.getSubscribeItems().size());

        // The refresh alarm asks again every 8 hours.
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.HOURS);
        await(() -> abRequests() >= before + 4);
        assertEquals(before + 4, abRequests());
    }
}
