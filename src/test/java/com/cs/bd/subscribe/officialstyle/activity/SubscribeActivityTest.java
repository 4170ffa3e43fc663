/*
 * Drives the subscription SDK end to end under Robolectric. It resets the SDK singleton, applies
 * init params, and launches a purchase whose provider returns no style renderer. It then opens
 * SubscribeActivity from the intent that launch started. It checks the page's title, price rows,
 * billing-unavailable toast and statistics uploads, and that a back press finishes the page and
 * reports a user close through the reporter list.
 */
package com.cs.bd.subscribe.officialstyle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.statistic.StatisticsManager;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.resource.ids.ViewIds;
import app.subscribe.SubscribeHelper;
import app.subscribe.SubscribeSdk;
import app.subscribe.config.ConfigKey;
import app.subscribe.config.InitParams;
import app.subscribe.model.callback.PurchaseState;
import app.subscribe.model.callback.SubscribeEvent;
import app.subscribe.model.custom.CustomStyleRenderer;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Test
    public void sdkShowsItsOwnPageWhenTheAppHasNoStyle() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        // Clearing the singleton makes applySubscribeState build a fresh SDK for this test's
        // application rather than reuse one an earlier test left in the JVM.
        SubscribeSdk.instance = null;
        SubscribeHelper.applySubscribeState(app, InitParams.newBuilder()
                .setConfigKey(new ConfigKey("1", 1)).setPublicKey("key").build());
        List<PurchaseState> results = new ArrayList<>();
        SubscribeHelper.launchSubscribe(app, SubscribeParams.builder()
                .withProvider(new SubscribeEvent(2) {
                    @Override
                    public CustomStyleRenderer createStyleRenderer(int styleId) {
                        // A null renderer is the case under test; the started intent must then
                        // carry showStyle 4.
                        return null;
                    }
                })
                .withReporter(results::add)
                .withTag("SubscribeAb.json")
                .withSource("SplashResources.json")
                .build());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(4, intent.getIntExtra("showStyle", 0));
        // setup runs the activity through create, start and resume; idling the main looper
        // afterwards lets work posted during setup run before the checks.
        SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Go VIP", ((TextView) page.findViewById(ViewIds.subscribe_title)).getText().toString());
        String[] prices = {"$1.99 / week", "$4.99 / month", "$29.99 / year"};
        for (int i = 0; i < 3; i++) {
            // The three price rows are expected in this order: week, month, year.
            assertEquals(prices[i], page.priceItems.get(i).titleView.getText().toString());
        }
        // Without a store the page says so and reports itself shown.
        assertEquals(StatusCode.BILLING_UNAVAILABLE.msg, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The uploaded list is copied before streaming so the check reads a fixed snapshot rather
        // than the live list.
        assertTrue(new ArrayList<>(StatisticsManager.uploaded).stream().anyMatch(l -> l.contains("sub_order_query")));

        page.onBackPressed();
        assertTrue(page.isFinishing());
        // get(0) means the close is the first state reported: the billing-unavailable path above
        // adds nothing to results.
        assertEquals(StatusCode.USER_CLOSED_SUBSCRIBE, results.get(0).getStatusCode());
        assertTrue(new ArrayList<>(StatisticsManager.uploaded).stream().anyMatch(l -> l.contains("sub_page_close")));
    }
}
