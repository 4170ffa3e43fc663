package app.ad.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnenor.ad.bean.BaseAdBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ad.model.network.FacebookNativeAd;
import app.ad.presenter2.AdTests;
import app.ad.view.WallpaperListView;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowAdPresenterTest {
    List<ModuleDataBean> drawn;

    final WallpaperListView feed = new WallpaperListView() {
        @Override
        public void showData(List<ModuleDataBean> moduleDataBeans) {
            drawn = moduleDataBeans;
        }

        @Override
        public void noMoreData() {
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

        @Override
        public void loadAdFail() {
        }

        @Override
        public void onAdLoaded(BaseAdBean adBean) {
        }

        @Override
        public void onAdClosed(Object ad) {
        }

        @Override
        public void onAdClicked(Object ad) {
        }
    };

    @Before
    public void setUp() {
        AdTests.start();
    }

    @Test
    public void aNativeAdGoesBetweenTheFeedRows() {
        InfoFlowAdPresenter presenter = new InfoFlowAdPresenter(feed, RuntimeEnvironment.getApplication(), 0, true);
        for (int i = 0; i < 3; i++) {
            ModuleDataBean row = new ModuleDataBean();
            presenter.moduleList.add(row);
            presenter.dataList.add(row);
        }
        presenter.loadAd();
        AdTests.idleUntil(() -> drawn != null);
        assertEquals(4, drawn.size());
        assertEquals(100, drawn.get(1).getModuleLayout());
        assertTrue(drawn.get(1).getAdDataBean() instanceof FacebookNativeAd);
    }
}
