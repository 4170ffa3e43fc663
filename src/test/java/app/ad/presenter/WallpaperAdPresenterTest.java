package app.ad.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.calnenor.ad.bean.BaseAdBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.model.network.FacebookBannerAd;
import app.ad.presenter2.AdTests;
import app.ad.provider.BannerAdManager;
import app.ad.view.AdView2;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAdPresenterTest {
    final List<BaseAdBean> shown = new ArrayList<>();
    int contentShown;

    final AdView2 home = new AdView2() {
        @Override
        public void showContent2() {
            contentShown++;
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public boolean canShowAd() {
            return false;
        }

        @Override
        public void showAdBean(BaseAdBean adBean) {
            shown.add(adBean);
        }

        @Override
        public void showToast(String text) {
        }

        @Override
        public void showEmptyView() {
        }

        @Override
        public void showErrorView(int errorCode, String errorMessage) {
        }

        @Override
        public void showLoadingView() {
        }
    };

    @Before
    public void setUp() {
        AdTests.start();
        BannerAdManager.sInstance = null;
    }

    @Test
    public void homeShowsTheBottomBannerAndAFreshOneAfterAClick() {
        WallpaperAdPresenter presenter = new WallpaperAdPresenter(home);
        presenter.start();
        AdTests.idleUntil(() -> !shown.isEmpty());
        FacebookBannerAd banner = (FacebookBannerAd) shown.get(0);
        banner.getAdView().getChildAt(0).performClick();
        AdTests.idleUntil(() -> shown.size() > 1);
        assertEquals(1, contentShown);
        assertTrue(shown.get(1) instanceof FacebookBannerAd);
        assertNotSame(banner, shown.get(1));
    }
}
