package app.analytics;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Analytics.trackEvent2("", null);
        assertEquals(2, AppsFlyerLib.getInstance().events.size());
        assertEquals("59_subscribe", AppsFlyerLib.getInstance().events.get(0));
        assertEquals("af_purchase {af_content_id=GPA.1, af_content_type=sub}", AppsFlyerLib.getInstance().events.get(1));
    }
}
