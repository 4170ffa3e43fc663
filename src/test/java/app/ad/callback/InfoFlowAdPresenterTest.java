package app.ad.callback;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hd.wallpaper.backgrounds.home.view.OnlineStreamPage;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.model.network.FacebookNativeAd;
import app.ad.presenter2.AdTests;
import app.net.request.ApiConfig;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowAdPresenterTest {

    @Test
    public void theCategoryFeedGetsANativeAdBetweenItsRows() {
        StubServer.start();
        AdTests.start();
        Activity home = Robolectric.setupActivity(Activity.class);
        // As CategoryFragment builds its page.
        OnlineStreamPage page = new OnlineStreamPage(home, ApiConfig.cloudIdSecond);
        home.setContentView(page);
        page.loadAd();
        AdTests.idleUntil(() -> page.mData != null && page.mData.stream().anyMatch(row -> row.getModuleLayout() == 100));
        ModuleDataBean ad = page.mData.stream().filter(row -> row.getModuleLayout() == 100).findFirst().get();
        assertTrue(page.mData.indexOf(ad) > 0);
        assertTrue(ad.getAdDataBean() instanceof FacebookNativeAd);
    }
}
