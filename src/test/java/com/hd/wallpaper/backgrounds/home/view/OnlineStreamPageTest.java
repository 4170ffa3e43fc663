package com.hd.wallpaper.backgrounds.home.view;

import static host.Waits.await;
import static com.hd.wallpaper.backgrounds.HomeTests.home;
import static com.hd.wallpaper.backgrounds.HomeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.hd.wallpaper.backgrounds.HomeTests;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.category.bean.CategoryDetailBean;
import com.hd.wallpaper.backgrounds.home.view.category.CategoryFragment;
import com.hd.wallpaper.backgrounds.home.view.recommend.RecommendFragment;
import com.hd.wallpaper.backgrounds.home.view.vip.VipFragment;
import com.hd.wallpaper.backgrounds.home.widget.AutoRollBannerView;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.CompletiveDesignerViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.GridItemViewHolder;
import com.sun.net.httpserver.HttpServer;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import app.empty.EventManager;
import app.eventbus.model.Flag;
import app.net.request.ApiConfig;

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
        assertTrue(new ArrayList<>(StubServer.requests).stream().anyMatch(r -> r.contains("/module/105005")));

        // auto-roll-banner: the banner row turns by itself; a grid row opens the detail.
        AutoRollBannerView banner = HomeTests.find(page, AutoRollBannerView.class);
        int first = banner.mViewPager.getCurrentItem();
        await(() -> banner.mViewPager.getCurrentItem() != first);
        int grid = 0;
        while (page.mAdapter.getItemViewType(grid) != 8) {
            grid++;
        }
        int lake = grid;
        page.mRecyclerView.scrollToPosition(lake);
        ShadowLooper.idleMainLooper();
        // The first grid cell, 1001 Lake, is new to the store: its mark goes once it is opened.
        await(() -> newMark(page, lake).getVisibility() == View.VISIBLE);
        page.mRecyclerView.findViewHolderForAdapterPosition(lake).itemView.performClick();
        assertTrue(nextStarted().endsWith("WallPaperDetialActivity"));
        await(() -> newMark(page, lake).getVisibility() == View.GONE);
    }

    static View newMark(OnlineStreamPage page, int position) {
        return ((GridItemViewHolder) page.mRecyclerView.findViewHolderForAdapterPosition(position)).newView;
    }

    static boolean shows(OnlineStreamPage page, int moduleId) {
        return page.mAdapter.mDisplayItems.stream().anyMatch(row -> row != null && row.getModuleId() == moduleId);
    }

    /** Scrolls as a user does until the end of the list shows and it rests (in-feed ads may join meanwhile). */
    static void scrollToEnd(OnlineStreamPage page) {
        await(() -> {
            boolean idle = page.mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
            if (idle && page.mRecyclerView.canScrollVertically(1)) {
                page.mRecyclerView.smoothScrollToPosition(page.mAdapter.getItemCount() - 1);
            }
            return idle && !page.mRecyclerView.canScrollVertically(1);
        });
    }

    /** Requests for the Popular page's given page since request number from. */
    static long asked(int from, String page) {
        synchronized (StubServer.requests) {
            return StubServer.requests.subList(from, StubServer.requests.size()).stream()
                    .filter(r -> r.contains("/module/300002?") && r.contains("pageId=" + page)).count();
        }
    }

    /** online-stream-feed: the end of the list asks for the next page, up to the last; a VIP change reloads the first. */
    @Test
    public void endOfListPagesAndVipChangeReloads() throws InterruptedException {
        HomeActivity home = home(new Intent());
        int from = StubServer.requests.size();
        RecommendFragment recommend = (RecommendFragment) home.currentFragment;
        await(() -> recommend.pagerAdapter != null);
        recommend.viewPager.setCurrentItem(1);
        OnlineStreamPage popular = (OnlineStreamPage) recommend.pagerAdapter.pageViews.get(1);
        rowTypes(popular);
        assertFalse(shows(popular, 310007));
        scrollToEnd(popular);
        // Page 2 brings the third module, Collections.
        await(() -> shows(popular, 310007));
        assertEquals(1, asked(from, "2"));
        // Page 2 of 2 was the last: the end of the list asks no more.
        popular.mRecyclerView.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        scrollToEnd(popular);
        // A request would have reached the server by now.
        Thread.sleep(500);
        assertEquals(0, asked(from, "3"));

        long firstAsked = asked(from, "1");
        EventManager.getInstance().post(new Flag(true));
        assertEquals(4, popular.getPageState());
        await(() -> popular.getPageState() == 1);
        assertEquals(firstAsked + 1, asked(from, "1"));
        assertFalse(shows(popular, 310007));
    }

    /** online-stream-feed: a banner's link routes its click (web page, tags, purchase, tab, store); one without opens the detail. */
    @Test
    public void bannerLinksRouteClicks() {
        HomeActivity home = home(new Intent());
        RecommendFragment recommend = (RecommendFragment) home.currentFragment;
        await(() -> recommend.pagerAdapter != null);
        OnlineStreamPage page = (OnlineStreamPage) recommend.pagerAdapter.pageViews.get(0);
        rowTypes(page);
        AutoRollBannerView banner = HomeTests.find(page, AutoRollBannerView.class);
        banner.mListener.onBannerClick(0);
        assertTrue(nextStarted().endsWith("TorvetecWebActivity"));
        banner.mListener.onBannerClick(1);
        Intent tags = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1,2", tags.<CategoryDetailBean>getParcelableExtra("CategoryDetailActivity_KEY_DATA").getId());
        banner.mListener.onBannerClick(2);
        assertTrue(nextStarted().contains("Subs"));
        banner.mListener.onBannerClick(3);
        ShadowLooper.idleMainLooper();
        assertEquals(1, recommend.viewPager.getCurrentItem());
        banner.mListener.onBannerClick(4);
        assertTrue(nextStarted().contains("details?id=com.example.other"));
        banner.mListener.onBannerClick(5);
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

    /** completive-designer: each of the designer's four previews shows its own badges (here only the third is VIP, only the fourth new). */
    @Test
    public void designerCardBadgesFollowTheirOwnResources() throws IOException {
        String base = StubServer.start();
        // The stand-in serves no designers, so a server of the test's own answers this one module.
        String w = "{\"preview\":\"" + base + "/media/wallpaper/";
        byte[] json = ("{\"data\":{\"900000\":{\"moduleId\":900000,\"dataType\":1,\"layout\":1,\"pageid\":1,\"pages\":1,"
                + "\"childmodules\":[{\"moduleId\":900001}]},\"900001\":{\"moduleId\":900001,\"dataType\":2,\"layout\":19,"
                + "\"designers\":[{\"name\":\"Ada\",\"resourceList\":[" + w + "1001\"}," + w + "1002\"},"
                + w + "1007\",\"chargetype\":1}," + w + "1003\",\"newStatus\":1}]}]}}}").getBytes(StandardCharsets.UTF_8);
        HttpServer designers = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        designers.createContext("/", ex -> {
            ex.sendResponseHeaders(200, json.length);
            ex.getResponseBody().write(json);
            ex.close();
        });
        designers.start();
        ApiConfig.baseUrl = "http://127.0.0.1:" + designers.getAddress().getPort();
        try {
            // As host.Feed builds a module's page (Feed itself would point the app back at the stand-in).
            Activity activity = Robolectric.setupActivity(Activity.class);
            OnlineStreamPage page = new OnlineStreamPage(activity, 900000);
            activity.setContentView(page, new ViewGroup.LayoutParams(-1, -1));
            await(() -> page.mRecyclerView.findViewHolderForAdapterPosition(0) instanceof CompletiveDesignerViewHolder);
            View card = page.mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(View.GONE, card.findViewById(R.id.iv_vip2).getVisibility());
            assertEquals(View.VISIBLE, card.findViewById(R.id.iv_vip3).getVisibility());
            assertEquals(View.GONE, card.findViewById(R.id.iv_new3).getVisibility());
            assertEquals(View.VISIBLE, card.findViewById(R.id.iv_new4).getVisibility());
        } finally {
            ApiConfig.baseUrl = base;
            designers.stop(0);
        }
    }
}
