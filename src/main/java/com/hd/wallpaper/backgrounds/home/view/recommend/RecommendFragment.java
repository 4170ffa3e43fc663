/*
 * Shows a tabbed pager of module pages and keeps track of which page, and which module inside it,
 * should be opened or reported once data arrives. The presenter delivers tab names through
 * showList and a parent module through showItem, which builds OnlineStreamPagerAdapter from the
 * child modules; the adapter maps each module id to a page index and forwards scroll, ad and
 * upload calls to the OnlineStreamPage at that index. EventBus events drive the rest: a Dimension
 * event asks for a jump to a page and module, and an IntHolder event reports that a module
 * finished loading, which completes any pending jump and uploads the selected page after a delay.
 * pendingPageIndex, pendingModuleIndex and pendingModuleItem are the state shared by these paths,
 * and every delayed task is held in one CompositeDisposable that onDestroy cancels.
 */
package com.hd.wallpaper.backgrounds.home.view.recommend;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.view.HomeActivity;
import com.hd.wallpaper.backgrounds.home.view.OnlineStreamPage;
import com.torvetec.module.common.base.fragment.CommonFragment;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.ad.callback.AdContentView;
import app.ad.callback.HomeRecommendPresenter;
import app.ad.view.IntHolder;
import app.ad.view.list.ItemListView;
import app.ad.view.list.Dimension;
import app.empty.EventManager;
import app.util2.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.log.LogUtils;

public class RecommendFragment extends CommonFragment<AdContentView> implements ItemListView {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public OnlineStreamPagerAdapter pagerAdapter;

    //当前选中的页面下标
    public int pendingPageIndex = -1;
    //页面准备好之后跳转到指定的下标处
    public int pendingModuleIndex = -1;
    //待跳转页面内要跳转的模块位置
    public int pendingModuleItem;

