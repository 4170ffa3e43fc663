package com.hd.wallpaper.backgrounds.home.view;

import static com.hd.wallpaper.backgrounds.HomeTests.await;
import static com.hd.wallpaper.backgrounds.HomeTests.home;
import static com.hd.wallpaper.backgrounds.HomeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hd.wallpaper.backgrounds.HomeTests;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.view.category.CategoryFragment;
import com.hd.wallpaper.backgrounds.home.view.recommend.RecommendFragment;
import com.hd.wallpaper.backgrounds.home.view.vip.VipFragment;
import com.hd.wallpaper.backgrounds.home.widget.AutoRollBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineStreamPageTest {

    static Set<Integer> rowTypes(OnlineStreamPage page) {
        await(() -> page.mAdapter != null && page.mAdapter.getItemCount() > 0);
        Set<Integer> types = new TreeSet<>();
        for (int i = 0; i < page.mAdapter.getItemCount(); i++) {
            types.add(page.mAdapter.getItemViewType(i));
        }
        return types;
    }

    /** recommend-tab, online-stream-feed: module 105005 gives one tab and page per child, with the server's rows. */
    @Test
    public void recommendTabShowsTheServersFeed() {
        HomeActivity home = home(new Intent());
        RecommendFragment recommend = (RecommendFragment) home.currentFragment;
        await(() -> recommend.pagerAdapter != null);
        assertEquals(2, recommend.tabLayout.getTabCount());
        assertEquals("Featured", recommend.tabLayout.getTabAt(0).getText().toString());
        OnlineStreamPage page = (OnlineStreamPage) recommend.pagerAdapter.pageViews.get(0);
        assertEquals(300001, page.mModuleId);
        assertTrue(rowTypes(page).containsAll(Arrays.asList(-1, 6, 7, 8)));
        assertTrue(StubServer.requests.stream().anyMatch(r -> r.contains("/module/105005")));

        // auto-roll-banner: the banner row turns by itself; a grid row opens the detail.
        AutoRollBannerView banner = HomeTests.find(page, AutoRollBannerView.class);
        int first = banner.mViewPager.getCurrentItem();
        await(() -> banner.mViewPager.getCurrentItem() != first);
        int grid = 0;
        while (page.mAdapter.getItemViewType(grid) != 8) {
            grid++;
        }
        page.mRecyclerView.scrollToPosition(grid);
        ShadowLooper.idleMainLooper();
        page.mRecyclerView.findViewHolderForAdapterPosition(grid).itemView.performClick();
        assertTrue(nextStarted().endsWith("WallPaperDetialActivity"));
    }

    /** category-tab and vip-tab: their pages load 105007 and 105009; the VIP tab prompts once and offers the purchase. */
    @Test
    public void categoryAndVipTabs() {
        VipFragment.hasShownSubsPrompt = false;
        HomeActivity home = home(new Intent());
        home.indicator.mCategoryBtn.performClick();
        ShadowLooper.idleMainLooper();
        OnlineStreamPage category = ((CategoryFragment) home.currentFragment).onlineStreamPage;
        assertEquals(105007, category.mModuleId);
        assertTrue(!rowTypes(category).isEmpty());

        home.indicator.mVipBtn.performClick();
        ShadowLooper.idleMainLooper();
        VipFragment vip = (VipFragment) home.currentFragment;
        assertTrue(VipFragment.hasShownSubsPrompt);
        assertEquals(105009, vip.streamPage.mModuleId);
        assertTrue(!rowTypes(vip.streamPage).isEmpty());
        vip.commonHeader.findViewById(R.id.btn_container).performClick();
        assertTrue(nextStarted().contains("Subs"));
    }
}
