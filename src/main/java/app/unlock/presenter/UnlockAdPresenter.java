/*
 * Connects one unlock screen to the shared ad loader for its ad type and turns ad events into
 * screen callbacks and unlock actions. The constructor fetches the WallpaperUnlockAd for adType
 * and builds the SplashAdCallback that loadAd passes to requestAd. When the ad closes, the item's
 * type decides whether to unlock it through checkUnlock or to record the unlock time, and the
 * screen is then told the ad finished. release detaches the screen so later events no longer reach
 * it.
 */
package app.unlock.presenter;

import android.content.Context;

import com.calnenor.ad.bean.BaseAdBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.torvetec.module.framework.base.view.activity.BaseActivity;

import ad.manager.callback.SplashAdCallback;
import ad.source.adapter.AppLovinInterstitialAdModel;
import ad.source.adapter.UnityAd;

import app.unlock.ad.UnlockAdController;
import app.unlock.ad.WallpaperUnlockAd;
import app.unlock.callback.UnlockAdListener;
import app.util.log.LogUtils;

import io.reactivex.Single;

import java.util.List;

public class UnlockAdPresenter {
    private UnlockAdController adController;
    private UnlockAdListener view;
    private SplashAdCallback listener;
    private int mapId;
    private int type;
    /**
     * The controller's module id, used only to tag log lines.
     */
    private int tagId;
    public UnlockAdPresenter(Context context, UnlockAdListener unlockView, int mapId, int type,int adType) {
        this.view = unlockView;
        this.mapId = mapId;
        this.type = type;
        adController = WallpaperUnlockAd.getInstance(context, adType);
        tagId = adController.getMapId();
        listener = new SplashAdCallback() {
            @Override
            public void onAdLoaded(BaseAdBean adBean) {
                if (adBean == null) {
                    return;
                }
                // A UnityAd is shown on the top activity; when there is none, the load is reported
                // as failed with code 100.
                if (adBean instanceof UnityAd) {
                    if (BaseActivity.getTopActivity() != null) {
                        ((UnityAd) adBean).show(BaseActivity.getTopActivity());
                        if (view != null) {
                            view.onAdReady();
                        }
                    } else {
                        onAdFailed(100);
                    }
                } else if (adBean instanceof AppLovinInterstitialAdModel) {
                    // This kind is shown without an activity, and onAdReady is not sent for it.
                    AppLovinInterstitialAdModel applovinAd = (AppLovinInterstitialAdModel) adBean;
                    applovinAd.show();
                }
            }

            @Override
            public void onAdClosed(Object adResult) {
                LogUtils.logTrace("UnlockWallpapaerAd", formatLog("广告关闭presenter"));
                // After release the view is null, so a close event does nothing here.
                if (view != null) {
                    // types 1 and 2 unlock the item, type 4 records the unlock time
                    if (type == 1) {
                        // Subscribing starts the unlock write, and its result only affects the
                        // log.
                        checkUnlock().subscribe((unlock, throwable) -> {
                            if (unlock != null && unlock) {
                                LogUtils.logTrace("UnlockWallpapaerAd", formatLog("解锁成功,mapId为" + mapId));
                            } else {
                                LogUtils.logError("UnlockWallpapaerAd", formatLog("解锁失败,mapId为" + mapId));
                            }
                        });
                    } else if (type == 2) {
                        checkUnlock().subscribe((unlock, throwable) -> {
                            if (unlock != null && unlock) {
                                LogUtils.logTrace("UnlockWallpapaerAd", formatLog("解锁成功,mapId为" + mapId));
                            } else {
                                LogUtils.logError("UnlockWallpapaerAd", formatLog("解锁失败,mapId为" + mapId));
                            }
                        });
                    }else if(type==4){
                        if(adController!=null)
                        adController.recordUnlockTime();
                    }

                    // Sent for every type once the branch above has run, including types with no
                    // unlock step.
                    view.onAdFinished();
                }

            }

            @Override
            public void onAdListLoaded(List<BaseAdBean> adBeanList) {

            }

            @Override
            public void onVideoPlayFinish(Object adResult) {
                if (view != null) {
                    checkUnlock();
                }
            }

            @Override
            public void onAdClicked(Object adResult) {
                if (view != null) {
                    view.onAdClicked();
                }
            }

            @Override
            public void onModuleDataLoaded(BaseModuleDataItemBean baseModuleDataItemBean) {

            }

            @Override
            public void onAdFailed(int i) {
                // Moves the view call onto the Android main thread through an RxJava Single before
                // touching the view.
                Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> {
                   if(view!=null){
                       view.loadAdFail();
                   }
                });

            }
        };
    }

    public void release() {
        // After this, callbacks still held by the controller skip every view call.
        view = null;
        adController = null;
    }

    private String formatLog(String msg) {
        return "[" + tagId + "]" + msg;
    }

    public void loadAd() {
        // The shared controller stores this listener as its current one, replacing any earlier
        // listener for the same ad type.
        adController.requestAd(listener);
    }

    public Single<Boolean> checkUnlock() {
        // Passes the presenter's own mapId and type, not the controller's module id.
        return adController.checkUnlock(mapId, type);
    }

}
