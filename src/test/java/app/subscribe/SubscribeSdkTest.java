/*
 * Runs the subscribe SDK against the test server and a test billing market. At init it requests
 * the AB test configs and builds pages from local config. A purchase is stored in PurchaseDao and
 * posted again on the next start while the order server keeps failing. setUp resets the SDK and
 * DAO singletons, clears the app's queued start tasks and marks the SDK as started so the app does
 * not start it itself. tearDown removes the test market and resets both flags.
 */
package app.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.custom.SyncSubscribeData;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.statistic.StatisticsManager;
import com.torvetec.module.framework.base.BaseApplication;

import com.android.billingclient.api.TestMarket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.story.resource.SubscribeManager;
import app.subscribe.cache.dao.PurchaseDao;
import app.thread.TaskDispatcher;
import app.subscribe.config.ConfigKey;
import app.subscribe.config.InitParams;
import app.subscribe.model.callback.SubscribeEvent;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeSdkTest {
    Application application;

    @Before
    public void setUp() {
        StubServer.start();
        application = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = application;
        // Cleared together with the DAO singleton so each test builds both afresh.
        SubscribeSdk.instance = null;
        ReflectionHelpers.setStaticField(PurchaseDao.class, "instance", null);
        // The app's own delayed start tasks (SDK init, config) would add requests of their own.
        TaskDispatcher.getInstance().mAsyncHandler.removeCallbacksAndMessages(null);
        // The buy channel's answer (TeldeVex -> SubsService) would start the SDK again with the app's own key (a placeholder),
        // under which no purchase verifies: these tests start it themselves, with the test store's key.
        SubscribeManager.sdkInitialized = true;
    }

    @After
    public void tearDown() {
        // Removes the market a purchase test installed, so no purchase is left waiting for the
        // next test.
        TestMarket.uninstall();
        // The next start initialises the SDK again, as a new process does.
        SubscribeSdk.instance = null;
        SubscribeManager.sdkInitialized = false;
    }

    /**
     * Starts the SDK through SubscribeHelper with the organic channel config key and the given
     * public key; TestMarket.PUBLIC_KEY is passed where a purchase must verify.
     */
    static void init(Application app, String key) {
        SubscribeHelper.applySubscribeState(app, InitParams.newBuilder()
                .setConfigKey(new ConfigKey("organic", 1)).setPublicKey(key).build());
    }

    /**
     * Counts AB-config GETs under the log's lock, since the server appends from its own threads
     * while the stream iterates.
     */
    static int abRequests() {
        synchronized (StubServer.requests) {
            return (int) StubServer.requests.stream().filter(r -> r.startsWith("GET /abtestcenter/config")).count();
        }
    }

    /**
     * Polls up to 200 × 20 ms, about four seconds, idling the main looper each time; on timeout it
     * returns quietly, so callers assert afterwards.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Request params for a scene. The provider gives no custom style renderer, the reporter
     * ignores results, and tag and source name the JSON files. Online data is taken together with
     * local data.
     */
    static SubscribeParams params(int scene) {
        return SubscribeParams.builder()
                .withProvider(new SubscribeEvent(scene) {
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
    }

    @Test
    public void initRequestsAbTestsAndPagesComeFromLocalConfig() throws Exception {
        // Baseline, so requests left in the shared log by earlier tests do not count.
        int before = abRequests();
        init(application, "key");
        // Init has run synchronously by this point and has already logged its sub_sdk_init line.
        assertTrue(SubscribeSdk.getInstance(application).isInitialized());
        assertTrue(new ArrayList<>(StatisticsManager.uploaded).stream().anyMatch(l -> l.contains("sub_sdk_init")));
        // Both AB tests (610, 634) ask the stand-in server, which answers 500.
        await(() -> abRequests() >= before + 2);
        assertTrue(abRequests() >= before + 2);

        // The AB requests got 500 replies, so the page data checked here comes from the local
        // config.
        SubscribeData data = SubscribeHelper.getSyncSubscribeData(application, params(2)).getSubscribeData();
        assertEquals("Go VIP", data.getTitle());
        assertEquals("$1.99 / week", data.getSubscribeItems().get(0).getItemTitle());
        assertEquals(3, data.getSubscribeItems().size());

        // The refresh alarm asks again every 8 hours.
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.HOURS);
        // After eight hours of looper time, one more request per AB test: four over the baseline
        // in all.
        await(() -> abRequests() >= before + 4);
        assertTrue(abRequests() >= before + 4);
    }

    /**
     * An exact match on method and path, counted under the log's lock.
     */
    static long orders() {
        synchronized (StubServer.requests) {
            return StubServer.requests.stream().filter(r -> r.equals("POST /v1/subscription/subscriptionOrder")).count();
        }
    }

    @Test
    public void purchaseIsStoredAndUploadedAgainOnNextStart() throws Exception {
        // The market answers the next buy with a signed purchase carrying order id GPA.7.
        TestMarket.install().nextPurchase = TestMarket.signed("torvetec_subs_yearly_3daysfree", "GPA.7");
        init(application, TestMarket.PUBLIC_KEY);
        SyncSubscribeData page = SubscribeHelper.getSyncSubscribeData(application, params(1));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Buys the first item of scene 1's page through the test market; the callbacks are
        // ignored, as the stored record and the uploads are checked instead.
        page.getICustomEvent().onBuyClick(activity, params(1).provider, page.getSubscribeData().getSubscribeItems().get(0), null, result -> { });
        long before = orders();
        // The order goes to the order server, which answers 500: the record stays stored.
        await(() -> orders() > before && new ArrayList<>(StatisticsManager.uploaded).stream().anyMatch(l -> l.contains("up_order")));
        // The 500 reply shows up in the up_order statistics line.
        assertTrue(new ArrayList<>(StatisticsManager.uploaded).stream().anyMatch(l -> l.contains("500||up_order")));
        // The failed upload leaves the record stored, so it is the first in the DAO.
        assertEquals("GPA.7", PurchaseDao.getInstance(application).queryAll().get(0).getOrderId());

        // Dropping the instance and calling init again acts as a new start, which posts the stored
        // record again.
        SubscribeSdk.instance = null;
        init(application, TestMarket.PUBLIC_KEY);
        await(() -> orders() > before + 1);
        // Exactly two posts over the baseline: the one after the buy and the one on the new start.
        assertEquals(before + 2, orders());
    }
}
