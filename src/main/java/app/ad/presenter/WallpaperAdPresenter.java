/*
 * Routes every ad display through showAd: the manager listener set in start, the preloadAd2 result
 * and refreshAd all call it, and it hands the ad to the view and then calls resetAd on the
 * manager. An ad click reveals the content, releases that ad and asks the manager for the next
 * one. destroy disposes both Rx subscriptions and runs releaseAd, which detaches the listener and
 * nulls the manager, so no ad method may be called after destroy.
 */
package app.ad.presenter;

import com.calnenor.ad.bean.BaseAdBean;
import com.hd.wallpaper.backgrounds.R;

import ad.manager.callback.BannerAdCallback;
import ad.model.network.FacebookBannerAd;
import ad.model.network.FacebookNativeAd;
import app.ad.provider.BannerAdManager;
import app.ad.view.WallpaperAdView;
import app.edit.guide.EditGuideModel;
import app.home.ad.HomeAdModelImpl;
import app.info.AppInfo;
import app.mvp.presenter.BasePresenter;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;
import app.thread.TaskDispatcher;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Presenter that moves ads from the shared BannerAdManager into an WallpaperAdView and, on a recent
 * install, may show an edit-guide toast.
 */
public class WallpaperAdPresenter extends BasePresenter<WallpaperAdView> implements WallpaperAdContract {

    /**
     * Obtained once per presenter from BannerAdManager.getInstance; releaseAd sets it to null.
     */
    public BannerAdManager adManager = BannerAdManager.getInstance(getContext2());

    /**
     * Holds the toast subscription and the preload subscription; clearing it in destroy stops
     * their callbacks from reaching a torn-down view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public WallpaperAdPresenter(WallpaperAdView view) {
        super(view);
    }

    @Override
    public void destroy() {
        // Disposing comes first so that no pending emission calls showAd after releaseAd has
        // nulled the manager.
        disposables.clear();
        releaseAd();
    }

    /**
     * Releases the manager's current ad only when it is a Facebook native ad that is registered or
     * a Facebook banner ad that was clicked; any other current ad stays with the manager.
     */
    public final void releaseAd() {
        // Detaches the load and click listener set in start so its callbacks stop reaching this
        // presenter.
        adManager.setListener(null);
        BaseAdBean currentAd = adManager.getCurrentAd();
        if (null != currentAd) {
            if (currentAd instanceof FacebookNativeAd && ((FacebookNativeAd) currentAd).isRegistered()) {
                adManager.releaseAd();
            } else if (currentAd instanceof FacebookBannerAd && ((FacebookBannerAd) currentAd).isClicked()) {
                adManager.releaseAd();
            }
        }
        // From here on pauseAd, refreshAd and showAd would dereference null, so they must not
        // follow destroy.
        adManager = null;
    }

    @Override
    public void pauseAd() {
        // Unlike releaseAd, this releases the current ad whatever its type and keeps both the
        // listener and the manager.
        adManager.releaseAd();
    }

    @Override
    public void refreshAd() {
        BaseAdBean currentAd = adManager.getCurrentAd();
        // needShowAd is false, so the manager's canShowAd still gates the display; a null current
        // ad does nothing.
        showAd(currentAd, false);
    }

    @Override
    public void start() {
        // The toast appears only on a recent install, on the first home entry, and when the
        // matched edit-guide config's isSwitchOn() is true. Errors are ignored.
        if (AppInfo.getInstance().isRecentInstall()) {
            final HomeAdModelImpl homeAdModel = new HomeAdModelImpl(getContext2());
            // The first-show flag is mapped to the edit guide's switch, delayed one second,
            // computed on the io scheduler and delivered on the main thread.
            homeAdModel.checkFirstShow()
                    .map(firstEnterHome -> {
                        if (firstEnterHome) {
                            return new EditGuideModel(getContext2()).getMatchedConfig().isSwitchOn();
                        }
                        return false;
                    })
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            // Tracked so destroy can cancel the one-second delay before it reaches
                            // the view.
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(Boolean enableGuide) {
                            if (enableGuide) {
                                view.hideLoading();
                                view.showToast(getContext2().getString(R.string.edit_guild_enter_pick_photo_toast));
                                StatisticsUpload1560.upload(new StatisticsEvent.Builder(
                                        getContext2(),
                                        "ed_et_f000"
                                ).build());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });


        }
        adManager.setListener(new BannerAdCallback() {
            // Turns true on the first click; after that onAdLoaded passes true, so showAd skips
            // the manager's canShowAd check.
            public boolean hadShow = false;

            @Override
            public void onAdLoaded(BaseAdBean adBean) {
                showAd(adBean, hadShow);
            }

            @Override
            public void onAdFailed(int errorCode) {

            }

            @Override
            public void onAdClicked(Object data) {
                hadShow = true;
                // The callback may arrive off the main thread, so the view update is posted to it
                // when needed.
                if (TaskDispatcher.isMainThread()) {
                    view.showContent2();
                } else {
                    TaskDispatcher.getInstance().postMain(() -> view.showContent2());
                }
                // The clicked ad is released and the next one requested; its onAdLoaded then
                // reaches showAd with hadShow already true.
                adManager.releaseAd();
                adManager.loadNextAd();
            }

            @Override
            public void onAdListLoaded(List<BaseAdBean> list) {

            }
        });
        // The subscriber ignores both the result and any error: either way it calls preloadAd and
        // offers whatever the manager now holds as its current ad.
        disposables.add(adManager.preloadAd2()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((bean, throwable) -> {
                    adManager.preloadAd();
                    BaseAdBean adBean = adManager.getCurrentAd();
                    showAd(adBean, false);
                }));
    }

    public final void showAd(BaseAdBean adBean, boolean needShowAd) {
        if (adBean != null) {
            if (!view.canShowAd()) {
                // needShowAd true bypasses the manager's canShowAd; for example refreshAd passes
                // false, so a manager answering false leaves the view unchanged.
                boolean canShow = needShowAd || adManager.canShowAd();
                if (canShow) {
                    view.showAdBean(adBean);
                    // resetAd runs only after an ad has actually been handed to the view.
                    adManager.resetAd();
                }
            }
        }
    }
}
