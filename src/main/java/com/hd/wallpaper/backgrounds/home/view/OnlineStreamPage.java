/*
 * A pull-to-refresh page that shows one home-screen module's content as a 6-column grid and acts
 * as the view for an InfoFlowAdPresenter. The presenter pushes data and states back through
 * showData, showErrorView, showEmptyView and showLoadingView. The inner adapter flattens each
 * grid-type module into a title row plus one row per content (ads become type 100), and the scroll
 * listener, span lookup and item decoration all read types from it. Scroll-idle events and
 * uploadWpF000 report the visible map ids, grouped by module id. The page registers with
 * EventManager on construction and must be released with destroy(), which unregisters it and
 * destroys the presenter.
 */
package com.hd.wallpaper.backgrounds.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.calnenor.ad.bean.BaseAdBean;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.category.bean.CategoryDetailBean;
import com.hd.wallpaper.backgrounds.category.view.CategoryDetailActivity;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.AdViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.BtnHorizontalViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.CompletiveDesignerViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.DesignerHorizontalViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.GridItemViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.OnlineStreamViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.OriginalDesignerWallpaperViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.RollBannerViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.SlideBannerViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.TitleViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.WaterfallViewHolder;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.hd.wallpaper.backgrounds.web.TorvetecWebActivity;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.DesignerBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.view.widget.multistate.MultiStateLayout;

import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.util2.ScreenUtils;
import app.util.log.LogUtils;
import app.net.request.ApiConfig;
import app.empty.EventManager;
import app.eventbus.model.Flag;
import app.router.RouterHelper;
import app.ad.callback.AdViewCallback;
import app.ad.callback.InfoFlowAdPresenter;
import app.ad.view.IntHolder;
import app.ad.view.WallpaperListView;
import app.ad.view.list.Dimension;
import app.home.factory.ViewHolderFactory;
import app.home.factory.ViewHolderFactoryProvider;
import app.util.WallpaperUrls;
import app.util.PackageUtils;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Itself a SwipeRefreshLayout, so the inflated MultiStateLayout added in initView is its single
 * scrolling child. Pulling down is only allowed while the list sits at its top, which the
 * onScrolled handler enforces.
 */
public class OnlineStreamPage extends SwipeRefreshLayout implements WallpaperListView {
    /**
     * Root inflated in initView; null until setData has run, and the show*View methods return
     * early while it is null.
     */
    public MultiStateLayout mMultiStateLayout;

    /**
     * The rv_tab list inside mMultiStateLayout; it uses a 6-span GridLayoutManager whose spans
     * come from the adapter's view types.
     */
    public RecyclerView mRecyclerView;

    /**
     * Picks the layout in initView, is passed to the presenter, and is posted in IntHolder events;
     * cloudIdSecond and cloudIdThird get special handling in the show*View methods.
     */
    public int mModuleId;

    /**
     * Created on the first showData call, so it is null before data arrives; loadAd and
     * uploadWpF000 check it.
     */
    public OnlineStreamRecyclerViewAdapter mAdapter;

    /**
     * Built once in setData, with this page as its view; set back to null by destroy().
     */
    public AdViewCallback mPresenter;

    /**
     * The latest module list from showData; jumoToModule searches it, and loadAd treats null as
     * "data not loaded yet".
     */
    public List<ModuleDataBean> mData;

    // 数据加载完成后是否需要加载广告
    public boolean isLoadAdWhenDataLoaded;

    /**
     * Passed to the presenter's constructor, so it must be assigned before setData runs, as the
     * four-argument constructor does.
     */
    public boolean mIsFirstScreen;

    /**
     * Delegates to the attribute constructor, so no module is set; setData(moduleId) has to be
     * called before the page shows anything.
     */
    public OnlineStreamPage(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Only registers for events; the view tree and presenter are built later by setData.
     */
    public OnlineStreamPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        EventManager.getInstance().register(this);
    }

    /**
     * Builds the view and presenter at once for the given module; mIsFirstScreen keeps its default
     * of false.
     */
    public OnlineStreamPage(@NonNull Context context, int moduleId) {
        super(context);
        setData(moduleId);
        EventManager.getInstance().register(this);
    }

    /**
     * mIsFirstScreen is assigned before setData because setData hands it to the new presenter.
     */
    public OnlineStreamPage(@NonNull Context context, int moduleId, boolean isFirstScreen) {
        super(context);
        mIsFirstScreen = isFirstScreen;
        setData(moduleId);
        EventManager.getInstance().register(this);
    }

    /**
     * True once the list can no longer scroll down. It is set on scroll idle and cleared in
     * onScrolled when downward scrolling is possible again; while true, idle events skip the
     * visible-item report.
     */
    public boolean mIsBottom;

