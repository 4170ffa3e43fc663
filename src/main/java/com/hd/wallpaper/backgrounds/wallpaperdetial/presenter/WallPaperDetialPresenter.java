/*
 * Drives the wallpaper detail screen through an IWallPaperDetialView, keeping the list of content
 * items that every action addresses by index. The list is either handed in by the caller or filled
 * by a load: one item for a target mapId through loadTargetWallpaper, or appended pages through
 * loadWallpapers, both fed by observables from the LikeWallpaperPresenter. Actions such as setting
 * home, lock, both or live wallpaper, sharing, saving, editing and opening a story template go
 * through downloadThenAction, which downloads the content file first when it is not yet on disk.
 * The loading flag blocks overlapping loads, and loadDisposable lets switchContent cancel the
 * running load before it starts a new one. firstLoad makes the page-show event fire once per
 * content, and destroy clears the view, which is why every callback checks it for null.
 */
package com.hd.wallpaper.backgrounds.wallpaperdetial.presenter;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.module.common.util.ImageSaver;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.category.bean.CategoryDetailBean;
import com.hd.wallpaper.backgrounds.category.view.CategoryDetailActivity;
import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.common.router.subscription.ISubsService;

import app.ui.base.BasePresenter;
import app.router.RouterHelper;
import app.storage.StoragePaths;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.statistics.StatisticsUpload1560;
import app.util.log.LogUtils;
import app.unlock.ad.WallpaperUnlockAd;
import app.wallpaper.ShareUtil;
import app.wallpaper.WallpaperDownloader;
import app.wallpaper.WallpaperSetter;
import wallpaper.detail.ad.ExitInterstitialManager;
import wallpaper.detail.like.LikeWallpaperPresenter;
import lib.wallpaper.app.main.feature.presenter.IWallPaperDetialPresenter;
import lib.wallpaper.app.main.feature.view.IWallPaperDetialView;
import app.util.WallpaperUrls;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Presenter for the detail view; the view field comes from BasePresenter and becomes null after
 * destroy, so asynchronous callbacks test it before each use.
 */
public class WallPaperDetialPresenter extends BasePresenter<IWallPaperDetialView> implements IWallPaperDetialPresenter {

    /**
     * Items shown by the view; every index argument below points into this list. Both constructors
     * leave it non-null, and the second one keeps the caller's list object itself, so later clear
     * and addAll calls change that same list.
     */
    public List<ContentInfoBean> contentList;
    public int categoryId;
    /**
     * True while loadTargetWallpaper or loadWallpapers is running; both return at once while it is
     * set, and each resets it when its result, error or missing observable is handled.
     */
    public boolean loading;
    /**
     * Index the view opens on and the item reported on the first page-show event; only the list
     * constructor sets it, so it stays 0 otherwise.
     */
    public int startPosition;
    /**
     * Supplies the like and unlike requests and the content observables for both load paths;
     * released in destroy.
     */
    public LikeWallpaperPresenter likePresenter;
    /**
     * Guards the page-show report so it is sent once; cleared after the first report and set again
     * by switchContent for the new content.
     */
    public boolean firstLoad = true;
    /**
     * Sent as the entrance field of most statistics events; switchContent sets it to 0.
     */
    public int entrance;
    /**
     * Subscription of the most recent load, captured in onSubscribe so switchContent can dispose
     * it; it is overwritten by each new load.
     */
    private Disposable loadDisposable;

    /**
     * Used when only a mapId is known: the list starts empty, so start shows loading and fetches
     * that one item through loadTargetWallpaper.
     */
    public WallPaperDetialPresenter(IWallPaperDetialView view, int entrance, int mapId) {
        super(view);
        this.entrance = entrance;
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        likePresenter = new LikeWallpaperPresenter(getContext2(), mapId);
    }


    /**
     * 传入的总数据使用这个构造函数
     */
    public WallPaperDetialPresenter(IWallPaperDetialView view, List<ContentInfoBean> contentInfoBeans, String contentIdsStr, int categoryId, int entrance, int currentIndex) {
        super(view);
        this.categoryId = categoryId;
        this.entrance = entrance;
        this.startPosition = currentIndex;
        this.contentList = contentInfoBeans;
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        // The third argument is the list size divided by 12 when more than 12 items were passed,
        // otherwise 0; with 30 items it is 30 / 12 = 2 by integer division, with 12 items it is 0.
        likePresenter = new LikeWallpaperPresenter(getContext2(), contentIdsStr, this.contentList.size() > 12 ? this.contentList.size() / 12 : 0);

    }

