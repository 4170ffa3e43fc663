/*
 * Runs OnlineStreamPage under Robolectric against the stub server and the test ad network. One
 * test checks that a native ad row is placed inside the feed, not at its top. The other scrolls a
 * two-page feed and checks that no ad object is listed twice.
 */
package app.ad.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpaper.backgrounds.home.view.OnlineStreamPage;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ad.model.network.FacebookNativeAd;
import app.ad.presenter2.AdTests;
import app.net.request.ApiConfig;
import host.Waits;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowAdPresenterTest {

    @Test
    public void theCategoryFeedGetsANativeAdBetweenItsRows() {
        // The stub server and AdTests are started before the page is built, since the page loads
        // its feed and ads from them.
        StubServer.start();
        AdTests.start();
        Activity home = Robolectric.setupActivity(Activity.class);
        // As CategoryFragment builds its page.
        OnlineStreamPage page = new OnlineStreamPage(home, ApiConfig.cloudIdSecond);
        home.setContentView(page);
        page.loadAd();
        // The test idles until a row with layout 100 appears; the assertions below show that row
        // carries the ad.
        AdTests.idleUntil(() -> page.mData != null && page.mData.stream().anyMatch(row -> row.getModuleLayout() == 100));
        ModuleDataBean ad = page.mData.stream().filter(row -> row.getModuleLayout() == 100).findFirst().get();
        // An index above 0 means at least one content row comes before the ad.
        assertTrue(page.mData.indexOf(ad) > 0);
        assertTrue(ad.getAdDataBean() instanceof FacebookNativeAd);
    }

    /** The ads the page's rows and cells carry, one entry per carrier. */
    static List<Object> ads(OnlineStreamPage page) {
        List<Object> ads = new ArrayList<>();
        for (ModuleDataBean row : page.mData) {
            if (row.getAdDataBean() != null) {
                ads.add(row.getAdDataBean());
            }
            // A row with null contents counts as having no cells.
            for (ContentBean cell : row.getContents() == null ? new ArrayList<ContentBean>() : row.getContents()) {
                if (cell.getAdDataBean() != null) {
                    ads.add(cell.getAdDataBean());
                }
            }
        }
        return ads;
    }

    /** Scrolling a feed to its next page after its ads are placed shows each ad once, not twice. */
    @Test
    public void theNextPageShowsEachPlacedAdOnce() {
        StubServer.start();
        AdTests.start();
        Activity home = Robolectric.setupActivity(Activity.class);
        // Popular has two pages; the second brings Collections (310007).
        OnlineStreamPage page = new OnlineStreamPage(home, 300002);
        home.setContentView(page);
        page.loadAd();
        Waits.await(() -> page.mData != null && !ads(page).isEmpty());
        RecyclerView list = page.mRecyclerView;
        Waits.await(() -> {
            // The test scrolls only when the list is idle and can still move down; the condition
            // is checked again on each poll until the second page shows.
            if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.canScrollVertically(1)) {
                list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            // Shown once the page has drawn its rows again.
            return page.mAdapter.mDisplayItems.stream().anyMatch(row -> row.getModuleId() == 310007);
        });
        List<Object> ads = ads(page);
        // A smaller set than list means the same ad object was collected twice; the list is
        // printed on failure.
        assertEquals(ads.toString(), new HashSet<>(ads).size(), ads.size());
    }
}