    /**
     * Builds the view tree for mModuleId, so setData must assign the id first. The choice of
     * layout, span sizes, spacing, scroll handling and refresh trigger are all wired up here.
     */
    private void initView() {
        // Descendants of the page never take focus.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The cloudIdThird module inflates its own layout; every other module uses the shared one.
        // Both must hold a MultiStateLayout root with an rv_tab list.
        if (mModuleId != ApiConfig.cloudIdThird) {
            mMultiStateLayout = (MultiStateLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_online_stream_page, null);
         } else {
            mMultiStateLayout = (MultiStateLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_online_stream_page_vip, null);
        }
        if (mMultiStateLayout != null) {
            mRecyclerView = mMultiStateLayout.findViewById(R.id.rv_tab);
            // Six spans, so that both a two-per-row cell (span 3) and a three-per-row cell (span
            // 2) divide the row evenly.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6, RecyclerView.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            // Zero durations make change, add and move updates, such as the notifyItemRangeChanged
            // after a like, apply without animation.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
            mRecyclerView.getItemAnimator().setAddDuration(0);
            mRecyclerView.getItemAnimator().setMoveDuration(0);
            // Spacing depends on view type and on the cell's column, found from its content index.
            // Two-column types get 10dp on the outer edge and 5dp on the inner one; three-column
            // type 10 gets 10/3, 7/7 or 3/10 dp by column. The first row of cells has no top gap,
            // and title rows (-1) get 18dp above and 12dp below.
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Reads the type from the adapter, so mAdapter must already exist; the
                    // decoration runs only after showData has set it.
                    int itemViewType = mAdapter.getItemViewType(parent.getChildLayoutPosition(view));
                    if (itemViewType == 8 || itemViewType == 9 ||
                            itemViewType == 12 || itemViewType == 13
                            || itemViewType == 11) {
                        // Index among the module's non-ad contents. For example, i = 3 gives i / 2
                        // = 1, so top is 10dp, and i % 2 = 1 puts the cell in the right column
                        // with 5dp left and 10dp right.
                        int i = mAdapter.getContentIndex(parent.getChildLayoutPosition(view));
                        // i / 2 is 0 only for i = 0 and 1, which makes up the first row of two
                        // cells.
                        if (i / 2 == 0) {
                            outRect.top = ScreenUtils.dpToPx(0.0F);
                        } else {
                            outRect.top = ScreenUtils.dpToPx(10.0F);
                        }
                        if (i % 2 == 0) {
                            outRect.left = ScreenUtils.dpToPx(10.0F);
                            outRect.right = ScreenUtils.dpToPx(5.0F);
                        } else {
                            outRect.left = ScreenUtils.dpToPx(5.0F);
                            outRect.right = ScreenUtils.dpToPx(10.0F);
                        }
                    } else if (itemViewType == 10) {
                        // Three-per-row variant. For example, i = 4 gives i / 3 = 1, so top is
                        // 10dp, and j = 4 % 3 = 1 is the middle column, padded 7dp on each side.
                        int i = mAdapter.getContentIndex(parent.getChildLayoutPosition(view));
                            if (i / 3 == 0) {
                                outRect.top = ScreenUtils.dpToPx(0.0F);
                            } else {
                                outRect.top = ScreenUtils.dpToPx(10.0F);
                            }
                            int j = i % 3;
                            if (j==0) {
                                outRect.right = ScreenUtils.dpToPx(3.0F);
                                outRect.left = ScreenUtils.dpToPx(10.0F);
                            } else if (j==1) {
                                outRect.right = ScreenUtils.dpToPx(7.0F);
                                outRect.left = ScreenUtils.dpToPx(7.0F);
                            } else if(j==2){
                                outRect.left = ScreenUtils.dpToPx(3.0F);
                                outRect.right = ScreenUtils.dpToPx(10.0F);
                            }
                    } else if (itemViewType == -1) {
                        // Title rows created by rebuildItems: 18dp above and 12dp below the
                        // heading, no side insets.
                        outRect.top = ScreenUtils.dpToPx(18.0F);
                        outRect.left = 0;
                        outRect.bottom = ScreenUtils.dpToPx(12.0F);
                        outRect.right = 0;
                    } else if(itemViewType==6){
                        outRect.top = ScreenUtils.dpToPx(18.0F);
                        outRect.bottom = 0;
                        outRect.left = 0;
                        outRect.right = 0;
                    } else if (itemViewType == 100) {
                        // Ad rows (type 100) take the full width, inset 10dp on the top, left and
                        // right.
                        outRect.top = ScreenUtils.dpToPx(10.0F);
                        outRect.left = ScreenUtils.dpToPx(10.0F);
                        outRect.right = ScreenUtils.dpToPx(10.0F);
                        outRect.bottom = 0;
                    } else {
                        outRect.top = ScreenUtils.dpToPx(18.0F);
                        outRect.bottom = 0;
                        outRect.left = 0;
                        outRect.right = 0;
                    }
                }

            });
            // Two-column types span 3 of 6 spans, type 10 spans 2 (three per row), and every other
            // type fills the whole row. For example, a type 9 module with 4 contents lays out as a
            // full-width title followed by two rows of two.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The type comes from mAdapter, which layout only queries once showData has
                    // attached it.
                    int itemViewType = mAdapter.getItemViewType(position);
                    if (itemViewType == 8 || itemViewType == 9 ||
                            itemViewType == 12 || itemViewType == 13
                          || itemViewType == 11) {
                        return 3;
                    }
                    if (itemViewType == 10) {
                        return 2;
                    } else {
                        return 6;
                    }
                }
            });
            // RecyclerView滚动事件
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LogUtils.logTrace("dev","recyclerView.height="+mRecyclerView.getHeight());
                    // All of this runs only when scrolling comes to rest, not on every frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 下拉刷新控件启用状态下不统计数据
                        if (!isEnabled()&&!mIsBottom) {
                            // isEnabled() is false whenever the list is scrolled away from the
                            // top, as onScrolled sets it, so the report runs for positions below
                            // the top and is skipped once the bottom has already been reached.
                            mAdapter.reportVisibleItems(layoutManager);
                        }
                        // The bottom flag is set after the report, so the idle event that first
                        // reaches the bottom still reports.
                        if(!mRecyclerView.canScrollVertically(1)){
                            mIsBottom=true;
                        }
                        // The last adapter position is on screen, so the presenter is asked to
                        // hide its ad.
                        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                            if (mPresenter != null) {
                                mPresenter.hideAd();
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The swipe-refresh gesture is enabled only while the list cannot scroll
                    // further up, so a pull in mid-list scrolls the list instead of starting a
                    // refresh.
                    boolean canScroolTop = mRecyclerView.canScrollVertically(-1);
                    LogUtils.logTrace("dev","canScroolTop="+canScroolTop);
                    if (!canScroolTop) {
                        setEnabled(true);
                    } else {
                        setEnabled(false);
                    }
                    // Clears the bottom flag as soon as more content lies below, which lets the
                    // next idle event report again.
                    if(mRecyclerView.canScrollVertically(1)){
                        mIsBottom=false;
                    }
                }
            });
            addView(mMultiStateLayout);
            // A pull of 300 pixels is needed to start a refresh.
            setDistanceToTriggerSync(300);
            // A refresh asks the presenter to reload. The spinner is stopped by showData or
            // showErrorView, both of which call setRefreshing(false).
            setOnRefreshListener(() -> {
                if (mPresenter != null) {
                    mPresenter.refreshAd();
                }
            });
        }
    }

    /**
     * Call when the page is discarded. It unregisters from EventManager, which the constructors
     * registered with, and destroys the presenter. Because mPresenter becomes null, the guarded
     * callbacks do nothing afterwards.
     */
    public void destroy() {
        EventManager.getInstance().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

    /**
     * Returns the MultiStateLayout state, or 0 before initView has built it.
     */
    public int getPageState() {
        return mMultiStateLayout == null ? 0 : mMultiStateLayout.getState();
    }

    /**
     * Scrolls to the first row of the module with the given id. The module must appear in mData,
     * otherwise only a failure is logged. The scroll waits 1500 ms and then searches the flattened
     * display items.
     */
    public void jumoToModule(int moduleId) {
        if (mData != null) {
            for (ModuleDataBean bean : mData) {
                if (bean != null && bean.getModuleId() == moduleId) {
                    // A main-looper Handler, so the delayed scroll touches the RecyclerView on the
                    // UI thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        // If no display item matches when the delay ends, position stays 0 and the
                        // list scrolls to its top.
                        int position = 0;
                        for (int i = 0; i < mAdapter.mDisplayItems.size(); i++) {
                            if (mAdapter.mDisplayItems.get(i) != null && mAdapter.mDisplayItems.get(i).getModuleId() == moduleId) {
                                position = i;
                                break;
                            }
                        }
                        mRecyclerView.scrollToPosition(position);
                        LogUtils.logTrace("HomeActivity", "成功跳转");
                    }, 1500);
                    return;
                }
            }
        }
        // Reached when mData is null or no module has the id.
        LogUtils.logError("HomeActivity", "跳转失败");
    }

    /**
     * Defers the ad request until data, presenter and adapter all exist by setting a flag;
     * showData clears the flag and calls this again.
     */
    public void loadAd() {
        if (mData == null || mPresenter == null || mAdapter == null) {
            isLoadAdWhenDataLoaded = true;
        } else {
            mPresenter.loadAd();
        }
    }

    @Override
    public void onAdLoaded(BaseAdBean bean) {
        mPresenter.getAdHeight();
        mPresenter.getAdWidth();
    }

    @Override
    public void noMoreData() {

    }

    @Override
    public void loadAdFail() {

    }

    @Override
    public void onAdClicked(Object o) {

    }

    @Override
    public void onAdClosed(Object o) {

    }

    /**
     * Only the first call has any effect, because the presenter null check makes it idempotent.
     * Later calls with another id are ignored.
     */
    public void setData(int moduleId) {
        if (mPresenter == null) {
            mModuleId = moduleId;
            initView();
            // The presenter receives this page as its view together with the module id and
            // first-screen flag, then starts with its ad hidden.
            mPresenter = new InfoFlowAdPresenter(this, getContext(), mModuleId,mIsFirstScreen);
            mPresenter.hideAd();
        }
    }

    /**
     * State 1 is the content state. One second later an IntHolder with this module id is posted on
     * the main thread; unlike the error and empty paths, this happens for every module.
     */
    public void showContentView() {
        if (mMultiStateLayout == null) {
            LogUtils.logTrace("BaseView", "mMultiStateLayout = null.");
            return;
        }
        mMultiStateLayout.switchState(1);
        // 1秒后通知该模块页面已展示
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    EventManager.getInstance().post(new IntHolder(mModuleId));
                });
    }

    /**
     * Called with each new module list. The first call creates the adapter; later calls rebuild
     * the display rows and redraw everything. It then stops the refresh spinner, shows content,
     * and sends a deferred ad request if loadAd asked for one.
     */
    @Override
    public void showData(List<ModuleDataBean> data) {
        // For the cloudIdThird module the page stretches to its parent's height. This needs layout
        // params, so the page must already be in a parent or have params set.
        if(mModuleId==ApiConfig.cloudIdThird){
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
        }
        mData = data;
        if (mAdapter == null) {
            mAdapter = new OnlineStreamRecyclerViewAdapter(data);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Rebuilds the flattened rows from the adapter's mSourceModules before
            // notifyDataSetChanged redraws every row.
            mAdapter.refreshItems(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        setRefreshing(false);
        showContentView();
        // The flag is cleared before calling loadAd. Because mData, mPresenter and mAdapter are
        // now all set, loadAd goes straight to the presenter instead of setting the flag again.
        if (isLoadAdWhenDataLoaded) {
            isLoadAdWhenDataLoaded = false;
            loadAd();
        }
    }

    /**
     * Switches to state 3 and wires the retry label to reload through the presenter. It stops any
     * refresh spinner so a failed pull does not spin forever.
     */
    @Override
    public void showErrorView(int errorCode, String message) {
        LogUtils.logTrace("BaseView", "errorCode = " + errorCode + "; reason = " + message);
        if (mMultiStateLayout == null) {
           LogUtils.logTrace("BaseView", "mMultiStateLayout is null.");
            return;
        }
        // The retry listener is set again on every error. tv_retry may be absent from the layout,
        // in which case no listener is set.
        TextView retryTv = mMultiStateLayout.findViewById(R.id.tv_retry);
        if (retryTv != null) {
            retryTv.setOnClickListener(view -> {
                //点击重试
                if (mPresenter != null) {
                    mPresenter.refreshAd();
                    //刷新时展示LoadingView
                    showLoadingView();
                }
            });
        }
        // State 3 is the error state used here.
        mMultiStateLayout.switchState(3);
        // The one-second IntHolder notice is skipped for cloudIdSecond and cloudIdThird.
        if(mModuleId!=ApiConfig.cloudIdThird&&mModuleId!=ApiConfig.cloudIdSecond) {
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((aLong) -> {
                        EventManager.getInstance().post(new IntHolder(mModuleId));
                    });
        }
         if (isRefreshing()) {
            setRefreshing(false);
        }
    }

    /**
     * Switches to state 2. As with errors, the delayed IntHolder notice is posted for every module
     * except cloudIdSecond and cloudIdThird.
     */
    @Override
    public void showEmptyView() {
        if (mMultiStateLayout == null) {
            LogUtils.logTrace("BaseView", "mMultiStateLayout = null.");
            return;
        }
        mMultiStateLayout.switchState(2);
        if(mModuleId!=ApiConfig.cloudIdThird&&mModuleId!=ApiConfig.cloudIdSecond)
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    EventManager.getInstance().post(new IntHolder(mModuleId));
                });
    }

    /**
     * State 4 is the loading state; the retry handler and vipChanged both show it before
     * reloading.
     */
    @Override
    public void showLoadingView() {
        if (mMultiStateLayout == null) {
            LogUtils.logTrace("BaseView", "mMultiStateLayout = null.");
            return;
        }
        mMultiStateLayout.switchState(4);
    }

    /**
     * Empty or null text shows nothing; anything else is shown as a long toast.
     */
    @Override
    public void showToast(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Toast.makeText(getContext(), content, Toast.LENGTH_LONG).show();
    }

    /**
     * Lets callers trigger the visible-item report directly. The cast works because
     * GridLayoutManager extends LinearLayoutManager.
     */
    public void uploadWpF000(){
        if (mRecyclerView != null && mAdapter != null) {
            mAdapter.reportVisibleItems((LinearLayoutManager) mRecyclerView.getLayoutManager());
        }
    }

    /**
     * Any non-null Flag event on the EventManager bus makes the page show the loading state, reset
     * the presenter and reload. The handler runs on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vipChanged(Flag event) {
        if (event != null && mPresenter != null) {
            showLoadingView();
            mPresenter.reset();
            mPresenter.refreshAd();
        }
    }

    /**
     * Holds the modules as received plus a flattened list of rows. Every position-based method
     * (type, bind, click, content index) reads mDisplayItems, while mSourceModules is used to look
     * up whole modules.
     */
    public class OnlineStreamRecyclerViewAdapter extends RecyclerView.Adapter {
        /**
         * The list given to the constructor. rebuildItems and getContentIndex read it, and
         * getModuleAt returns entries from it.
         */
        public List<ModuleDataBean> mSourceModules;
        /**
         * One entry per RecyclerView row, produced by rebuildItems. Each entry is a copy or a new
         * bean, so changing a row's layout leaves the source module untouched.
         */
        public List<ModuleDataBean> mDisplayItems;

        public OnlineStreamRecyclerViewAdapter(List<ModuleDataBean> sourceModules) {
            mSourceModules = sourceModules;
            mDisplayItems = new ArrayList<>();
            rebuildItems();
        }

        /**
         * Rebuilds the rows of the adapter passed in; showData passes this same adapter.
         */
        public void refreshItems(OnlineStreamRecyclerViewAdapter adapter) {
            adapter.rebuildItems();
        }

        /**
         * Returns the passed adapter's row list itself, not a copy; the click handlers use it with
         * this adapter.
         */
        public List<ModuleDataBean> getDisplayItems(OnlineStreamRecyclerViewAdapter adapter) {
            return adapter.mDisplayItems;
        }

        @Override
        public int getItemCount() {
            return mDisplayItems != null ? mDisplayItems.size() : 0;
        }

        /**
         * The row's module layout number is its view type. An empty list or a null row falls back
         * to 8.
         */
        @Override
        public int getItemViewType(int position) {
            if (mDisplayItems != null && !mDisplayItems.isEmpty()) {
                ModuleDataBean bean = mDisplayItems.get(position);
                if (bean != null) {
                    return bean.getModuleLayout();
                }
            }
            return 8;
        }

        /**
         * Finds the row's position within its source module's contents, not counting entries that
         * carry ad data, for the grid types 8 to 13. Any other type, or a module not found, gives
         * 0.
         */
        public int getContentIndex(int position) {
            ModuleDataBean moduleDataBean = mDisplayItems.get(position);
            if (moduleDataBean.getModuleLayout() == 8 || moduleDataBean.getModuleLayout() == 9 ||
                    moduleDataBean.getModuleLayout() == 12 || moduleDataBean.getModuleLayout() == 13
                    ||moduleDataBean.getModuleLayout() == 10 ||moduleDataBean.getModuleLayout()==11) {
                for (ModuleDataBean module : mSourceModules) {
                    if (module != null && module.getModuleId() == moduleDataBean.getModuleId() && module.getContents() != null && !module.getContents().isEmpty()) {
                        // indexOf uses ContentBean.equals, so the row's single content must be an
                        // element of the source list, or equal to one. When it is not, the result
                        // is -1.
                        int index = module.getContents().indexOf(moduleDataBean.getContents().get(0));
                        int temp=index;
                        // One is subtracted for each ad entry before it. For example, with
                        // contents [A, ad, B, C], C sits at index 3 with one ad before it and gets
                        // 2.
                        for(int i=0;i<temp;i++){
                            if(module.getContents().get(i).getAdDataBean()!=null){
                                index--;
                            }
                        }
                        return index;
                    }
                }
            }
            return 0;
        }

        /**
         * 根据指定的位置返回请求数据的实例
         */
        public ModuleDataBean getModuleAt(int position) {
            // The first source module with the row's id is returned, or null when none matches.
            // Title and content rows of one module therefore resolve to the same module.
            int moduleId = mDisplayItems.get(position).getModuleId();
            for (ModuleDataBean module : mSourceModules) {
                if (module.getModuleId() == moduleId) {
                    return module;
                }
            }
            return null;
        }

        /**
         * 上报可见列表内容
         */
        public void reportVisibleItems(LinearLayoutManager layoutManager) {
            // Single.just(0) observed on the main thread moves the work onto the UI thread, so the
            // layout managers and views are read there even if the caller is elsewhere.
            Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> {
                try {
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    // Buckets keyed by module id; each bucket collects map ids joined by "-", with
                    // one trailing "-" that is removed before upload.
                    Map<Integer, StringBuffer> map = new HashMap();
                    // A negative first position means nothing is laid out, so nothing is reported.
                    if ((firstItem >= 0)) {
                        // Reports only when every position up to lastItem exists in mDisplayItems.
                        if (mDisplayItems != null && mDisplayItems.size() > lastItem) {
                            for (int i = firstItem; i <= lastItem; i++) {
                                ModuleDataBean bean = mDisplayItems.get(i);
                                StringBuffer buffer = null;
                                // Rows from the same module share one bucket, so a module split
                                // into title and cells is still reported as a single event.
                                if (map.get(bean.getModuleId()) == null) {
                                    buffer = new StringBuffer();
                                    map.put(bean.getModuleId(), buffer);
                                } else {
                                    buffer = map.get(bean.getModuleId());
                                }
                                //判断模块类型，确定需要上报对应位置的哪种数据
                                switch (getItemViewType(i)) {
                                    // Grid cells hold exactly one content after rebuildItems, so
                                    // the first content is the cell's own.
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                        if (bean.getContents() != null && !bean.getContents().isEmpty()) {
                                            buffer.append(bean.getContents().get(0).getContentInfo().getMapid() + "-");
                                        }
                                        break;
                                    // Type 7 rows hold a nested horizontal list (rv_wallpaper).
                                    // Only the nested items on screen are reported, found through
                                    // that list's own visible range and capped by the contents
                                    // size.
                                    case 7:
                                        if (bean != null && bean.getContents() != null && !bean.getContents().isEmpty() &&
                                                mRecyclerView.findViewHolderForAdapterPosition(i) != null &&
                                                mRecyclerView.findViewHolderForAdapterPosition(i).itemView != null) {
                                            RecyclerView recyclerView = mRecyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rv_wallpaper);
                                            if (recyclerView != null) {
                                                int subFirst = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                                int subLast = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                                                if (subFirst >= 0) {
                                                    for (int j = subFirst; j <= subLast; j++) {
                                                        if (bean.getContents().size() > j && bean.getContents().get(j) != null) {
                                                            buffer.append(bean.getContents().get(j).getContentInfo().getMapid() + "-");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    // Type 6 rows hold a ViewPager, and only the content on the
                                    // current page is reported.
                                    case 6:
                                        if (bean != null && bean.getContents() != null && !bean.getContents().isEmpty()) {
                                            View itemView = layoutManager.findViewByPosition(i);
                                            if (itemView != null) {
                                                ViewPager viewPager = itemView.findViewById(R.id.viewpager);
                                                if (viewPager != null) {
                                                    int viewPagerIndex = viewPager.getCurrentItem();
                                                    if (bean.getContents().size() > viewPagerIndex) {
                                                        buffer.append(bean.getContents().get(viewPagerIndex).getContentInfo().getMapid() + "-");
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    // Type 15 reports every resource of the first designer in the
                                    // row.
                                    case 15:
                                        if (bean != null && bean.getDesigners() != null && !bean.getDesigners().isEmpty()) {
                                            DesignerBean designerBean = bean.getDesigners().get(0);
                                            if (designerBean != null) {
                                                List<ContentInfoBean> resList = designerBean.getResourceList();
                                                if (resList != null && !resList.isEmpty()) {
                                                    for (int j = 0; j < resList.size(); j++) {
                                                        buffer.append(resList.get(j).getMapid() + "-");
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    // Ad rows are not added to the map. Instead the ad bean on the
                                    // row, or else on its first content, is shown through
                                    // BaseAdBean.show. Because of this, scrolling an ad row into
                                    // view while idle calls show again.
                                    case 100:
                                        if (bean.getAdDataBean() != null) {
                                            ((BaseAdBean) bean.getAdDataBean()).show(getContext());
                                        } else {
                                            if (bean.getContents() != null && !bean.getContents().isEmpty()) {
                                                if (bean.getContents().get(0).getAdDataBean() != null) {
                                                    ((BaseAdBean) bean.getContents().get(0).getAdDataBean()).show(getContext());
                                                }
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                        // One wp_f000 event per module with a non-empty bucket. For example, a
                        // bucket "11-12-" is sent as map id "11-12" with entrance set to the
                        // module id.
                        if (!map.isEmpty()) {
                            for (int id : map.keySet()) {
                                StringBuffer buffer = map.get(id);
                                if (buffer != null && !TextUtils.isEmpty(buffer.toString())) {
                                    StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext(), "wp_f000");
                                    // Drops the trailing "-" left by the last append.
                                    builder.setMapId(buffer.substring(0, buffer.lastIndexOf("-")));
                                    builder.setEntrance(id + "");
                                    StatisticsUpload1331.upload(builder.build());
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    // Any exception inside the report is printed and swallowed, so a failed report
                    // never reaches the UI thread caller.
                    e.printStackTrace();
                }
            });
        }

        /**
         * 把类型为8-11的模块拆成一个标题项(类型-1)和逐条内容项，
         * 内容为广告时该项类型为100
         */
        public final void rebuildItems() {
            // Clears first so repeated calls do not duplicate rows.
            mDisplayItems.clear();
            if (mSourceModules != null && !mSourceModules.isEmpty()) {
                for (ModuleDataBean data : mSourceModules) {
                    if (data != null) {
                        // Each non-null module adds one row built from a copy, so it is safe to
                        // change the copy's layout to -1 below. Null modules are skipped.
                        ModuleDataBean copy = ModuleDataBean.copy(data);
                        mDisplayItems.add(copy);
                        // Layouts 9, 10 and 11 are expanded; 8 is excluded by the "> 7" test. For
                        // example, a layout 9 module with contents [A, ad, B] becomes a title
                        // (-1), then 9, 100 and 9.
                        if (data.getModuleLayout() > 7 && data.getModuleLayout() <= 11) {
                            copy.setModuleLayout(-1);
                            if (data.getContents() != null && !data.getContents().isEmpty()) {
                                for (ContentBean contentBean : data.getContents()) {
                                    ModuleDataBean bean = new ModuleDataBean();
                                    bean.setModuleId(data.getModuleId());
                                    // Content with ad data becomes an ad row (100); any other
                                    // content keeps the module's layout. Each new row keeps the
                                    // module id, so getModuleAt and getContentIndex can find the
                                    // source module.
                                    if (contentBean.getAdDataBean() == null) {
                                        bean.setModuleLayout(data.getModuleLayout());
                                    } else {
                                        bean.setModuleLayout(100);
                                    }
                                    List<ContentBean> beanList = new ArrayList<>();
                                    beanList.add(contentBean);
                                    bean.setContents(beanList);
                                    mDisplayItems.add(bean);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Dispatches by holder class, giving each holder its row and position; title rows receive
         * only the module name.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder != null) {
                if (holder instanceof RollBannerViewHolder) {
                    RollBannerViewHolder viewHolder = (RollBannerViewHolder) holder;
                    viewHolder.bind(mDisplayItems.get(position), position);
                }
                if (holder instanceof BtnHorizontalViewHolder) {
                    BtnHorizontalViewHolder viewHolder = (BtnHorizontalViewHolder) holder;
                    viewHolder.bind(mDisplayItems.get(position), position);
                } else if (holder instanceof WaterfallViewHolder) {
                    WaterfallViewHolder viewHolder = (WaterfallViewHolder) holder;
                    viewHolder.bind(mDisplayItems.get(position), position);
                } else if (holder instanceof DesignerHorizontalViewHolder) {
                    DesignerHorizontalViewHolder viewHolder = (DesignerHorizontalViewHolder) holder;
                    viewHolder.bind(mDisplayItems.get(position), position);
                } else if (holder instanceof SlideBannerViewHolder) {
                    SlideBannerViewHolder viewHolder = (SlideBannerViewHolder) holder;
                    viewHolder.bind(mDisplayItems.get(position), position);
                } else if (holder instanceof OriginalDesignerWallpaperViewHolder) {
                    OriginalDesignerWallpaperViewHolder viewHolder = (OriginalDesignerWallpaperViewHolder) holder;
                    viewHolder.bind(mDisplayItems.get(position), position);
                } else if (holder instanceof GridItemViewHolder) {
                    GridItemViewHolder viewHolder = (GridItemViewHolder) holder;
                    viewHolder.bind(mDisplayItems.get(position), position);
                } else if (holder instanceof CompletiveDesignerViewHolder) {
                    CompletiveDesignerViewHolder viewHolder = (CompletiveDesignerViewHolder) holder;
                    viewHolder.bindData(mDisplayItems.get(position), position);
                } else if (holder instanceof TitleViewHolder) {
                    TitleViewHolder viewHolder = (TitleViewHolder) holder;
                    viewHolder.setTitle(mDisplayItems.get(position).getModuleName());
                } else if (holder instanceof AdViewHolder) {
                    AdViewHolder viewHolder = (AdViewHolder) holder;
                    viewHolder.bindData(mDisplayItems.get(position), position);
                }
            }
        }

        /**
         * The factory builds the holder for viewType, and its listener reads viewType from this
         * call. Every holder of one type therefore routes clicks the same way.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolderFactory factory = ViewHolderFactoryProvider.createFactory(viewType);
            factory.setListener(new OnlineStreamViewHolder.StreamListener() {
                @Override
                public void onItemClick(int position) {
                    // Ad rows: the ad is taken from the row, or else from its first content, and
                    // handed to the presenter 500 ms later on the main thread. mPresenter is
                    // checked again inside the timer because destroy() may have cleared it in
                    // between.
                    if (viewType == 100) {
                        if (mPresenter != null) {
                            BaseAdBean ad = null;
                            if (getDisplayItems(OnlineStreamRecyclerViewAdapter.this).get(position).getAdDataBean() != null) {
                                ad = (BaseAdBean) getDisplayItems(OnlineStreamRecyclerViewAdapter.this).get(position).getAdDataBean();
                            } else if (getDisplayItems(OnlineStreamRecyclerViewAdapter.this).get(position).getContents() != null && !getDisplayItems(OnlineStreamRecyclerViewAdapter.this).get(position).getContents().isEmpty()) {
                                if (getDisplayItems(OnlineStreamRecyclerViewAdapter.this).get(position).getContents().get(0).getAdDataBean() != null) {
                                    ad = (BaseAdBean) getDisplayItems(OnlineStreamRecyclerViewAdapter.this).get(position).getContents().get(0).getAdDataBean();
                                }
                            }
                            if (ad != null) {
                                BaseAdBean finalAd = ad;
                                Single.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((aLong) -> {
                                    if (mPresenter != null) {
                                        mPresenter.bindAd(finalAd);
                                    }
                                });
                            }
                        }
                        return;
                    }
                    // Type 15 opens the category detail screen in designer mode with the clicked
                    // row.
                    if (viewType == 15) {
                        LogUtils.logTrace("HomeActivity", "精品设计师,跳转到分类详情页");
                        CategoryDetailActivity.start(parent.getContext(), new CategoryDetailBean(CategoryDetailBean.DESIGNER, getDisplayItems(OnlineStreamRecyclerViewAdapter.this).get(position)));
                    } else {
                        // Other rows open the detail viewer over all content infos of the whole
                        // source module, starting at the clicked content. So a tap on one grid
                        // cell lets the user page through the rest of that module.
                        ModuleDataBean template = getModuleAt(position);
                        if (template != null) {
                            ArrayList<ContentInfoBean> beans = new ArrayList<>();
                            if (template.getContents() != null && !template.getContents().isEmpty()) {
                                for (ContentBean contentBean : template.getContents()) {
                                    if (contentBean.getContentInfo() != null) {
                                        beans.add(contentBean.getContentInfo());
                                    }
                                }
                            }
                            // The start index is where the clicked row's first content info sits
                            // in beans; both the module id arguments get the same id.
                            WallPaperDetialActivity.startWithContentInfos(parent.getContext(), beans, template.getTagIdString(), beans.indexOf(getDisplayItems(OnlineStreamRecyclerViewAdapter.this).get(position).getContents().get(0).getContentInfo()), template.getModuleId(), template.getModuleId());
                            // getContentIndex discounts entries with ad data, giving the clicked
                            // item's place among the module's other contents. When that item has
                            // status 1, the like action is sent and the row is redrawn once it
                            // completes.
                            if (beans.get(getContentIndex(position)).getNewStatus() == 1) {
                                WallpaperUrls.wallpaperLikeAction(beans.get(getContentIndex(position)).getMapid()).subscribe(b->{
                                    mAdapter.notifyItemRangeChanged(position,1);
                                });
                            }
                        }

                    }
                }

                @Override
                public void onSubItemClick(int position, int subPosition) {
                    // Sub-item clicks come from rows that hold several items; subPosition indexes
                    // the row's contents (types above 5) or its child modules (types 1 to 5).
                    ModuleDataBean bean = getDisplayItems(OnlineStreamRecyclerViewAdapter.this).get(position);
                    // Types above 5: the clicked content's banner href picks the action. An empty
                    // href falls through to the wallpaper viewer.
                    if (viewType > 5) {
                        List<ContentBean> recycleBeans = bean.getContents();
                        if (recycleBeans != null && recycleBeans.size() > subPosition) {
                            String backHref = recycleBeans.get(subPosition).getBannerHref();
                            if (!TextUtils.isEmpty(backHref)) {
                                // Any href containing "http" opens in the in-app web activity.
                                if (backHref.contains("http")) {
                                    TorvetecWebActivity.start(parent.getContext(), backHref);
                                    return;
                                } else if(backHref.contains("tag_")){
                                    StringBuffer buffer = new StringBuffer();
                                    backHref=backHref.substring(backHref.indexOf("_")+1);
                                    String[] tagIds = backHref.split("#");
                                    for (String id : tagIds) {
                                            buffer.append(id);
                                            if (tagIds[tagIds.length - 1] != id) {
                                                buffer.append(",");
                                            }
                                    }
                                    CategoryDetailActivity.start(parent.getContext(), new CategoryDetailBean(CategoryDetailBean.COMMON, buffer.toString(), recycleBeans.get(subPosition)));
                                    return;
                                }else {
                                    // A "vip" href (any case) takes the text after the first "-"
                                    // as an integer and opens the subscription purchase screen. If
                                    // parsing or launching throws, the exception is printed and
                                    // the code falls through to open the wallpaper viewer.
                                    if(backHref.toLowerCase().contains("vip")) {
                                        String vip=backHref.substring(backHref.indexOf("-")+1);
                                        try {
                                            ISubsService subsService = RouterHelper.getService(ISubsService.class);
                                            subsService.launchSubsPurchase(parent.getContext(),Integer.valueOf(vip));
                                            return;
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }else {
                                        // An href of the form "width-height" is posted as a
                                        // Dimension event; for example, "1080-1920" gives
                                        // Dimension(1080, 1920). Without a "-", the href is taken
                                        // as an app package id and opened in the store, or in a
                                        // browser as the fallback.
                                        if(backHref.contains("-")){
                                            String width=backHref.substring(0,backHref.indexOf("-"));
                                            String height=backHref.substring(backHref.indexOf("-")+1);
                                            try {
                                                EventManager.getInstance().post(new Dimension(Integer.valueOf(width),Integer.valueOf(height)));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }else
                                        PackageUtils.openGooglePlayOrUrl(parent.getContext(), "market://details?id=" + backHref,
                                                "https://play.google.com/store/apps/details?id=" + backHref);
                                        // Both the Dimension branch and the store branch end the
                                        // click here.
                                        return;
                                    }
                                }
                            }
                            // Opens the viewer over every content in the row that has content
                            // info, starting at subPosition.
                            ArrayList<ContentInfoBean> beans = new ArrayList<>();
                            for (ContentBean recycleBean : recycleBeans) {
                                if (recycleBean.getContentInfo() != null) {
                                    beans.add(recycleBean.getContentInfo());
                                }
                            }
                            WallPaperDetialActivity.startWithContentInfos(parent.getContext(), beans, bean.getTagIdString(), subPosition, bean.getModuleId(),bean.getModuleId());
                        }
                    } else if (viewType >= 1) {
                        // Types 1 to 5 open category detail for the clicked child module. Type 5
                        // and any child with designers use designer mode; all others use common
                        // mode. Types of 0 or below do nothing.
                        boolean isTop = false;
                        if (viewType == 5) {
                            isTop = true;
                        }
                        // Both branches here only log, except that a child with designers forces
                        // designer mode.
                        if (bean.getChildmodules().get(subPosition).getDesigners() == null || bean.getChildmodules().get(subPosition).getDesigners().isEmpty()) {
                            LogUtils.logTrace("HomeActivity", "跳转到分类详情页");
                        } else {
                            LogUtils.logTrace("HomeActivity", "跳转到设计师详情页");
                            isTop = true;
                        }
                        CategoryDetailActivity.start(parent.getContext(), new CategoryDetailBean(isTop ? CategoryDetailBean.DESIGNER : CategoryDetailBean.COMMON, bean.getChildmodules().get(subPosition)));
                    }
                }
            });
            // The holder comes from the factory that was picked for this viewType, and it carries
            // the listener set above.
            return factory.createViewHolder(parent.getContext(), parent);
        }
    }
}