    @Override
    public void start() {
        if (view != null) {
            if (contentList == null || contentList.isEmpty()) {
                // 列表为空的情况，进行网络请求，显示loading
                view.showLoading();
                loadTargetWallpaper();
            } else {
                view.showWallpapers(contentList, startPosition);
                if (firstLoad) {
                    reportPageShow(startPosition);
                    firstLoad = false;
                }

            }
        }
        // The unlock ad is loaded only while not yet unlocked, and the exit interstitial is
        // preloaded on every start.
        WallpaperUnlockAd unlockAd = WallpaperUnlockAd.getInstance(getContext2(), 1);
        if (!unlockAd.isUnlocked()) {
            unlockAd.loadAd();
        }
        ExitInterstitialManager.getInstance(null).preload();
    }


    @Override
    public void onLikeClick(int index, boolean isLiked) {
        if (isLiked) {
            likePresenter.likeWallpaper(WallpaperBean.getWallPagerBean(categoryId, contentList.get(index))).subscribe((aBoolean, throwable) -> {
                if (view != null && aBoolean != null) {
                    // Runs for any non-null result of the like request, true or false.
                    view.onRateResult(false, "3");
                    if (contentList.get(index).getContentConfigInfo() != null && !aBoolean) {
                        // 现在还不用上传
                        LogUtils.logError("WallPaperDetial", "现在还不用上传:");
                    }
                }
            });
        } else {
            // After a non-null unlike result the like count shown for the item is lowered by one
            // locally, but only when the item has config info.
            likePresenter.unlikeWallpaper(WallpaperBean.getWallPagerBean(categoryId, contentList.get(index))).subscribe((aBoolean, throwable) -> {
                if (view != null && aBoolean != null) {
                    ContentInfoBean contentInfoBean = contentList.get(index);
                    if (contentInfoBean.getContentConfigInfo() != null)
                        contentInfoBean.getContentConfigInfo().setLikeCount(contentInfoBean.getContentConfigInfo().getLikeCount() - 1);
                }
            });
        }
    }


    /**
     * Sets the locally stored file of the item as lock screen wallpaper; the file must already
     * exist, which downloadThenAction ensures before calling this. A null or false result counts
     * as failure, and err is then logged, which may be null when the result was just false.
     */
    @SuppressLint("CheckResult")
    @Override
    public void setLockScreen(int index) {
        WallpaperSetter.setLock(getContext2(), Uri.fromFile(new File(WallpaperUrls.getLocalPathForContent(getContext2(), contentList.get(index)))))
                .subscribe((result, err) -> {
                    if (result != null && result) {
                        if (view != null) {
                            view.hideLoading();
                            view.onRateResult(false, "5");
                            view.showToast(getContext2().getString(R.string.set_successful));
                        }
                    } else {
                        if (view != null) {
                            view.hideLoading();
                            view.showToast(getContext2().getString(R.string.set_failed));
                        }
                        LogUtils.logError("WallPaperDetial", "onSetLockScreen: "+err);
                    }
                });
    }


    /**
     * Same flow as setLockScreen but for the home screen: success hides loading, rates and shows
     * the success toast; failure shows the failed toast and logs.
     */
    @SuppressLint("CheckResult")
    @Override
    public void setHomeWallpaper(int index) {
        WallpaperSetter.setHome(getContext2(), Uri.fromFile(new File(WallpaperUrls.getLocalPathForContent(getContext2(), contentList.get(index)))))
                .subscribe((result, err) -> {
                    if (result != null && result) {
                        if (view != null) {
                            view.hideLoading();
                            view.onRateResult(false, "5");
                            view.showToast(getContext2().getString(R.string.set_successful));
                        }
                    } else {
                        if (view != null) {
                            view.hideLoading();
                            view.showToast(getContext2().getString(R.string.set_failed));
                        }
                        LogUtils.logError("WallPaperDetial", "onSetHomeClick: "+err);
                    }
                });
    }


