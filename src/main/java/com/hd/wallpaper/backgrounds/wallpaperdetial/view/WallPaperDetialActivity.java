/*
 * Shows a horizontally paged, snap-to-page list of wallpapers, each either a static image or a
 * looping video, and routes like, share, download, edit, designer and tag taps to a presenter.
 * getPresenter builds that presenter from the launch extras (a content list, a WallpaperBean list,
 * or a single map id), and the presenter calls back into showWallpapers, which creates the adapter
 * on its first call and refreshes it on later calls. A scroll listener keeps currentIndex on the
 * settled page, asks for more data at the last page and points the one static WallPaperVideoView
 * player at the page that settled. Ad callbacks slide a top banner in and out by animating top
 * margins. VIP status, rate-dialog requests and storage-permission results gate or resume the
 * pending action held in the shared actionType and position fields.
 */
package com.hd.wallpaper.backgrounds.wallpaperdetial.view;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.calnenor.ad.bean.BaseAdBean;
import com.applovin.adview.AppLovinAdView;
import com.facebook.ads.AdView;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.dialog.RateDialog;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.OnlineStreamViewHolder;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseRecyclerViewAdapter;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseViewHolder;
import com.hd.wallpaper.backgrounds.wallpaperdetial.presenter.WallPaperDetialPresenter;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.DesignerBean;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.common.broadcast.ShowRateDialogBroadcastReceiver;
import com.torvetec.module.common.dialog.CommonDialog;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.dialog.StoragePermissionRationaleDialog;
import com.torvetec.module.common.dialog.rate.FiveStarDialog;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.view.activity.BaseActivity;
import com.torvetec.module.framework.base.view.widget.recyclerview.FixBugLinearLayoutManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ad.model.network.AdmobInterstitialAd;
import ad.model.network.FacebookBannerAd;
import ad.model.network.FacebookInterstitialAd;
import ad.source.adapter.AppLovinBannerHolder;
import ad.source.adapter.AppLovinInterstitialAdModel;
import app.empty.EventManager;
import app.eventbus.model.Flag;
import app.ui.dialog.OnDialogItemClickListener;
import app.ui.dialog.WallpaperDetailDialogBuilder;
import app.ui.dialog.WallpaperMenuBuilder;
import app.ui.navbar.NavigationBarHelper;
import app.router.RouterHelper;
import app.image.ImageLoader;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;
import app.util2.ScreenUtils;
import app.util2.StatusBarUtils;
import app.util.log.LogUtils;
import wallpaper.detail.ad.ExitInterstitialManager;
import wallpaper.detail.ad.TopBannerAdManager;
import lib.wallpaper.app.main.feature.presenter.IWallPaperDetialPresenter;
import lib.wallpaper.app.main.feature.view.IWallPaperDetialView;
import app.util.DisplayUtils;
import app.util.WallpaperUrls;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view and also as the item-click listener for the wallpaper menus and
 * dialogs it opens, so menu choices arrive in onItemClick below.
 */