    /**
     * Collects the timer subscriptions made by showItem, reloadCurrentPage and loadDataFinished so
     * that onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public AdContentView getPresenter() {
        return new HomeRecommendPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before release has found the views, so event handlers
        // may run while viewPager or pagerAdapter is still null; both handlers check for that.
        EventManager.getInstance().register(this);
    }

    @Override
    public void release() {
        // Every other method that touches tabLayout or viewPager depends on these lookups, which
        // is why showList returns early while tabLayout is null.
        tabLayout = rootView.findViewById(R.id.tablayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        // Keeps one page on each side of the current one attached, so neighbouring pages stay
        // instantiated.
        viewPager.setOffscreenPageLimit(1);
        // With the tabs bound to the pager, the TabLayout rebuilds its tabs from the adapter
        // whenever showItem sets a new one, replacing those added by showList.
        tabLayout.setupWithViewPager(viewPager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
            // Pushes the tab strip down by the status bar height on KitKat and later.
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
            tabLayout.setLayoutParams(layoutParams);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so that delayed uploads read the page the user is on when their timer
                // fires, not when it was scheduled.
                pendingPageIndex = position;
                // The adapter is null until showItem has run; once it exists, selecting a page
                // triggers both that page's upload and its ad load.
                if (pagerAdapter != null) {
                    pagerAdapter.uploadPageData(position);
                    pagerAdapter.loadAdForPage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void onReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onClose();
        }
    }

    @Override
    public void showList(List<ModuleDataBean> list) {
        // A null or empty list, or a call before release, leaves the current tabs untouched.
        if (list == null || list.isEmpty() || tabLayout == null) return;

        // Old tabs are cleared first so repeated deliveries do not pile up; one tab is added per
        // entry, in list order, labelled with its module name.
        tabLayout.removeAllTabs();
        for (ModuleDataBean tabEntry : list) {
            tabLayout.addTab(tabLayout.newTab().setText(tabEntry.getModuleName()));
        }
    }

    @Override
    public void showItem(ModuleDataBean moduleDataBean, int position) {
        this.pendingPageIndex = position;
        //首先缓存页面数据
        pagerAdapter = new OnlineStreamPagerAdapter(moduleDataBean.getChildmodules());
        viewPager.setAdapter(pagerAdapter);
        //延迟切换到选中页，再延迟上报该页数据
        disposables.add(Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Runs on the main thread 500 ms after setAdapter and reads pendingPageIndex
                    // at that moment, so a page selected in between wins. The nested timer uploads
                    // that page 1000 ms later on the io scheduler: showItem(bean, 2) opens page 2
                    // at about 0.5 s and uploads it at about 1.5 s.
                    viewPager.setCurrentItem(pendingPageIndex);
                    disposables.add(Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io())
                            .subscribe(aLong1 -> {
                                if (pagerAdapter != null) {
                                    pagerAdapter.uploadPageData(pendingPageIndex);
                                }
                            }));
                }));
    }

    @Override
    public void onRetryClick() {
        // The loading view stays until an IntHolder event reaches loadDataFinished and calls
        // showContent.
        showLoadingView();
        presenter.onShow();
    }

    /**
     * Uploads whichever page is selected one second from now, on the io scheduler; does nothing if
     * no adapter exists by then.
     */
    public void reloadCurrentPage() {
        disposables.add(Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io())
                .subscribe(aLong1 -> {
                    if (pagerAdapter != null) {
                        pagerAdapter.uploadPageData(pendingPageIndex);
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpToModule(Dimension dimension) {
        if (dimension == null) return;
        if (viewPager != null) {
            // dimension.width is used as a one-based page number and dimension.height as the
            // module position inside that page: width 3 and height 5 select page 2 and ask it to
            // jump to module 5.
            viewPager.setCurrentItem(dimension.width - 1);
            if (pagerAdapter != null) {
                pagerAdapter.scrollToModule(dimension.width - 1, dimension.height);
            }
        }
        // The target is stored even after the immediate jump, so loadDataFinished repeats it when
        // the module at that index reports that it has loaded.
        pendingModuleIndex = dimension.width - 1;
        pendingModuleItem = dimension.height;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadDataFinished(IntHolder intHolder) {
        if (intHolder != null) {
            // Any non-null load event ends the loading state started by onRetryClick.
            showContent();
        }
        if (pendingModuleIndex != -1 && pagerAdapter != null) {
            // The event value is turned into a string key, the same form the adapter builds from
            // module ids; an id the adapter does not know gives -1 and never matches, because -1
            // is excluded by the check above.
            if (pagerAdapter.indexOfModule(intHolder.value + "") == pendingModuleIndex) {
                viewPager.setCurrentItem(pendingModuleIndex);
                // The pending target is cleared only when a non-zero module position was
                // requested; with position 0 the page is selected but the target stays, so a later
                // load event for that page selects it again.
                if (pendingModuleItem != 0) {
                    pagerAdapter.scrollToModule(pendingModuleIndex, pendingModuleItem);
                    pendingModuleIndex = -1;
                    pendingModuleItem = 0;
                }
            }
        }
        // Uploads are scheduled only while HomeActivity reports this fragment as its current one,
        // so loads that finish while another fragment is shown do not report.
        if (getActivity() != null
                && getActivity() instanceof HomeActivity
                && ((HomeActivity) getActivity()).currentFragment == this) {
            //加载完成的是当前选中页时，延迟上报该页数据
            if (pendingPageIndex != -1 && pagerAdapter != null) {
                // Only the load event for the selected page schedules an upload, one second later
                // on the io scheduler.
                if (pagerAdapter.indexOfModule(intHolder.value + "") == pendingPageIndex) {
                    disposables.add(Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io())
                            .subscribe(aLong1 -> {
                                if (pagerAdapter != null) {
                                    pagerAdapter.uploadPageData(pendingPageIndex);
                                }
                            }));
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all pending timers so none reach the adapter after destruction; anything added
        // to a disposed CompositeDisposable is disposed at once.
        disposables.dispose();
        EventManager.getInstance().unregister(this);
    }

    /**
     * Owns one OnlineStreamPage per child module, all created up front in the constructor;
     * instantiateItem and destroyItem only attach and detach these views, so each page keeps its
     * state while off screen.
     */
    public class OnlineStreamPagerAdapter extends PagerAdapter {

        public List<View> pageViews;
        /**
         * Keys are module ids as text, the same form loadDataFinished builds with value + "".
         */
        public Map<String, Integer> pageIndexById = new HashMap<>();

        public OnlineStreamPagerAdapter(List<ModuleDataBean> moduleData) {
            if (moduleData != null) {
                pageViews = new ArrayList<>();
                for (int i = 0; i < moduleData.size(); i++) {
                    // If two modules share an id, the later position overwrites the earlier one,
                    // so indexOfModule returns the last page with that id.
                    pageIndexById.put(moduleData.get(i).getModuleId() + "", i);
                    // Each page gets the fragment's context and its module id, and is flagged when
                    // getFirstScreen() equals 1.
                    OnlineStreamPage page = new OnlineStreamPage(context, moduleData.get(i).getModuleId(), moduleData.get(i).getFirstScreen() == 1);
                    pageViews.add(page);
                }
            } else {
                // With null data pageViews stays null, getCount returns 0 and the page helpers
                // below do nothing.
                LogUtils.logTrace("HomeActivity", "OnlineStreamPagerAdapter数据为空");
            }


        }

        /**
         * Returns -1 when moduleId is not one of the ids passed to the constructor.
         */
        public int indexOfModule(String moduleId) {
            Integer index = pageIndexById.get(moduleId);
            return index == null ? -1 : index;
        }

        public void scrollToModule(int page, int module) {
            // An index at or past the page count is ignored rather than thrown on.
            if (pageViews != null && pageViews.size() > page)
                ((OnlineStreamPage) pageViews.get(page)).jumoToModule(module);
        }

        public void loadAdForPage(int page) {
            if (pageViews != null && pageViews.size() > page)
                ((OnlineStreamPage) pageViews.get(page)).loadAd();
        }

        public void uploadPageData(int page) {
            if (pageViews != null && pageViews.size() > page)
                ((OnlineStreamPage) pageViews.get(page)).uploadWpF000();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews and is reattached as is by
            // instantiateItem.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pageViews.get(position);
            container.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == o;
        }
    }


}