    /**
     * Same flow as setLockScreen but sets home and lock screen together.
     */
    @SuppressLint("CheckResult")
    @Override
    public void setBothWallpaper(int index) {
        WallpaperSetter.setBoth(getContext2(), Uri.fromFile(new File(WallpaperUrls.getLocalPathForContent(getContext2(), contentList.get(index)))))
                .subscribe((result, err) -> {
                    if (result != null && result) {
                        if (view != null) {
                            view.hideLoading();
                            view.onRateResult(false, "5");

                            view.showToast(getContext2().getString(R.string.set_successful));
                        }
                    } else {
                        if (view != null) {
                            view.hideLoading();
                            view.showToast(getContext2().getString(R.string.set_failed));
                        }
                        LogUtils.logError("WallPaperDetial", "onSetBothClick: "+err);
                    }
                });
    }

    /**
     * Shows a progress toast before the call, and afterwards only hides loading, with no success
     * or failure toast.
     */
    @SuppressLint("CheckResult")
    @Override
    public void setLivePaper(int index) {
        if (view != null) {
            view.showToast(getContext2().getString(R.string.setting_wallpaper));
        }
        WallpaperSetter.setLive(getContext2(), Uri.fromFile(new File(WallpaperUrls.getLocalPathForContent(getContext2(), contentList.get(index)))))
                .subscribe((result, err) -> {
                    if (result != null && result) {
                        if (view != null) {
                            view.hideLoading();
                        }
                    } else {
                        if (view != null) {
                            view.hideLoading();

                        }

                        LogUtils.logError("WallPaperDetial", "onSetLivePaperClick: "+err);
                    }
                });
    }