public class WallPaperDetialActivity extends CommonActivity<IWallPaperDetialPresenter>
        implements IWallPaperDetialView, OnDialogItemClickListener {

    /**
     * Horizontal pager of full-screen pages; set up in release() and nulled in onDestroy after its
     * adapter and scroll listeners are detached.
     */
    private RecyclerView recyclerView;

    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Created by the first showWallpapers call and null until then, which is why onVipChanged and
     * notifyItemChanged check it first.
     */
    private WallPaperDetialAdapter adapter;
    /**
     * Created on the first showLoading and reused afterwards; hideLoading only cancels it while it
     * is showing.
     */
    private LoadingDialog loadingDialog;

    private View backButton;
    /**
     * Its alpha is the banner state read elsewhere: showAdBanner fades it to 1 and hideAdBanner
     * fades it to 0, and any value above 0 makes pages add a 70dp top margin to their button bar.
     */
    private RelativeLayout adContainer;
    /**
     * Button bar of the page that last settled, or of the first holder bound before any settle;
     * the banner animations move this one view.
     */
    private View topButtons;

    /**
     * Set true once a tap has slid the back button, top buttons, info panel and cover off screen,
     * and false when they slide back or the settled page changes. It is one flag for the whole
     * activity, shared by every page.
     */
    private boolean topBarVisible = false;

    /**
     * Read from ISubsService in restoreState and updated by onVipChanged. While true,
     * checkPurchase succeeds at once and bind skips the VIP badge and unlock-label lookups.
     */
    private boolean isVip = false;

    /**
     * Adapter position of the settled page. It is taken from the "index" extra in getPresenter,
     * set again by showWallpapers and the scroll listener, and used by onResume to restart the
     * player.
     */
    private int currentIndex = 0;

    /**
     * Registered in onCreate for the "SHOW_DIALOG" action and unregistered in onDestroy.
     */
    private ShowRateDialogBroadcastReceiver showDialogReceiver;

    /**
     * Set when onRateResult reports valid; onResume clears it and shows the rate dialog once with
     * entrance "4".
     */
    private boolean rateDialogPending;

    /**
     * No navigation bar and dark status-bar content; the layout draws its own back button.
     */
    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public boolean isStatusBarDark() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper_detial;
    }

    /**
     * Left empty because getNavigationBarStyle returns NONE.
     */
    @Override
    public void setNavigationBar(NavigationBarHelper navigationBar) {

    }

    /**
     * Maps an adapter position to the video view of the holder that bound a video item there. The
     * scroll listener compares these views with WallPaperVideoView.sShowingInstance. Entries are
     * added in bind and are removed only all at once, in onDestroy, after each view is destroyed.
     */
    private Map<Integer,WallPaperVideoView> videoViews = new HashMap<>();

    /**
     * Looks up the activity's views, turns the RecyclerView into a one-page-at-a-time horizontal
     * pager, installs the scroll listener, and moves the back button and ad container down by the
     * status bar height.
     */
    @Override
    public void release() {
        backButton = findViewById(R.id.iv_back);
        adContainer = findViewById(R.id.rl_ad_container);
        recyclerView = findViewById(R.id.rv_wallpapers);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0);
        final FixBugLinearLayoutManager layoutManager = new FixBugLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Item content changes do not resize the RecyclerView, so it can skip a full layout pass
        // on adapter updates.
        recyclerView.setHasFixedSize(true);
        // Snaps every fling or drag to exactly one page. findSnapView is used below to learn which
        // page is centred.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // Only the IDLE and DRAGGING states are handled. IDLE does the page-settle work, and
        // DRAGGING only re-syncs the video when the drag starts on the first page.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogUtils.logTrace("WallPaperDetial","onScrollStateChanged:newStatee="+newState);
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Starts from the last visible position and is replaced by the snapped view's
                    // position when one exists. While two pages are partly visible the last
                    // visible one may not be the centred one.
                    int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();

                    View curVisibleItem = snapHelper.findSnapView(layoutManager);
                    if(curVisibleItem != null){
                        lastVisibleItemPos = layoutManager.getPosition(curVisibleItem);
                        // The activity-level topButtons now follow the settled page, so later
                        // banner animations move the bar the user actually sees.
                        topButtons = curVisibleItem.findViewById(R.id.item_wallpaper_detail_container_top_btns);
                        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) topButtons.getLayoutParams();
                        // Matches the 70dp offset that showAdBanner gives the bar, so a newly
                        // settled page lines up with a visible banner, or sits flush once the
                        // banner has faded to 0.
                        if(adContainer.getAlpha() >0) {
                            layoutParams.topMargin = ScreenUtils.dpToPx(70);
                        }else{
                            layoutParams.topMargin = ScreenUtils.dpToPx(0);
                        }
                        topButtons.setLayoutParams(layoutParams);

                        FrameLayout flCover = curVisibleItem.findViewById(R.id.fl_cover);
                        ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams)flCover.getLayoutParams();
                        // The cover's top margin is always reset to 0 here, whatever the banner
                        // state.
                        params.topMargin = ScreenUtils.dpToPx(0);
                        flCover.setLayoutParams(params);
                    }

                    // Reaching the final page requests more data. For example, with 20 items,
                    // settling on position 19 calls loadWallpapers, and the presenter later calls
                    // showWallpapers with the longer list.
                    if (lastVisibleItemPos >= itemCount - 1) {
                        //加载更多
                        if (presenter != null) {
                            presenter.loadWallpapers();
                        }
                    }

                    LogUtils.logTrace("jyj","curPos="+currentIndex);
                    LogUtils.logTrace("jyj","lastVisible="+lastVisibleItemPos);
                    // Runs only when downloads are enabled and the settled item has a video URL.
                    // The player is static and single, so it restarts when the showing instance is
                    // not this page's view or when the jump from the old currentIndex is more than
                    // one page. For example, currentIndex 3 settling on 6 gives |3-6| = 3, so the
                    // player restarts even if a recycled holder reuses the same view.
                    if(WallpaperUrls.isDownloadEnabled() && (!TextUtils.isEmpty(adapter.getItems().get(lastVisibleItemPos).getVideoUrl()))){
                        if(WallPaperVideoView.sShowingInstance != videoViews.get(lastVisibleItemPos)
                        || Math.abs(currentIndex-lastVisibleItemPos) >1) {
                            LogUtils.logTrace("jyj", "是否同一个SurfaceView="+ (WallPaperVideoView.sShowingInstance == videoViews.get(lastVisibleItemPos)? true:false));
                            LogUtils.logTrace("jyj", "相隔几个位置="+Math.abs(currentIndex-lastVisibleItemPos));
                            // Stops the current playback, records which view now shows video, and
                            // starts the settled item's URL, in that order.
                            WallPaperVideoView.stopPlayer();
                            WallPaperVideoView.sShowingInstance = videoViews.get(lastVisibleItemPos);
                            WallPaperVideoView.startPlayer(adapter.getItems().get(lastVisibleItemPos).getVideoUrl());
                        }
                    }
                    // On a real page change, the overlay state is reset, so the new page starts
                    // with its back button and top buttons visible and topBarVisible false.
                    if(currentIndex != lastVisibleItemPos) {
                        currentIndex = lastVisibleItemPos;
                        topBarVisible = false;
                        backButton.setVisibility(View.VISIBLE);
                        topButtons.setVisibility(View.VISIBLE);
                    }
                    currentIndex = lastVisibleItemPos;

                }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    View curVisibleItem = snapHelper.findSnapView(layoutManager);
                    int curVisibleItemPos = 0;
                    if(curVisibleItem != null){
                        curVisibleItemPos = layoutManager.getPosition(curVisibleItem);
                    }
                    if(curVisibleItemPos == 0) {
                        //第一个Item还原
                        currentIndex = curVisibleItemPos;
                        if (WallpaperUrls.isDownloadEnabled()  && (!TextUtils.isEmpty(adapter.getItems().get(curVisibleItemPos).getVideoUrl()))) {
                            if(WallPaperVideoView.sShowingInstance != videoViews.get(curVisibleItemPos)
                            || Math.abs(currentIndex-curVisibleItemPos) >1) {
                                LogUtils.logTrace("jyj", "是否同一个SurfaceView="+ (WallPaperVideoView.sShowingInstance == videoViews.get(curVisibleItemPos)? true:false));
                                LogUtils.logTrace("jyj", "相隔几个位置="+Math.abs(currentIndex-curVisibleItemPos));
                                WallPaperVideoView.stopPlayer();
                                WallPaperVideoView.sShowingInstance = videoViews.get(curVisibleItemPos);
                                WallPaperVideoView.startPlayer(adapter.getItems().get(curVisibleItemPos).getVideoUrl());


                            }
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Adds the status bar height to the back button's top padding and to the ad container's
        // top margin, shifting both down by that height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (backButton != null) {
                backButton.setPadding(backButton.getPaddingLeft(), backButton.getPaddingTop() + StatusBarUtils.getStatusBarHeight(context), backButton.getPaddingRight(),
                        backButton.getPaddingBottom());
            }
            if (adContainer != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
                layoutParams.topMargin += StatusBarUtils.getStatusBarHeight(context);
                adContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Only "mapId" is sent. getPresenter sees a non-zero mapId and uses the map-id presenter
     * constructor. A mapId of 0 falls back to the list constructor with no list, which shows the
     * loading view.
     */
    public static void startWithMapId(Context context,int mapId){
        if(context != null){
            Intent intent = new Intent(context,WallPaperDetialActivity.class);
            intent.putExtra("mapId",mapId);
            context.startActivity(intent);
        }
    }

    /**
     * Sends the beans as a parcelable list. moduleId comes from the first bean, or is 0 when the
     * list is null or empty. getPresenter turns each bean into a ContentInfoBean with
     * getConetnInfo.
     */
    public static void startWithWallpapers(Context context, ArrayList<WallpaperBean> wallpaperDetailInfo, int currentIndex,int entrance){
        if(context != null){
            Intent intent = new Intent(context,WallPaperDetialActivity.class);
            intent.putParcelableArrayListExtra("wallpapers",wallpaperDetailInfo);
            intent.putExtra("index",currentIndex);
            int moduleId = 0;
            if (wallpaperDetailInfo != null && !wallpaperDetailInfo.isEmpty()) {
                moduleId = wallpaperDetailInfo.get(0).getModuleId();
            }
            intent.putExtra("moduleId", moduleId);
            intent.putExtra("entrance", entrance);
            context.startActivity(intent);
        }
    }

    /**
     * The ArrayList goes through the Serializable putExtra overload, matching
     * getSerializableExtra("contentInfos") in getPresenter. swipeTag travels under the "tags" key.
     */
    public static void startWithContentInfos(Context context, ArrayList<ContentInfoBean> wallpaperDetailInfo, String swipeTag, int currentIndex, int moduleId, int entrance){
        if(context != null){
            Intent intent = new Intent(context,WallPaperDetialActivity.class);
            intent.putExtra("contentInfos",wallpaperDetailInfo);
            intent.putExtra("tags",swipeTag);
            intent.putExtra("index",currentIndex);
            intent.putExtra("moduleId",moduleId);
            intent.putExtra("entrance",entrance);
            context.startActivity(intent);
        }
    }

    /**
     * The first call creates the adapter, jumps without animation to currentIndex and schedules
     * one top-banner attempt. Later calls, such as after loadWallpapers, replace the items and
     * refresh every page. Both paths end by hiding the loading dialog.
     */
    @Override
    @SuppressLint("CheckResult")
    public void showWallpapers(List<ContentInfoBean> wallpaperDetailInfo, int currentIndex) {
        if (adapter == null) {
            adapter = new WallPaperDetialAdapter();
            adapter.setItems(wallpaperDetailInfo);
            recyclerView.setAdapter(adapter);
            this.currentIndex = currentIndex;
            recyclerView.getLayoutManager().scrollToPosition(currentIndex);

            // After one second, TopBannerAdManager.tryShow(true) runs once on the main thread. The
            // returned Disposable is not kept, which is why CheckResult is suppressed.
            Single.timer(1000,TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> TopBannerAdManager.getInstance(this).tryShow(true));

        } else {
            adapter.setItems(wallpaperDetailInfo);
            adapter.notifyDataSetChanged();
        }
        hideLoading();
    }

    /**
     * Nothing changes in the UI when the presenter reports the end of the data.
     */
    @Override
    public void noMoreData() {

    }

    /**
     * Code of the last requested action. Share sets 1, edit sets 2, the download button sets 7,
     * and menu choices set 3 to 6 and 8 to 10. It is read after a permission grant by
     * downloadThenAction, by onPermissionsDenied to choose the share message for 1, and by
     * onVipChanged to choose the report entrance.
     */
    private int actionType;
    /**
     * Adapter position of the page whose action is pending. Like actionType, it is written before
     * any async check, so later callbacks can resume the same action.
     */
    private int position;

    /**
     * Page callbacks carried by each holder. Every position argument is the adapter position that
     * bind received, and onSubItemClick comes from StreamListener.
     */
    public interface OnActionListener extends OnlineStreamViewHolder.StreamListener {
        void onPreviewClick(int position);

        void onLikeClick(int position,boolean isCollect);

        void onEditClick(int position);

        void onShareClick(int position);

        void onDownloadClick(int position);
    }

    /**
     * Reads the launch extras in order of priority. First is "contentInfos". If that is absent,
     * the "wallpapers" beans are converted, and their first bean supplies a default moduleId. This
     * also sets currentIndex from "index". A non-zero "mapId" wins over any list.
     */
    @Override
    public IWallPaperDetialPresenter getPresenter() {
        List<ContentInfoBean> wallpaperDetailInfo = null;
        String swipeTag = null;
        int moduleId = 0;
        Intent intent = getIntent();
        int mapId = 0;
        int entrance = 0;
        if (intent != null) {
            wallpaperDetailInfo = (List<ContentInfoBean>) intent.getSerializableExtra("contentInfos");
            if (wallpaperDetailInfo == null) {
                ArrayList<WallpaperBean> wallpaperBeanArrayList = intent.getParcelableArrayListExtra("wallpapers");
                if (wallpaperBeanArrayList != null && !wallpaperBeanArrayList.isEmpty()) {
                    moduleId = wallpaperBeanArrayList.get(0).getModuleId();
                    wallpaperDetailInfo = new ArrayList<>();
                    for (WallpaperBean wallpaperBean : wallpaperBeanArrayList) {
                        wallpaperDetailInfo.add(WallpaperBean.getConetnInfo(wallpaperBean));
                    }
                }
            }
            swipeTag = getIntent().getStringExtra("tags");
            currentIndex = intent.getIntExtra("index", 0);
            // The bean-derived moduleId is only the default, so an explicit "moduleId" extra
            // overrides it.
            moduleId = getIntent().getIntExtra("moduleId", moduleId);
            entrance = getIntent().getIntExtra("entrance", 0);
            mapId = getIntent().getIntExtra("mapId",0);
        }

        // Shows the loading view when there is no list or the start index lies past its size. For
        // example, 5 items with index 7 shows it, and the presenter fills the list later.
        if (wallpaperDetailInfo == null || wallpaperDetailInfo.size() < currentIndex) {
            showLoadingView();
        }

        if(mapId ==0) {
            return new WallPaperDetialPresenter(this, wallpaperDetailInfo, swipeTag, moduleId, entrance, currentIndex);
        }else{
            return new WallPaperDetialPresenter(this,entrance,mapId);
        }
    }

    /**
     * EasyPermissions calls this again once request 4097 is granted, so the stored position and
     * actionType resume the pending action. From Android Q on, no write permission is checked and
     * the action proceeds at once.
     */
    @AfterPermissionGranted(4097)
    private void storagePhotoWithRequestPermission() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            presenter.downloadThenAction(position, actionType);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission_for_download), 4097, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Reacts only to request 4097, and only when the user has denied permanently. Then a rationale
     * dialog appears with the share wording when actionType is 1, and the download wording
     * otherwise.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 4097) {
            if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String requestMessage = getString(R.string.request_storage_permission_for_download);
                if (actionType == 1) {
                    requestMessage = getString(R.string.request_storage_permission_for_share);
                }
                // 用户点击“不再提醒”
                // 显示一个对话框
                StoragePermissionRationaleDialog dialog = new StoragePermissionRationaleDialog();
                dialog.setTitle(requestMessage);
                dialog.showInOrder(WallPaperDetialActivity.this);
            }
        }
    }

    /**
     * Holds the ContentInfoBean pages. It reaches the activity's presenter, isVip and action
     * fields directly, because it is an inner class.
     */
    private class WallPaperDetialAdapter extends BaseRecyclerViewAdapter<ContentInfoBean, OnlineStreamViewHolder<ContentInfoBean>> {

        /**
         * Subscribers and VIP users get true straight away, as do items whose chargetype is 0.
         * Charged items ask WallpaperUrls.isWallpaperVideoLiked.
         */
        private final Single<Boolean> checkPurchase(final int position) {
            if (isVip) {
                return Single.just(true);
            }
            boolean isFree = items.get(position).getChargetype() == 0;
            if (!isFree) {
                return WallpaperUrls.isWallpaperVideoLiked(context, items.get(position).getMapid());
            }
            return Single.just(true);
        }

        /**
         * Returns true when the caller must not act now, and false only when the content file
         * already exists locally. A null item or an empty content URL returns true, so nothing
         * happens. A missing pre-Q permission triggers the request and returns true. With
         * permission, a missing file starts storagePhotoWithRequestPermission, which calls
         * downloadThenAction(position, actionType), and returns true, so the action runs after the
         * download instead of here.
         */
        private boolean checkStoragePermission(int position) {
            boolean fileExist = true;
            ContentInfoBean contentInfo = items.get(position);
            if (contentInfo == null) {
                return fileExist;
            }
            String path = WallpaperUrls.getContentUrl(context, contentInfo);
            if (TextUtils.isEmpty(path)) {
                return fileExist;
            }
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                storagePhotoWithRequestPermission();
                return fileExist;
            }
            fileExist = WallpaperUrls.isFileDownloaded(context, path);
            if (!fileExist) {
                storagePhotoWithRequestPermission();
            }
            return !fileExist;
        }

        /**
         * Passes the position along, so every callback set up in bind reports this adapter
         * position.
         */
        @Override
        public void onBindViewHolder(OnlineStreamViewHolder<ContentInfoBean> holder, int position) {
            holder.bind(items.get(position),position);
        }

        @NonNull
        @Override
        public OnlineStreamViewHolder<ContentInfoBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's layout params are replaced with
            // MATCH_PARENT in both directions, making each page fill the pager.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_detial, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            OnlineStreamViewHolder<ContentInfoBean> holder = new WallPaperDetialActivity.WallPaperDetialAdapter.WallPaperDetialViewHolder(view);

            // One listener per holder. Each method turns a tap into a presenter call, in some
            // cases after a purchase and storage check.
            holder.setListener(new WallPaperDetialActivity.OnActionListener() {
                @Override
                public void onPreviewClick(int position) {
                    presenter.onDesignerClick(position);
                }

                @Override
                public void onLikeClick(int position,boolean isCollect) {
                    presenter.onLikeClick(position,isCollect);
                }

                @Override
                public void onItemClick(int position) {

                }

                // Records share (1) and the position before the async purchase lookup. If the item
                // is owned and the file is already stored, it shares at once. Otherwise
                // checkStoragePermission defers the share to downloadThenAction. A failed lookup
                // delivers null, which takes the store branch.
                @Override
                public void onShareClick(int position) {
                    actionType = 1;
                    WallPaperDetialActivity.this.position = position;
                    checkPurchase(position).subscribe((isPurchased, throwable) -> {
                        if (isPurchased != null && isPurchased) {
                            //先判断存储权限
                            boolean needPermission = checkStoragePermission(position);
                            if (!needPermission) {
                                presenter.shareWallpaper(position);
                            }
                        } else {
                            //展示商店页面
                            presenter.awaitSubsResult(position);
                        }
                    });
                }

                // Records download (7). Owned items open the wallpaper menu, in video mode when
                // downloads are enabled and the item has a video URL. Menu choices come back
                // through onItemClick under the "wallpaperDetail_Download" tag.
                @Override
                public void onDownloadClick(int position) {
                    actionType = 7;
                    WallPaperDetialActivity.this.position = position;
                    checkPurchase(position).subscribe((isPurchased, throwable) -> {
                        if (isPurchased != null && isPurchased) {
                            WallpaperMenuBuilder menuBuilder = new WallpaperMenuBuilder();
                            menuBuilder.setWallpaperMode(WallpaperUrls.isDownloadEnabled() && (!TextUtils.isEmpty(items.get(position).getVideoUrl())));
                            menuBuilder.build(WallPaperDetialActivity.this, WallPaperDetialActivity.this, "wallpaperDetail_Download");
                        } else {
                            //展示商店页面
                            presenter.awaitSubsResult(position);
                        }
                    });
                }

                // Records edit (2). From Lollipop on, an owned item opens the detail dialog tagged
                // "wallpaperDetail_Edit", whose choices land in onItemClick. Older versions go
                // straight to the storage check and then openPhotoEdit.
                @Override
                public void onEditClick(int position) {
                    actionType = 2;
                    WallPaperDetialActivity.this.position = position;
                    checkPurchase(position).subscribe((isPurchased, throwable) -> {
                        if (isPurchased != null && isPurchased) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                WallpaperDetailDialogBuilder dialog = new WallpaperDetailDialogBuilder();
                                dialog.create(WallPaperDetialActivity.this, WallPaperDetialActivity.this, "wallpaperDetail_Edit");
                            } else {
                                //先判断存储权限
                                boolean needPermission = checkStoragePermission(position);
                                if (!needPermission) {
                                    presenter.openPhotoEdit(position);
                                }
                            }
                        } else {
                            //展示商店页面
                            presenter.awaitSubsResult(position);
                        }
                    });
                }

                @Override
                public void onSubItemClick(int position, int subPosition) {
                    // Passes the page position and the index of the tapped tag inside that page's
                    // tag list.
                    presenter.onTagClick(position, subPosition);
                }
            });
            return holder;
        }

        /**
         * One full-screen page: preview image, optional looping video, top button bar, cover, info
         * panel with designer, counts and tags, and download/edit buttons.
         */
        private class WallPaperDetialViewHolder extends OnlineStreamViewHolder<ContentInfoBean> {

            private ImageView wallpaperView;

            private ImageView vipBadge;

            private ImageView likeButton;

            private ImageView shareButton;

            private ImageView avatarView;

            private TextView nameText;

            private TextView likeCountText;

            private TextView downloadCountText;

            private TextView editButton;

            private TextView downloadButton;

            private RecyclerView tagsView;

            private TagAdapter tagAdapter;

            private View infoContainer;

            private WallPaperVideoView videoView;

            private TextView downloadVideoButton;

            private View loadingContainer;

            private ProgressBar progressBar;

            private View topButtons;

            private View coverView;

            private Fade fadeTransition;

            public WallPaperDetialViewHolder(@NonNull View itemView) {
                super(itemView);
                wallpaperView = itemView.findViewById(R.id.iv_wallpaper);
                vipBadge = itemView.findViewById(R.id.iv_vip);
                likeButton = itemView.findViewById(R.id.iv_like);
                shareButton = itemView.findViewById(R.id.iv_share);
                avatarView = itemView.findViewById(R.id.iv_head);
                nameText = itemView.findViewById(R.id.tv_name);
                likeCountText = itemView.findViewById(R.id.tv_like_count);
                downloadCountText = itemView.findViewById(R.id.tv_download_count);
                editButton = itemView.findViewById(R.id.tv_edit);
                downloadButton = itemView.findViewById(R.id.tv_download);
                downloadVideoButton = itemView.findViewById(R.id.tv_download_video);
                videoView = itemView.findViewById(R.id.fl_video);
                // The video loops, so a live-wallpaper preview keeps playing until the shared
                // player is stopped.
                videoView.setLooping(true);
                tagsView = itemView.findViewById(R.id.rv_tags);
                FixBugLinearLayoutManager layoutManager = new FixBugLinearLayoutManager(itemView.getContext());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                tagsView.setLayoutManager(layoutManager);

                // Puts a 6dp gap before every tag except the first. For example, three tags get
                // left offsets 0, 6dp and 6dp.
                tagsView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        if (parent.getChildLayoutPosition(view) != 0) {
                            outRect.left = ScreenUtils.dpToPx(6);
                        } else {
                            outRect.left = 0;
                        }
                    }
                });
                tagAdapter = new WallPaperDetialActivity.WallPaperDetialAdapter.WallPaperDetialViewHolder.TagAdapter();
                tagsView.setAdapter(tagAdapter);
                infoContainer = itemView.findViewById(R.id.item_wallpaper_detail_container_info);
                loadingContainer = itemView.findViewById(R.id.item_wallpaper_detail_container_loading);
                progressBar = itemView.findViewById(R.id.item_wallpaper_detail_pb_loading);
                topButtons = itemView.findViewById(R.id.item_wallpaper_detail_container_top_btns);
                coverView = itemView.findViewById(R.id.fl_cover);

                // Both the top button bar and the cover get the status bar height added to their
                // height and to their top padding, so their contents start below the status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (topButtons != null) {
                        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
                        ViewGroup.LayoutParams layoutParams = topButtons.getLayoutParams();
                        layoutParams.height += statusBarHeight;
                        topButtons.setPadding(topButtons.getPaddingLeft(),
                                topButtons.getPaddingTop() + statusBarHeight,
                                topButtons.getPaddingRight(),
                                topButtons.getPaddingBottom());
                        topButtons.setLayoutParams(layoutParams);
                    }

                    if( coverView != null){
                        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
                        ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
                        coverParams.height += statusBarHeight;
                        coverView.setPadding(coverView.getPaddingLeft(),
                                coverView.getPaddingTop() + statusBarHeight,
                                coverView.getPaddingRight(),
                                coverView.getPaddingBottom());
                        coverView.setLayoutParams(coverParams);
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Created here, but only the beginDelayedTransition calls on Android M and
                    // later use it.
                    fadeTransition = new Fade();
                }
            }

            @Override
            public void bind(ContentInfoBean data,int position) {
                if (data != null) {

                    if(!TextUtils.isEmpty(data.getVideoUrl())) {
                        // Records this holder's video view under its position, but only for video
                        // items, so the scroll listener can tell which view should own the player.
                        videoViews.put(position,videoView);
                    }
                    // Resets the loading state that a recycled holder may still carry: a zero
                    // progress bar for video items, and a hidden loading panel for static ones.
                    if (WallpaperUrls.isDownloadEnabled()) {
                        if (!TextUtils.isEmpty(data.getVideoUrl())) {
                            downloadVideoButton.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                        } else {
                            loadingContainer.setVisibility(View.GONE);
                        }
                    }

                    if (data.getContentConfigInfo() != null) {
                        int downloadCount = data.getContentConfigInfo().getDownCount();
                        // The local-file check needs write permission before Android Q. Without
                        // it, the server count is shown unchanged.
                        boolean needPermission = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || EasyPermissions.hasPermissions(itemView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE));

                        // A locally downloaded item shows one more than the server count. For
                        // example, a server count of 41 with the file present shows "42".
                        if (!needPermission && WallpaperUrls.isContentDownloaded(itemView.getContext(), data)) {
                            downloadCountText.setText("" + (downloadCount + 1));
                        } else {
                            downloadCountText.setText("" + downloadCount);
                        }

                        // An empty or missing designer list shows the placeholder. Otherwise the
                        // first designer's head image loads as a bitmap and is drawn as a circle.
                        if (data.getContentConfigInfo().getDesignerList() == null || data.getContentConfigInfo().getDesignerList().isEmpty()) {
                            avatarView.setImageResource(R.mipmap.designer_placehold);
                        } else {
                            ImageLoader.withContext(itemView.getContext())
                                    .asBitmap()
                                    .load(((DesignerBean) data.getContentConfigInfo().getDesignerList().get(0)).getHeadUrl())
                                    .placeholder(R.mipmap.designer_placehold)
                                    .dontAnimate()
                                    .into(new BitmapImageViewTarget(avatarView) {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(itemView.getContext().getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            view.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                        }
                        nameText.setText(data.getName());
                        // A tap on the avatar reaches presenter.onDesignerClick through
                        // onPreviewClick.
                        avatarView.setOnClickListener(v -> {
                            if (listener != null) {
                                ((WallPaperDetialActivity.OnActionListener) listener).onPreviewClick(position);
                            }
                        });

                        // The badge is hidden first and shown again only after the async lookup
                        // finds a charged item that is not owned. A recycled page therefore never
                        // keeps the previous item's badge. VIP users skip the lookup.
                        vipBadge.setVisibility(View.GONE);
                        if (data.getChargetype() != 0 && !isVip) {
                            WallpaperUrls.isWallpaperVideoLiked(context, data.getMapid()).subscribe((isPurchased, throwable) -> {
                                if (isPurchased == null || !isPurchased) {
                                    vipBadge.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        tagAdapter.setItems(data.getContentConfigInfo().getTagList());
                        // The page position is captured here, so each tag tap reports both the
                        // page and the tag index.
                        tagAdapter.setOnItemClickListener((v, subPosition) -> {
                            if (listener != null)
                                listener.onSubItemClick(position, subPosition);
                        });
                        tagAdapter.notifyDataSetChanged();
                    }

                    String url;
                    // The dpreview image is preferred and preview is the fallback, and both are
                    // sized for the screen width. The result is also reused while the video
                    // buffers.
                    if (!TextUtils.isEmpty(data.getDpreview())) {
                        url = WallpaperUrls.getPreviewUrl(data.getDpreview(), DisplayUtils.getScreenWidth(itemView.getContext()));
                    } else {
                        url = WallpaperUrls.getPreviewUrl(data.getPreview(), DisplayUtils.getScreenWidth(itemView.getContext()));
                    }

                    ImageLoader.withContext(itemView.getContext()).load(url)
                            .dontAnimate()
                            .into(wallpaperView);

                    LogUtils.logTrace("WallPaperDetial","bindData##pos:"+position);
                    // Video items show the video view and the loading panel, and hide the download
                    // button until the first frame renders. The listener then drives the swap from
                    // still image to video, or back on error.
                    if (WallpaperUrls.isDownloadEnabled()) {
                        if (!TextUtils.isEmpty(data.getVideoUrl())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                TransitionManager.beginDelayedTransition((ViewGroup) itemView, fadeTransition);
                            }
                            videoView.setVisibility(View.VISIBLE);
                            downloadVideoButton.setVisibility(View.GONE);
                            loadingContainer.setVisibility(View.VISIBLE);

                            String finalUrl = url;
                            videoView.setListener(new WallPaperVideoView.VideoPlayerListener() {
                                @Override
                                public void onPrepared() {
                                    LogUtils.logTrace("WallPaperDetial","onPrepared");
                                }

                                @Override
                                public void onRenderStart() {
                                    LogUtils.logTrace("WallPaperDetial","onInfo");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        TransitionManager.beginDelayedTransition((ViewGroup) itemView, fadeTransition);
                                    }
                                    wallpaperView.setVisibility(View.GONE);
                                    downloadVideoButton.setVisibility(View.VISIBLE);
                                    loadingContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onBufferingUpdate(int percent) {
                                    LogUtils.logTrace("WallPaperDetial","onBufferingUpdate:" + percent);
                                    // Progress only moves forward. For example, after 60%, an
                                    // update of 55 is ignored.
                                    if(progressBar.getProgress()>percent){
                                        return;
                                    }

                                    // Below 100%, the preview reloads into the image view and the
                                    // bar shows the percentage, with negative values clamped to 0.
                                    if (percent < 100) {
                                        ImageLoader.withContext(itemView.getContext()).load(finalUrl)
                                                .dontAnimate()
                                                .into(wallpaperView);
                                        progressBar.setProgress(percent<0 ? 0:percent);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            TransitionManager.beginDelayedTransition((ViewGroup) itemView, fadeTransition);
                                        }

                                        // The loading panel comes back only when the progress bar
                                        // itself is GONE and progress is above 40.
                                        if(progressBar.getVisibility() == View.GONE && progressBar.getProgress()>40 ) {
                                            downloadVideoButton.setVisibility(View.GONE);
                                            loadingContainer.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                @Override
                                public void onPlayError() {
                                    LogUtils.logTrace("WallPaperDetial", "onError");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        TransitionManager.beginDelayedTransition((ViewGroup) itemView, fadeTransition);
                                    }
                                    wallpaperView.setVisibility(View.VISIBLE);
                                    downloadVideoButton.setVisibility(View.VISIBLE);
                                    loadingContainer.setVisibility(View.GONE);
                                    progressBar.setProgress(0);
                                }
                            });

                            videoView.setVideoUrl(data.getVideoUrl());
                        }else{
                            // Static items drop any listener and video URL left by a recycled
                            // video page and show the still image.
                            videoView.setListener(null);
                            wallpaperView.setVisibility(View.VISIBLE);
                            downloadVideoButton.setVisibility(View.GONE);
                            loadingContainer.setVisibility(View.GONE);
                            videoView.setVideoUrl("");
                        }
                    }

                    // Liked items show the server like count plus one, or "1" with no config,
                    // along with the liked icon. The like-button listener is installed inside this
                    // callback.
                    WallpaperUrls.isWallpaperCollected(itemView.getContext(), data.getMapid()).subscribe((isCollected, throwable) -> {
                        if (isCollected) {
                            if (data.getContentConfigInfo() != null) {
                                likeCountText.setText("" + (data.getContentConfigInfo().getLikeCount() + 1));
                            }else if (data.getContentConfigInfo() == null) {
                                likeCountText.setText("" + 1);
                            }
                            likeButton.setImageResource(R.mipmap.wallpaper_detial_btn_liked);
                        }else {
                            if (data.getContentConfigInfo() != null) {
                                likeCountText.setText("" + data.getContentConfigInfo().getLikeCount());
                            }
                            likeButton.setImageResource(R.drawable.selector_wallpaper_detial_btn_like);
                        }
                        likeButton.setOnClickListener(v -> {
                            // The tap re-reads the collected state, flips the icon, and shifts the
                            // displayed number by one from its current text. For example, "12" not
                            // liked becomes "13", and onLikeClick(position, true) follows.
                            WallpaperUrls.isWallpaperCollected(itemView.getContext(), data.getMapid()).subscribe((isLiked, iThrowable) ->{
                                if(isLiked){
                                    likeButton.setImageResource(R.drawable.selector_wallpaper_detial_btn_like);
                                    likeCountText.setText("" + (Integer.valueOf(likeCountText.getText().toString().trim())-1));
                                }else{
                                    likeButton.setImageResource(R.mipmap.wallpaper_detial_btn_liked);
                                    likeCountText.setText("" + (Integer.valueOf(likeCountText.getText().toString().trim())+1));
                                }
                                if (listener != null) {
                                    ((WallPaperDetialActivity.OnActionListener) listener).onLikeClick(position,!isLiked);
                                }
                            });
                        });
                    });
                }
                // Share and edit listeners are set for every bind, including a null item, and
                // carry the page position.
                shareButton.setOnClickListener(v -> {
                    if (listener != null) {
                        ((WallPaperDetialActivity.OnActionListener) listener).onShareClick(position);
                    }
                });
                editButton.setOnClickListener(v -> {
                    if (listener != null) {
                        ((WallPaperDetialActivity.OnActionListener) listener).onEditClick(position);
                    }
                });

                // Static items use the regular download and edit buttons. Video items hide both
                // and use the video download button. The label starts as free download and
                // switches to unlock only when a charged item turns out not to be owned.
                if (WallpaperUrls.isDownloadEnabled()) {
                    if (TextUtils.isEmpty(data.getVideoUrl())) {
                        downloadVideoButton.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                        editButton.setVisibility(View.VISIBLE);
                        downloadButton.setText(getString(R.string.free_download));
                        if (data.getChargetype() != 0 && !isVip) {
                            WallpaperUrls.isWallpaperVideoLiked(context, data.getMapid()).subscribe(isPurchased -> {
                                if (isPurchased != null && isPurchased) {
                                    downloadButton.setText(getString(R.string.free_download));
                                } else {
                                    downloadButton.setText(getString(R.string.unlock));
                                }
                            });
                        }
                    } else {
                        downloadButton.setVisibility(View.GONE);
                        // INVISIBLE instead of GONE keeps the edit button's space in the layout.
                        editButton.setVisibility(View.INVISIBLE);
                        downloadVideoButton.setText(getString(R.string.free_download));
                        if (data.getChargetype() != 0 && !isVip) {
                            WallpaperUrls.isWallpaperVideoLiked(context, data.getMapid()).subscribe(isPurchased -> {
                                if (isPurchased != null && isPurchased) {
                                    downloadVideoButton.setText(getString(R.string.free_download));
                                } else {
                                    downloadVideoButton.setText(getString(R.string.unlock));
                                }
                            });
                        }
                        downloadVideoButton.setOnClickListener(v -> {
                            if (listener != null) {
                                ((WallPaperDetialActivity.OnActionListener) listener).onDownloadClick(position);
                            }
                        });
                    }
                } else {
                    downloadButton.setText(getString(R.string.free_download));
                    if (data.getChargetype() != 0 && !isVip) {
                        WallpaperUrls.isWallpaperVideoLiked(context, data.getMapid()).subscribe(isPurchased -> {
                            if (isPurchased != null && isPurchased) {
                                downloadButton.setText(getString(R.string.free_download));
                            } else {
                                downloadButton.setText(getString(R.string.unlock));
                            }
                        });
                    }
                }

                downloadButton.setOnClickListener(v -> {
                    if (listener != null) {
                        ((WallPaperDetialActivity.OnActionListener) listener).onDownloadClick(position);
                    }
                });

                // A tap toggles the overlays, and taps are ignored while the loading panel is
                // visible. Hiding slides the back button, top buttons and cover up by their own
                // height and the info panel down. Showing makes them visible and slides them back.
                View.OnClickListener onClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (loadingContainer.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        // Clearing any running slide first lets a quick second tap start its
                        // animation from a clean state.
                        backButton.clearAnimation();
                        topButtons.clearAnimation();
                        infoContainer.clearAnimation();
                        coverView.clearAnimation();
                        if (!topBarVisible) {
                            Animation topShowAnim = createSlideAnimation(true, true);
                            topShowAnim.setFillAfter(false);
                            topShowAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The flag is checked again at the end, because a second tap
                                    // within the 500ms may already have set it back to false.
                                    // Hiding then would blank controls that are sliding back in.
                                    if (topBarVisible) {
                                        backButton.setVisibility(View.INVISIBLE);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            Animation topButtonsShowAnim = createSlideAnimation(true, true);
                            // These two slides do not keep their end frame. Their end handlers set
                            // the views INVISIBLE instead, while the info and cover slides keep
                            // fill-after and stay off screen.
                            topButtonsShowAnim.setFillAfter(false);
                            topButtonsShowAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (topBarVisible) {
                                        topButtons.setVisibility(View.INVISIBLE);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            backButton.startAnimation(topShowAnim);
                            topButtons.startAnimation(topButtonsShowAnim);
                            infoContainer.startAnimation(createSlideAnimation(true, false));
                            coverView.startAnimation(createSlideAnimation(true,true));

                            topBarVisible = true;
                        } else {

                            backButton.setVisibility(View.VISIBLE);
                            topButtons.setVisibility(View.VISIBLE);
                            backButton.startAnimation(createSlideAnimation(false, true));
                            topButtons.startAnimation(createSlideAnimation(false, true));
                            infoContainer.startAnimation(createSlideAnimation(false, false));
                            coverView.startAnimation(createSlideAnimation(false, true));
                            topBarVisible = false;
                        }
                    }
                };

                wallpaperView.setOnClickListener(onClickListener);
                if(WallpaperUrls.isDownloadEnabled()){
                    videoView.setOnClickListener(onClickListener);
                }

                // The first bound holder seeds the activity's topButtons, so showAdBanner has a
                // bar to move before any scroll has settled.
                if(WallPaperDetialActivity.this.topButtons ==null){
                    WallPaperDetialActivity.this.topButtons = this.topButtons;
                }
                // A visible banner (alpha above 0) pushes the bar down 70dp, the same offset
                // showAdBanner animates to. Otherwise the margin is 0.
                ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) topButtons.getLayoutParams();
                if(adContainer.getAlpha() >0) {
                    layoutParams.topMargin = ScreenUtils.dpToPx(70);
                }else{
                    layoutParams.topMargin = ScreenUtils.dpToPx(0);
                }
                topButtons.setLayoutParams(layoutParams);
            }

            /**
             * Binds tags through the payload overload, calling super first and then setting the
             * tag text.
             */
            private class TagAdapter extends BaseRecyclerViewAdapter<TagBean, WallPaperDetialActivity.WallPaperDetialAdapter.WallPaperDetialViewHolder.TagAdapter.TagViewHolder> {
                @Override
                public void onBindViewHolder(@NonNull WallPaperDetialActivity.WallPaperDetialAdapter.WallPaperDetialViewHolder.TagAdapter.TagViewHolder holder, int position, @NonNull List<Object> payloads) {
                    super.onBindViewHolder(holder, position, payloads);
                    holder.bind(items.get(position));
                }

                @NonNull
                @Override
                public WallPaperDetialActivity.WallPaperDetialAdapter.WallPaperDetialViewHolder.TagAdapter.TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // Inflated with the parent but not attached, so the item_tag root keeps its
                    // own layout params.
                    return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false));
                }

                private class TagViewHolder extends BaseViewHolder<TagBean> {

                    private TextView tagText;

                    public TagViewHolder(@NonNull View itemView) {
                        super(itemView);

                        tagText = itemView.findViewById(R.id.tv_tag);
                    }

                    public void bind(TagBean data) {
                        // A null tag leaves whatever text the recycled view already had.
                        if (data != null)
                            tagText.setText(data.getName());
                    }
                }
            }
        }
    }


    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void showLoading() {
        // Reuses one dialog and shows it only when it is not already showing, so repeated calls do
        // not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.showInOrder(this);
        }
    }

    @Override
    public void showFiveStarDialog() {
        // Hands the eligibility decision and display to FiveStarDialog, with a fixed tag and
        // entrance "1".
        FiveStarDialog.newInstanceIfEligible(this, "FIVE STAR DIALOG", "1");
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // isVip stays false when no subscription service is registered.
        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        if (subsService != null) {
            isVip = subsService.isSubscribed();
        }
    }

    @Override
    public void onReady() {
        // Listeners are attached here, after the views found in release() exist.
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    public void onItemClick(CommonDialog fragment, View tv, int position) {
        // Only the menus opened by download and edit are handled. Each branch reports the click
        // where it applies, records actionType, cancels the dialog, and then either acts now, when
        // checkStoragePermission finds the file stored, or leaves the action to
        // downloadThenAction. Any other position is ignored.
        if ("wallpaperDetail_Download".equals(fragment.getTag())
                || "wallpaperDetail_Edit".equals(fragment.getTag())) {
            // Positions 23 and 24 both report 2, set action 6 and call onSaveSuccess. For example,
            // tapping 23 with the file present runs reportButtonClick(position, 2) and then
            // onSaveSuccess(position).
            if (position == 23) {
                if (presenter!=null) ((IWallPaperDetialPresenter) presenter).reportButtonClick(WallPaperDetialActivity.this.position,2);
                actionType = 6;
                fragment.cancel();
                boolean needPermission = adapter.checkStoragePermission(WallPaperDetialActivity.this.position);
                if (!needPermission) {
                    presenter.onSaveSuccess(WallPaperDetialActivity.this.position);
                }
            }else if (position == 25) { // 设置桌面和锁屏
                // Positions 25 to 28 report 1 and call setBothWallpaper, setLockScreen,
                // setHomeWallpaper or setLivePaper, with actions 3, 5, 4 and 8.
                if (presenter!=null) ((IWallPaperDetialPresenter) presenter).reportButtonClick(WallPaperDetialActivity.this.position,1);
                actionType = 3;
                fragment.cancel();
                boolean needPermission = adapter.checkStoragePermission(WallPaperDetialActivity.this.position);
                if (!needPermission) {//设置桌面和锁屏壁纸
                    presenter.setBothWallpaper(WallPaperDetialActivity.this.position);
                }
            } else if (position == 27) { // 设置锁屏
                if (presenter!=null) ((IWallPaperDetialPresenter) presenter).reportButtonClick(WallPaperDetialActivity.this.position,1);
                fragment.cancel();
                actionType = 5;
                fragment.cancel();
                boolean needPermission = adapter.checkStoragePermission(WallPaperDetialActivity.this.position);
                if (!needPermission) {
                    presenter.setLockScreen(WallPaperDetialActivity.this.position);
                }
            } else if (position == 26) { // 设置桌面
                //统计设置壁纸
                if (presenter!=null) ((IWallPaperDetialPresenter) presenter).reportButtonClick(WallPaperDetialActivity.this.position,1);
                actionType = 4;
                fragment.cancel();
                boolean needPermission = adapter.checkStoragePermission(WallPaperDetialActivity.this.position);
                if (!needPermission) {
                    presenter.setHomeWallpaper(WallPaperDetialActivity.this.position);
                }
            } else if (position == 24) {
                if (presenter!=null) ((IWallPaperDetialPresenter) presenter).reportButtonClick(WallPaperDetialActivity.this.position,2);

                actionType = 6;
                fragment.cancel();
                boolean needPermission = adapter.checkStoragePermission(WallPaperDetialActivity.this.position);
                if (!needPermission) {
                    presenter.onSaveSuccess(WallPaperDetialActivity.this.position);
                }
            } else if (position == 28) { // 设置动态壁纸
                //统计设置壁纸
                if (presenter!=null) ((IWallPaperDetialPresenter) presenter).reportButtonClick(WallPaperDetialActivity.this.position,1);
                actionType = 8;
                fragment.cancel();
                boolean needPermission = adapter.checkStoragePermission(WallPaperDetialActivity.this.position);
                if (!needPermission) {
                    presenter.setLivePaper(WallPaperDetialActivity.this.position);
                }
            } else if (position == 30) { // 编辑
                // Position 30 sends no report and opens the photo editor with action 9.
                actionType = 9;
                fragment.cancel();
                boolean needPermission = adapter.checkStoragePermission(WallPaperDetialActivity.this.position);
                if (!needPermission) {
                    presenter.openPhotoEdit(WallPaperDetialActivity.this.position);
                }
            }else if(position == 31){
                actionType = 10;
                fragment.cancel();
                boolean needPermission = adapter.checkStoragePermission(WallPaperDetialActivity.this.position);
                if (!needPermission) {
                    presenter.openStoryTemplate(WallPaperDetialActivity.this.position);
                }
                // The story statistics event is uploaded whether the template opens now or after
                // the download.
                StatisticsEvent.Builder builder = new StatisticsEvent.Builder(context, "ed_story_f000");
                builder.setEntrance("4");
                StatisticsUpload1560.upload(builder.build());
            }
        }
    }

    private Animation createSlideAnimation(boolean enter, boolean top) {
        // enter=true moves a view from its place to one own height up (top) or down (bottom),
        // which hides it. enter=false does the reverse. For example, enter=false, top=false slides
        // from 1 to 0 in Y. Each slide lasts 500ms and keeps its end frame unless the caller turns
        // that off.
        float fromY = enter ? 0 : (top ? -1 : 1);
        float toY = enter ? (top ? -1 : 1) : 0;
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        anim.setFillAfter(true);
        anim.setDuration(500);
        return anim;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the result for request 12679 returns and write permission is now held, the pending
        // action resumes with the stored position and actionType.
        if (requestCode == 12679) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                presenter.downloadThenAction(position, actionType);
            }
        }
    }

    @Override
    public void loadAdFail() {

    }

    @Override
    public void onAdLoaded(BaseAdBean baseAdBean) {
        LogUtils.logTrace("WallPaperDetial","广告加载成功");
        if(baseAdBean != null){
            if(baseAdBean instanceof FacebookInterstitialAd) {
                ((FacebookInterstitialAd) baseAdBean).showIfReady();
                ExitInterstitialManager.getInstance(null).show();

            }else if(baseAdBean instanceof AppLovinInterstitialAdModel){
                ((AppLovinInterstitialAdModel)baseAdBean).show();
                ExitInterstitialManager.getInstance(null).show();
            }else if (baseAdBean instanceof AdmobInterstitialAd) {
                // An AdMob interstitial that throws IllegalStateException on show is logged, and
                // the exit manager is not told.
                boolean shown = false;
                try {
                    ((AdmobInterstitialAd)baseAdBean).show(this);
                    shown = true;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                if (shown) {
                    ExitInterstitialManager.getInstance(null).show();
                }
            }else if(baseAdBean instanceof AppLovinBannerHolder){
                AppLovinAdView appLovinAdView =  ((AppLovinBannerHolder) baseAdBean).getBanner();
                if(appLovinAdView != null) {
                    // A view can have only one parent, so the banner is detached from any previous
                    // container before it is added at 320x50dp. Its close button then slides it
                    // out through hideAdBanner.
                    ViewGroup parent = (ViewGroup) appLovinAdView.getParent();
                    if (parent != null) {
                        parent.removeView(appLovinAdView);
                    }
                    ((FrameLayout) adContainer.findViewById(R.id.fl_ad)).addView(appLovinAdView, new FrameLayout.LayoutParams(ScreenUtils.dpToPx(320),
                            ScreenUtils.dpToPx(50)));
                    adContainer.findViewById(R.id.iv_close).setOnClickListener(v -> {
                        hideAdBanner(appLovinAdView);
                    });

                    showAdBanner();
                }
                // Only the AppLovin banner branch also calls TopBannerAdManager.show().
                TopBannerAdManager.getInstance(null).show();
            }else if(baseAdBean instanceof FacebookBannerAd){
                AdView adView = ((FacebookBannerAd)baseAdBean).getAdView();
                if(adView != null) {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if(parent != null) {
                        parent.removeView(adView);
                    }
                    ((FrameLayout) adContainer.findViewById(R.id.fl_ad)).addView(adView, new FrameLayout.LayoutParams(ScreenUtils.dpToPx(320),
                            ScreenUtils.dpToPx(50)));
                    adContainer.findViewById(R.id.iv_close).setOnClickListener(v -> {
                        hideAdBanner(adView);
                    });
                    showAdBanner();
                }
            }
        }
    }

    @Override
    public void onRateResult(boolean valid, String fromWhere) {
        // A valid result waits for the next onResume. Otherwise the rate dialog appears now with
        // the given entrance.
        if(valid){
            rateDialogPending = true;
        }else{
            showRateDialog(fromWhere);
        }
    }

    private void showRateDialog(String fromWhere){
        RateDialog.showDialogSafely(this,"RATE DIALOG",fromWhere);
    }

    private void showAdBanner(){
        // Works in two phases. First the back button and top buttons move down from 0 to 70dp over
        // 500ms. When the last frame delivers exactly 70dp, the ad container fades from alpha 0 to
        // 1 over 200ms, and that alpha is what later pages test.
        ValueAnimator animator = ValueAnimator.ofInt(0, ScreenUtils.dpToPx(70));
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int addMarginTop = (int) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
                layoutParams.topMargin = addMarginTop;
                backButton.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams layoutParams1= (ViewGroup.MarginLayoutParams) topButtons.getLayoutParams();
                layoutParams1.topMargin = addMarginTop;
                topButtons.setLayoutParams(layoutParams1);
                if (addMarginTop == ScreenUtils.dpToPx(70)) {
                    ValueAnimator alphaAni = ValueAnimator.ofFloat(0f, 1f);
                    alphaAni.setDuration(200);
                    alphaAni.setInterpolator(new LinearInterpolator());
                    alphaAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float alpha = (float) animation.getAnimatedValue();
                            adContainer.setAlpha(alpha);
                        }
                    });
                    alphaAni.start();
                }
            }

        });
        animator.start();
    }

    /**
     *   @param bannerAd 隐藏的目标对象
     * */
    private void hideAdBanner(View bannerAd){
        // Reverses showAdBanner. The container fades from alpha 1 to 0 over 200ms. At exactly 0
        // the margins shrink from 70dp to 0 over 500ms, and at 0 the banner view leaves fl_ad and
        // TopBannerAdManager.hide() is called.
        ValueAnimator animator2 = ValueAnimator.ofFloat(1f, 0f);
        animator2.setDuration(200);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                adContainer.setAlpha(alpha);
                if(alpha == 0){
                    ValueAnimator animator = ValueAnimator.ofInt(ScreenUtils.dpToPx(70), 0);
                    animator.setDuration(500);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int addMarginTop = (int) animation.getAnimatedValue();
                            ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
                            layoutParams.topMargin = addMarginTop;
                            backButton.setLayoutParams(layoutParams);
                            ViewGroup.MarginLayoutParams layoutParams1= (ViewGroup.MarginLayoutParams) topButtons.getLayoutParams();
                            layoutParams1.topMargin = addMarginTop;
                            topButtons.setLayoutParams(layoutParams1);
                            if (addMarginTop == 0) {
                                ((FrameLayout) adContainer.findViewById(R.id.fl_ad)).removeView(bannerAd);
                                TopBannerAdManager.getInstance(null).hide();
                            }
                        }

                    });
                    animator.start();
                }
            }
        });
        animator2.start();
    }

    @Override
    public void onAdClicked(Object ad) {

    }

    @Override
    public void onAdClosed(Object ad) {
        // Only a closed AppLovin interstitial releases the exit interstitial manager.
        if(ad instanceof AppLovinInterstitialAdModel){
            ExitInterstitialManager.getInstance(null).release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for event-bus delivery, which is how onVipChanged receives Flag events.
        EventManager.getInstance().register(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("SHOW_DIALOG");
        showDialogReceiver = new ShowRateDialogBroadcastReceiver() {
            @Override
            public void showDialog(Context activity) {
                // The rate dialog appears only when this activity is the top activity, so
                // background instances ignore the broadcast.
                BaseActivity baseActivity = BaseActivity.getTopActivity();
                if (baseActivity == WallPaperDetialActivity.this) {
                    showRateDialog("6");
                }
            }
        };
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(showDialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(showDialogReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().unregister(this);
        unregisterReceiver(showDialogReceiver);
        // Detaching the adapter and the scroll listeners stops callbacks into this activity's
        // fields after destruction.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.clearOnScrollListeners();
            recyclerView = null;
        }

        if(!videoViews.isEmpty()) {
            LogUtils.logTrace("WallPaperDetial", "videoSize=" + videoViews.size());
            // Every recorded video view is destroyed before the map is cleared.
            for(WallPaperVideoView videoView :videoViews.values()){
                videoView.destroy();
            }
        }
        videoViews.clear();
        TopBannerAdManager.getInstance(null).release();

        // The exit interstitial manager is released only when tryShow(false) reports that nothing
        // was shown.
        if(!ExitInterstitialManager.getInstance(WallPaperDetialActivity.this).tryShow(false)) {
            ExitInterstitialManager.getInstance(WallPaperDetialActivity.this).release();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only "mapId" is read, and a missing extra passes 0 to switchContent.
            int mapId = intent.getIntExtra("mapId",0);
            if(presenter != null){
                presenter.switchContent(mapId);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A rate dialog held back by onRateResult appears once, here.
        if(rateDialogPending){
            rateDialogPending = false;
            showRateDialog("4");
        }

        if(videoViews!=null) {
            if (adapter != null && adapter.getItems() != null) {
                // Restarts the shared player for the page at currentIndex, pairing with the
                // stopPlayer call in onStop.
                WallPaperVideoView.startPlayer(adapter.getItems().get(currentIndex).getVideoUrl());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(videoViews!=null){
            // The static player is stopped while the activity is not visible.
            WallPaperVideoView.stopPlayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipChanged(Flag flag) {
        // Runs on the main thread. Becoming VIP slides out any visible banner and releases the
        // exit interstitial manager. Every page is then refreshed, so badges and unlock labels are
        // recomputed.
        isVip = flag.getEnabled();
        if (isVip) {
            if(adContainer.getAlpha() != 0){
                View bannerAd = ((FrameLayout) adContainer.findViewById(R.id.fl_ad)).getChildAt(0);
                if(bannerAd!= null){
                    hideAdBanner(bannerAd);
                }
            }
            ExitInterstitialManager.getInstance(this).release();
        }
        if (adapter == null)
            return;
        adapter.notifyDataSetChanged();
        if (presenter != null) {
            // The pay click is reported with entrance "2" after an edit, "3" after a share, and
            // "1" otherwise, together with the pending position.
            String entrance = "1";
            if(actionType == 2){
                entrance = "2";
            }else if(actionType == 1){
                entrance = "3";
            }
            presenter.reportPayClick(entrance, position);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        // Does nothing before the first showWallpapers has created the adapter.
        if(adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

}