    /**
     * @param index
     * @param action 1=分享 3=桌面和锁屏 4桌面 5锁屏 6保存图片 8动态壁纸 9编辑 10模板
     */
    @Override
    public void downloadThenAction(int index, int action) {
        // An empty content URL makes the whole method do nothing, without showing loading or
        // running the action.
        String contentUrl = WallpaperUrls.getContentUrl(getContext2(), contentList.get(index));
        if (!TextUtils.isEmpty(contentUrl)) {
            // Not yet on disk: show loading, download, then run the action in onSuccess; already
            // on disk: run the action directly.
            if (!WallpaperUrls.isFileDownloaded(getContext2(), contentUrl)) {
                LogUtils.logTrace("WallPaperDetial", "开始下载");
                if (view != null) {
                    view.showLoading();
                }

                // The file name is the text from the last separator up to the last dot, so
                // "/a/b/pic.jpg" gives "/pic" with the leading separator kept. The URL must
                // contain a separator followed later by a dot, or substring throws.
                WallpaperDownloader.download(getContext2(), StoragePaths.wallpaperDir, contentUrl.substring(contentUrl.lastIndexOf(File.separator), contentUrl.lastIndexOf(".")), contentUrl)
                        .subscribe(new DisposableSingleObserver<Uri>() {
                            @Override
                            public void onSuccess(Uri s) {
                                LogUtils.logTrace("WallPaperDetial", "下载成功");
                                if (view != null) {

                                    // The item is refreshed before the action so the view can show
                                    // the downloaded file.
                                    view.notifyItemChanged(index);
                                    view.hideLoading();
                                }
                                // Only on this path is a purchase event reported: type 1 before a
                                // set action, type 2 before saving; share, edit and template send
                                // none.
                                switch (action) {
                                    case 1:
                                        shareWallpaper(index);
                                        break;
                                    case 3:
                                        reportBuyStat(index, 1);
                                        setBothWallpaper(index);
                                        break;
                                    case 4:
                                        reportBuyStat(index, 1);
                                        setHomeWallpaper(index);
                                        break;
                                    case 5:
                                        reportBuyStat(index, 1);
                                        setLockScreen(index);
                                        break;
                                    case 6:
                                        reportBuyStat(index, 2);
                                        onSaveSuccess(index);

                                        break;
                                    case 8:
                                        reportBuyStat(index, 1);
                                        setLivePaper(index);
                                        break;
                                    case 9:
                                        openPhotoEdit(index);
                                        break;
                                    case 10:
                                        openStoryTemplate(index);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.logTrace("WallPaperDetial", "下载失败");
                                if (view != null) {
                                    view.hideLoading();
                                    // Only save, edit and template show a failure toast; failed
                                    // set and share downloads just hide loading.
                                    if (action == 6) {
                                        view.showToast(getContext2().getString(R.string.save_failed));
                                    }else if (action ==9 || action ==10)
                                    {
                                        view.showToast(getContext2().getString(R.string.save_failed));
                                    }
                                }
                            }
                        });
            } else {
                // Same actions as after a download, but without reportBuyStat, and the item is
                // refreshed after the action instead of before.
                switch (action) {
                    case 1:
                        shareWallpaper(index);
                        break;
                    case 3:
                        setBothWallpaper(index);
                        break;
                    case 4:
                        setHomeWallpaper(index);
                        break;
                    case 5:
                        setLockScreen(index);
                        break;
                    case 6:
                        onSaveSuccess(index);
                        break;
                    case 8:
                        setLivePaper(index);
                        break;
                    case 9:
                        openPhotoEdit(index);
                        break;
                    case 10:
                        openStoryTemplate(index);
                        break;
                    default:
                        break;
                }
                if (view != null) {
                    view.notifyItemChanged(index);
                }
            }
        }
    }



    @Override
    public void awaitSubsResult(int index) {
        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        subsService.showSubsDialog(getContext2(), 4, contentList.get(index).getMapid(), 1);
        ((WallPaperDetialActivity) view).getLifecycle().addObserver(new LifecycleObserver() {

            // Starts true when the activity is not resumed at registration, so a resume that
            // follows counts as a return from the dialog.
            public boolean paused = ((WallPaperDetialActivity) view).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED;


            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause() {
                paused = true;
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            @SuppressLint("CheckResult")
            public void onResume() {
                // A resume without a pause seen since registration is ignored, so the check runs
                // only after the user has left the screen and come back.
                if (!paused)
                    return;
                // Checks whether the item's content is now available; doFinally removes this
                // observer, so the check runs once per awaitSubsResult call whatever the outcome.
                WallpaperUrls.isWallpaperVideoLiked(getContext2(), contentList.get(index).getMapid())
                        .doFinally(() -> {
                            ((WallPaperDetialActivity) view).getLifecycle().removeObserver(this);
                        })
                        .subscribe((aBoolean, throwable) -> {
                            if (!aBoolean) {
                                // Still locked: the page stays as it is.
                            } else {
                                // Refreshing the item lets the view redraw it in its unlocked
                                // state.
                                view.notifyItemChanged(index);
                            }
                        });

            }

        });
    }

    @Override
    public void openStoryTemplate(int index) {
        if (contentList.get(index) != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected_photo", Uri.fromFile(new File(WallpaperUrls.getLocalPathForContent(getContext2(), contentList.get(index)))));
            RouterHelper.navigateWithBundle("/story", "/selectTemplateActivity", bundle);
        }
    }


    @Override
    public void openPhotoEdit(int index) {
        //打开图片编辑页
        {
            StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(), "ed_f000");
            builder.setEntrance("2");

            StatisticsUpload1331.upload(builder.build());
            StatisticsEvent.Builder builder2 = new StatisticsEvent.Builder(getContext2(), "ed_f000");
            builder2.setEntrance("2");
            StatisticsUpload1560.upload(builder2.build());
        }
        if (contentList.get(index) != null) {
            RouterHelper.buildPostcard("/photoedit", "/photoEditActivity")
                    .withParcelable("key_input_image", Uri.fromFile(new File(WallpaperUrls.getLocalPathForContent(getContext2(), contentList.get(index)))))
                    .navigation();
        }
    }


    /**
     * Sends the same "wp_c000" event to both uploaders, each with its own newly built event;
     * related object is "1" for a subscribed user and "2" otherwise.
     */
    public final void reportPageStat(String cid_result, String paytype) {
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(), "wp_c000");
        builder.setMapId(cid_result);
        builder.setEntrance(entrance + "");
        builder.setTabCategory(paytype);
        builder.setRelatedObject(RouterHelper.getService(ISubsService.class).isSubscribed() ? "1" : "2");

        StatisticsUpload1331.upload(builder.build());
        StatisticsEvent.Builder builder2 = new StatisticsEvent.Builder(getContext2(), "wp_c000");
        builder2.setMapId(cid_result);
        builder2.setEntrance(entrance + "");
        builder2.setTabCategory(paytype);
        builder2.setRelatedObject(RouterHelper.getService(ISubsService.class).isSubscribed() ? "1" : "2");
        StatisticsUpload1560.upload(builder2.build());
    }


    /**
     * 分享壁纸
     *
     * @param index
     */
    @Override
    public void shareWallpaper(int index) {
        ShareUtil.share(getContext2(), WallpaperUrls.getLocalPathForContent(getContext2(), contentList.get(index)),
                "Share Wallpaper To");
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(), "wp_share");
        builder.setMapId(contentList.get(index).getMapid() + "");
        builder.setEntrance(entrance + "");
        builder.setTabCategory(contentList.get(index).getChargetype() != 0 ? "1" : "2");
        builder.setRelatedObject(RouterHelper.getService(ISubsService.class).isSubscribed() ? "1" : "2");
        StatisticsUpload1331.upload(builder.build());
        if (view != null) {
            view.onRateResult(true, "4");
        }

    }

    @Override
    public void destroy() {
        likePresenter.destroy();
        view = null;
    }

    /**
     * Tab category is "1" when the item's chargetype is nonzero, else "2"; currentIndex must be a
     * valid list index.
     */
    public void reportPageShow(int currentIndex) {
        reportPageStat("" + contentList.get(currentIndex).getMapid(), (contentList.get(currentIndex).getChargetype() != 0 ? "1" : "2"));
    }


    /**
     * 加载指定mapId的壁纸
     */
    public void loadTargetWallpaper() {
        {
            // A call made while a load is running returns without loading; switchContent cancels
            // the running load first.
            if (loading)
                return;
            LogUtils.logTrace("WallPaperDetial", "开始加载指定壁纸");
            loading = true;
        }
        // A null observable means no target mapId is set; then loading is only hidden and no error
        // view is shown.
        Observable<ContentInfoBean> contentInfoObservable = likePresenter.getContentInfoObservable();
        {
            if (contentInfoObservable != null) {
                contentInfoObservable.subscribe(new Observer<ContentInfoBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(ContentInfoBean contentInfoBean) {
                        {
                            if (contentInfoBean != null) {
                                // A received item replaces the whole list, so the view then shows
                                // exactly that one item at index 0.
                                contentList.clear();
                                contentList.add(contentInfoBean);
                                {
                                    if (firstLoad) {
                                        reportPageShow(0);
                                        firstLoad = false;
                                    }
                                }
                                if (view != null) {
                                    view.showWallpapers(contentList, 0);
                                }
                            } else {
                                // A null item shows error view type 3; type 2 is used for a failed
                                // request.
                                if (view != null) {
                                    view.showErrorView(3, "");
                                }
                            }
                            // Cleared after each emitted item, so a second emission is handled the
                            // same way.
                            loading = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        {
                            LogUtils.logError("WallPaperDetial", "获取指定壁纸信息失败:" + e.getMessage());

                            if (view != null) {
                                view.showErrorView(2, "");
                            }
                            loading = false;
                            {
                                if (firstLoad) {
                                    // Without an item there is no mapid, so the page event is
                                    // reported with the categoryId and tab category "2".
                                    reportPageStat(categoryId + "", "2");

                                    firstLoad = false;
                                }
                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                });
            } else {
                {
                    LogUtils.logError("WallPaperDetial", "指定mapId为空");
                    if (view != null) {
                        view.hideLoading();
                    }
                    loading = false;
                    // firstLoad is cleared here too, so no page-show event follows for this
                    // content.
                    firstLoad = false;
                }

            }
        }

    }


    @Override
    public void reportButtonClick(int index, int paytype) {
        {
            if (contentList == null || contentList.get(index) == null) return;
            StatisticsEvent.Builder builder1 = new StatisticsEvent.Builder(getContext2(), "wp_btn_c000");
            builder1.setMapId(contentList.get(index).getMapid() + "");
            builder1.setEntrance(entrance + "");
            builder1.setPosition(paytype + "");

            builder1.setTabCategory(contentList.get(index).getChargetype() != 0 ? "1" : "2");
            builder1.setRelatedObject(RouterHelper.getService(ISubsService.class).isSubscribed() ? "1" : "2");

            StatisticsUpload1331.upload(builder1.build());
            StatisticsEvent.Builder builder2 = new StatisticsEvent.Builder(getContext2(), "wp_btn_c000");
            builder2.setMapId(contentList.get(index).getMapid() + "");
            builder2.setEntrance(entrance + "");
            builder2.setPosition(paytype + "");
            builder2.setTabCategory(contentList.get(index).getChargetype() != 0 ? "1" : "2");
            builder2.setRelatedObject(RouterHelper.getService(ISubsService.class).isSubscribed() ? "1" : "2");
            StatisticsUpload1560.upload(builder2.build());
        }

    }

    @Override
    public void reportPayClick(String payEntrance, int index) {
        if (contentList.get(index) != null) {
            StatisticsEvent.Builder builder1 = new StatisticsEvent.Builder(getContext2(), "wp_pay_c000");
            builder1.setMapId(contentList.get(index).getMapid() + "");
            builder1.setEntrance(payEntrance);
            StatisticsUpload1331.upload(builder1.build());
            StatisticsEvent.Builder builder2 = new StatisticsEvent.Builder(getContext2(), "wp_pay_c000");
            builder2.setMapId(contentList.get(index).getMapid() + "");
            builder2.setEntrance(payEntrance);
            StatisticsUpload1560.upload(builder2.build());
        }
    }

    @Override
    public void switchContent(int mapId) {
        if (mapId == 0) return;
        {

            {
                entrance = 0;
                firstLoad = true;
            }
            {
                if (loadDisposable != null) loadDisposable.dispose();
                loading = false;
                likePresenter.setContentId(mapId);
            }
            if (view != null) {
                view.showLoading();
            }
            {
                loadTargetWallpaper();
            }

        }
    }

    @Override
    public void onSaveSuccess(int index) {
        // From Android 10 on the download sits in the app's own folder, so a picture also goes
        // into the shared album through MediaStore, as the editor's save does, and a clip is copied
        // into Movies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String path = WallpaperUrls.getLocalPathForContent(getContext2(), contentList.get(index));
            Single<Uri> save = TextUtils.isEmpty(contentList.get(index).getVideoUrl())
                    ? Single.fromCallable(() -> BitmapFactory.decodeFile(path)).flatMap(bitmap -> ImageSaver.saveToGallery(getContext2(), bitmap))
                    : ImageSaver.saveVideoToGallery(getContext2(), new File(path));
            // Decoding and saving run on the io scheduler and the toast on the main thread; a null
            // throwable means success.
            save.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((uri, throwable) -> {
                        if (view != null) {
                            view.hideLoading();
                            view.showToast(getContext2().getString(throwable == null ? R.string.save_successed : R.string.save_failed));
                        }
                    });
            return;
        }
        {
            // Below Android 10 the downloaded file itself counts as saved, so only the success
            // toast is shown.
            if (view != null) {

                view.hideLoading();
                view.showToast(getContext2().getString(R.string.save_successed));
            }
        }
    }

    @Override
    public void onDesignerClick(int index) {
        if (contentList.get(index).getContentConfigInfo() == null || contentList.get(index).getContentConfigInfo().getDesignerList() == null || contentList.get(index).getContentConfigInfo().getDesignerList().isEmpty())
            return;
        CategoryDetailBean detailBean = new CategoryDetailBean(CategoryDetailBean.DESIGNER, categoryId, contentList.get(index).getContentConfigInfo().getDesignerList().get(0));
        CategoryDetailActivity.start(getContext2(), detailBean);
    }

    @Override
    public void onTagClick(int index, int position) {
        StatisticsEvent.Builder builder1 = new StatisticsEvent.Builder(getContext2(), "label_c000");
        builder1.setMapId(contentList.get(index).getContentConfigInfo().getTagList().get(position) + "");
        StatisticsUpload1331.upload(builder1.build());


        CategoryDetailBean detailBean = new CategoryDetailBean(CategoryDetailBean.COMMON, categoryId, contentList.get(index).getContentConfigInfo().getTagList().get(position));
        CategoryDetailActivity.start(getContext2(), detailBean);
    }

    /**
     * 加载数据,这个会加载的,显示出来
     */
    @Override
    public void loadWallpapers() {
        // Appends the next page of items; a null observable from likePresenter is treated as no
        // more data.
        if (loading) return;
        LogUtils.logTrace("WallPaperDetial", "开始获取壁纸数据");
        loading = true;
        Observable<TagResourceResult> o = likePresenter.getTagResourceObservable();
        if (o != null) {
            o.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TagResourceResult>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    loadDisposable = disposable;
                }

                @Override
                public void onNext(TagResourceResult result) {
                    // 回到主线程
                    if (result != null) {
                        if (result.getDatas() != null && !result.getDatas().isEmpty()) {
                            // Only items whose mapid is not already in the list are appended, so a
                            // repeated page adds nothing.
                            contentList.addAll(filterNewContent(result.getDatas()));
                        }
                        if (firstLoad) {
                            reportPageShow(startPosition);
                            firstLoad = false;
                        }

                        // Posts the view update to the main thread; the whole list is shown from
                        // index 0, and noMoreData is called when hasReachedEnd reports the last
                        // page for pageid and pages.
                        Single.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((aBoolean) -> {
                            if (view != null) {
                                view.showWallpapers(contentList, 0);
                                if (likePresenter.hasReachedEnd(result.getPageid(), result.getPages())) {
                                    view.noMoreData();
                                }
                            }
                        });
                    } else {
                        Single.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((aBoolean) -> {
                            // A null result shows the empty view only while nothing has been
                            // loaded yet.
                            if (contentList.isEmpty() && view != null) {
                                view.showEmptyView();
                            }
                        });
                    }
                    // Cleared right away, before the posted view update runs.
                    loading = false;
                }

                @Override
                public void onError(Throwable e) {
                    // The error message goes to the view on the main thread with error view type
                    // 2; the page event is still reported once for startPosition.
                    Single.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((aBoolean) -> {
                        if (view != null) {
                            view.showErrorView(2, e.getMessage());
                        }
                    });
                    loading = false;

                    {
                        if (firstLoad) {
                            reportPageShow(startPosition);
                            firstLoad = false;
                        }
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // No observable means nothing more to fetch: only the flag is reset and the first page
            // show reported, and the view is not told.
            LogUtils.logError("WallPaperDetial", "没更多数据了");
            loading = false;
            {
                if (firstLoad) {
                    reportPageShow(startPosition);
                }
            }
        }
    }

    /**
     * Reports a "wp_b000" event to both uploaders; type is 1 before a set action and 2 before
     * saving. Tab category is "1" when the item has a non-empty price, else "2".
     */
    public void reportBuyStat(int index, int type) {
        if (contentList == null || contentList.get(index) == null) return;
        StatisticsEvent.Builder builder1 = new StatisticsEvent.Builder(getContext2(), "wp_b000");
        builder1.setMapId(contentList.get(index).getMapid() + "");
        builder1.setEntrance(entrance + "");
        builder1.setPosition(type + "");

        {
            builder1.setTabCategory(!TextUtils.isEmpty(contentList.get(index).getPrice()) ? "1" : "2");
            builder1.setRelatedObject(RouterHelper.getService(ISubsService.class).isSubscribed() ? "1" : "2");


            StatisticsUpload1331.upload(builder1.build());
            StatisticsEvent.Builder builder2 = new StatisticsEvent.Builder(getContext2(), "wp_b000");
            builder2.setMapId(contentList.get(index).getMapid() + "");
            builder2.setEntrance(entrance + "");
            builder2.setPosition(type + "");
            builder2.setTabCategory(!TextUtils.isEmpty(contentList.get(index).getPrice()) ? "1" : "2");
            builder2.setRelatedObject(RouterHelper.getService(ISubsService.class).isSubscribed() ? "1" : "2");
            StatisticsUpload1560.upload(builder2.build());
        }

    }


    /**
     * 过滤出之前不存在的数据
     *
     * @param newList 新数据
     * @return 去重后的数据，也就是需要显示的数据
     */
    public final Collection<? extends ContentInfoBean> filterNewContent(List<ContentInfoBean> newList) {
        List<ContentInfoBean> result = new ArrayList<>();
        if (newList != null && !newList.isEmpty()) {
            for (ContentInfoBean newData : newList) {
                boolean needAdd = true;
                for (ContentInfoBean oldData : contentList) {
                    if (oldData.getMapid() == newData.getMapid()) {
                        needAdd = false;
                    }
                }
                if (needAdd) {
                    result.add(newData);
                }
            }
        }
        return result;
    }
}
