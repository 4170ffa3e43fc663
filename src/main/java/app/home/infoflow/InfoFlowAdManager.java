/*
 * Loads a limited number of native info-flow ads one after another for the home feed and passes
 * their events on to a caller's callback. requestAd stores the caller's callback and calls
 * startLoad, which asks InfoFlowAdBiz for one ad. The biz reports back to outerCallback, which
 * chains the next load until loadedCount reaches totalCount. totalCount stays -1 until the module
 * config arrives through notifyAdBean; the config is then stored in AdConfigStore and turned into
 * a count by computeAdPosition from currentRow. Failures are retried up to maxRetry times, and the
 * caller's onAdFailed is delivered on the main thread.
 */
package app.home.infoflow;

import android.content.Context;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.biz.BaseAdBiz;
import com.calnenor.ad.biz.IAdBiz;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.cs.bd.commerce.util.NetUtil;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;

import ad.model.network.FacebookBannerAd;
import ad.model.network.FacebookInterstitialAd;
import ad.model.network.FacebookNativeAd;
import ad.model.network.MopubInterstitialAd;
import lib.ads.core.model.network.CsMopubBannerAd;
import ad.model.network.MopubNativeAd;

import ad.model.offline.OfflineAd;

import ad.source.adapter.AppLovinBannerHolder;
import ad.source.adapter.AppLovinInterstitialAdModel;
import ad.source.adapter.UnityAd;

import ad.manager.callback.SplashAdCallback;

import app.component.BaseComponent;
import app.database.DatabaseWrapper;
import app.network.BaseNetworkApi;
import app.prefs.SharedPrefsWrapper;
import app.thread.TaskDispatcher;
import app.util.log.LogUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdManager extends BaseComponent<InfoFlowAdManager.AdConfigStore, DatabaseWrapper, BaseNetworkApi> implements InfoFlowAdController {
    private static final String TAG = "HomeInfoFlowAd";

    /**
     * Set by startLoad while totalCount is still -1 and cleared only by a failure. It gates config
     * forwarding in notifyAdBean and the no-retry branch of onAdFailed.
     */
    public boolean loading;
    public boolean abGroup;
    /**
     * -1 means the module config has not arrived yet. In that state requestAd always starts a
     * load, and onAdLoaded never chains another because loadedCount is already above -1.
     */
    public int totalCount = -1;
    /**
     * Counts ads delivered through onAdLoaded; removeAd lowers it so the next requestAd can fill
     * the freed slot.
     */
    public int loadedCount;
    /**
     * Retries allowed for one ad outside the first pass. retryCount is reset by startLoad, by a
     * success and when the retries run out.
     */
    public int maxRetry = 5;
    public int retryCount;
    /**
     * Feed row last passed to setCurrentRow; computeAdPosition reads it when the config arrives.
     */
    public int currentRow;
    /**
     * The caller's callback from requestAd; onAdClosed drops it after forwarding the close.
     */
    public SplashAdCallback callback;
    /**
     * Listener the biz reports to. It updates the counters and then forwards each event to
     * callback.
     */
    public SplashAdCallback outerCallback;
    public InfoFlowAdBiz biz;
    public boolean requesting;

    public InfoFlowAdManager(Context context, boolean abGroup) {
        super(context);
        this.abGroup = abGroup;
        // biz is created only after this listener exists, because InfoFlowAdBiz receives it in its
        // constructor.
        outerCallback = new SplashAdCallback() {

            @Override
            public void onAdClosed(Object adBean) {
                // Forwards the close once and then drops callback, so later events reach no caller
                // until requestAd sets one again; biz.clearAds runs even when no callback is set.
                LogUtils.logTrace(TAG, getLogTag() + "广告关闭");

                if (callback != null) {
                    callback.onAdClosed(adBean);
                    callback = null;
                }
                biz.clearAds();
            }

            @Override
            public void onAdLoaded(BaseAdBean adBean) {
                // Clearing requesting and retryCount lets the next requestAd start a load. The
                // chained loadAd below does not pass through startLoad.
                requesting = false;
                retryCount = 0;
                if (callback != null) {
                    callback.onAdLoaded(adBean);
                }

                // The count rises after the caller is told, so the log and the chain check below
                // see the new value. For example, with totalCount 3 the first and second ads each
                // chain another load and the third stops.
                loadedCount++;

                LogUtils.logTrace(TAG, getLogTag() + "加载广告第" + loadedCount + "成功\n总共加载" + totalCount + "个广告");

                // 若广告加载数量小于总数量，开始加载下一个广告
                if (loadedCount < totalCount) {
                    LogUtils.logTrace(TAG, getLogTag() + "开始加载第" +
                            (loadedCount + 1) + "个广告");
                    biz.loadAd();
                }

            }

            @Override
            public void onAdListLoaded(List<BaseAdBean> adBeanList) {
            }

            @Override
            public void onAdFailed(int error_code) {
                LogUtils.logError(TAG, getLogTag() + "加载广告失败");

                // Handling moves to an io thread. The paths that report to the caller switch back
                // to the main thread, while the retry paths call biz.loadAd from the io thread.
                Single.just(0).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(ignored -> {
                    // The first failure while loading is set does not count as a retry. It ends
                    // the first pass and requests again only if onModuleDataLoaded has raised
                    // totalCount above loadedCount.
                    if (loading) {
                        loading = false;
                        if (loadedCount < totalCount) {
                            LogUtils.logError(TAG, getLogTag() + "开始加载第" +
                                    loadedCount + "个广告");
                            biz.loadAd();
                        } else {
                            requesting = false;
                            // Nothing is left to load, so requesting is cleared and a later
                            // requestAd can start again.
                            Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ignoredOnMain -> {
                                if (callback != null) {
                                    callback.onAdFailed(error_code);
                                }
                            });
                        }
                    } else {
                        // 失败重试机制
                        if (retryCount < maxRetry) {
                            retryCount++;
                            LogUtils.logError(TAG, getLogTag() + "第" + retryCount + "次重试第" +
                                    loadedCount + "个广告");
                            biz.loadAd();
                        } else {
                            //不再重试返回
                            LogUtils.logError(TAG, getLogTag() + "不再重试");
                            // Giving up clears requesting so a later requestAd can start again.
                            // The caller's onAdFailed goes through a second Single chain.
                            requesting = false;
                            retryCount = 0;
                            Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ignoredOnMain -> {
                                if (callback != null) {
                                    callback.onAdFailed(error_code);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onAdClicked(Object adInfoBean) {
                LogUtils.logTrace(TAG, getLogTag() + "广告点击");
                // The biz's current ad bean is given the context through load before the click is
                // passed on.
                biz.getCurrentAdBean().load(InfoFlowAdManager.this.context);
                if (callback != null) {
                    callback.onAdClicked(adInfoBean);
                }
            }

            @Override
            public void onVideoPlayFinish(Object flowAdInfoBean) {
                LogUtils.logTrace(TAG, getLogTag() + "视频播放完毕");
                if (callback != null) {
                    callback.onVideoPlayFinish(flowAdInfoBean);
                }
            }

            @Override
            public void onModuleDataLoaded(BaseModuleDataItemBean mModuleDataItemBean) {
                // The three values go into AdConfigStore under this group's keys before
                // computeAdPosition reads them back. setCurrentRow must already hold the row, or
                // the count is computed for a stale row.
                prefs.setFirstShowCount(mModuleDataItemBean.getFbAdvPos());
                prefs.setSplite(mModuleDataItemBean.getAdFrequency());
                prefs.setMaxAdCount(mModuleDataItemBean.getFbNumperLine());
                totalCount = computeAdPosition();
                LogUtils.logTrace(TAG, getLogTag() + "成功获取配置\n第" + mModuleDataItemBean.getFbAdvPos() + "行开始展示广告\n每隔" +
                        mModuleDataItemBean.getAdFrequency() + "行展示广告\n最多展示" + totalCount + "个广告");
            }
        };
        biz = new InfoFlowAdBiz(this.context, outerCallback);
    }

    /**
     * Preferences for the feed ad layout. Every key gets the suffix 1 or 2 from abGroup, so both
     * groups keep separate values in one file named after the runtime class. When a key is unset,
     * the first row defaults to 1, the spacing to 0 and the maximum count to 10.
     */
    public class AdConfigStore extends SharedPrefsWrapper {

        public AdConfigStore(Context context) {
            super(context, "spliteAdSp" + InfoFlowAdManager.this.getClass().getName(), 0);
        }

        public synchronized int getFirstShowCount() {
            return getInt("first_show_count" + (abGroup ? "1" : "2"), 1);
        }

        public synchronized int getSplite() {
            return getInt("splite" + (abGroup ? "1" : "2"), 0);
        }

        public int getMaxAdCount() {
            return getInt("MAX_AD_COUNT" + (abGroup ? "1" : "2"), 10);
        }

        public synchronized void setFirstShowCount(int firstShowCount) {
            putInt2("first_show_count" + (abGroup ? "1" : "2"), firstShowCount);
        }

        public synchronized void setSplite(int splite) {
            putInt2("splite" + (abGroup ? "1" : "2"), splite);
        }

        public void setMaxAdCount(int maxAdCount) {
            putInt2("MAX_AD_COUNT" + (abGroup ? "1" : "2"), maxAdCount);
        }
    }

    @Override
    public BaseNetworkApi createNetwork() {
        return null;
    }

    @Override
    public DatabaseWrapper createDatabase() {
        return null;
    }

    @Override
    public AdConfigStore createPrefs() {
        return new AdConfigStore(context);
    }

    /**
     * 计算当前广告最大展示数量
     */
    public int computeAdPosition() {
        final int currentRow = this.currentRow;

        final int maxAdCount = prefs.getMaxAdCount();
        final int firstShowCount = prefs.getFirstShowCount();
        final int splite = prefs.getSplite();

        int result = 0;

        // Example: currentRow 10, firstShowCount 3, splite 4 and maxAdCount 10 give firstAdPos 8
        // and a result of 1 + 8/4 = 3. With splite 0 the same row gives 1 + 8 = 9. If
        // firstShowCount exceeds currentRow + 1, the result is 0.
        if (firstShowCount <= this.currentRow + 1) {
            result = 1;
            int firstAdPos = currentRow - (firstShowCount - 1);
            if (firstAdPos >= 0) {
                result += splite != 0 ? firstAdPos / splite : firstAdPos;
            }
        }

        // A stored maximum of zero or less falls back to a cap of 10.
        return Math.min(result, maxAdCount <= 0 ? 10 : maxAdCount);
    }

    public String getLogTag() {
        // Log lines are prefixed with the id from biz.getSupportCount, which differs by abGroup.
        return "[" + biz.getSupportCount() + "]";
    }

    public void setCurrentRow(int currentRow) {
        this.currentRow = currentRow;
    }

    @Override
    public void removeAd(final BaseAdBean adBean) {
        biz.discardAd(adBean);
        // Lowering the count reopens a slot, since requestAd loads again while totalCount is
        // greater than loadedCount.
        loadedCount--;
    }

    @Override
    public void reload() {
        // Only the biz is released; loadedCount, totalCount and the flags keep their values.
        biz.release();
    }

    @Override
    public int getSplitCount() {
        return prefs.getSplite();
    }

    @Override
    public synchronized void requestAd(final SplashAdCallback adCallback) {
        // With no network nothing happens, and adCallback is not stored either, so the caller
        // hears nothing.
        if (NetUtil.isNetWorkAvailable(context)) {
            this.callback = adCallback;
            // Example: with totalCount 3 and loadedCount 3, the new callback is stored but no load
            // starts.
            if (totalCount == -1 || totalCount > loadedCount) {
                startLoad();
            }
        }
    }

    @Override
    public int getFirstShowCount() {
        return prefs.getFirstShowCount();
    }

    public synchronized void startLoad() {
        // requesting keeps one load in flight. It clears on a success, after the retries run
        // out, or when the first pass fails without another load.
        if (requesting) {
            LogUtils.logError(TAG, getLogTag() + "广告加载中");
            return;
        }

        requesting = true;

        // Only the first pass, before any config has arrived, sets loading. That makes
        // notifyAdBean forward the config and makes the first failure skip the retries.
        if (totalCount == -1) {
            loading = true;
        }

        // Each new request starts its retry budget from zero.
        retryCount = 0;
        biz.loadAd();
    }

    /**
     * Ad loader for this manager. It asks only for FB_NATIVE ads, uses the id chosen by abGroup,
     * keeps loaded ads in adBeanList and reads the manager's loading and outerCallback.
     */
    public class InfoFlowAdBiz extends BaseAdBiz {
        public InfoFlowAdBiz(Context context, SplashAdCallback callback1) {
            super(context, callback1);
            adBeanList = new ArrayList<>();
        }

        @Override
        public IAdBiz.SupportAdSet[] getSupportedAdSets() {
            return new IAdBiz.SupportAdSet[]{
                    IAdBiz.SupportAdSet.FB_NATIVE
            };
        }


        @Override
        public int getSupportCount() {
            return abGroup ? 8304 : 8358;
        }

        @Override
        public void onAdInfoFinish(boolean success, CalneNorInfoBean moduleInfoBean) {
            // Wraps the result in one BaseAdBean, adds it to adBeanList, makes it currentAdBean
            // for the click path and posts onAdLoaded on the main thread.
            BaseAdBean adBean = null;
            final List<AdInfoBean> adOfflineInfoList = moduleInfoBean.getAdInfoList();
            if (adOfflineInfoList != null) {
                if (adOfflineInfoList.size() == 1) {
                    AdInfoBean adInfoBean = adOfflineInfoList.get(0);
                    // A single null entry returns early, so no callback is posted.
                    if (null == adInfoBean) {
                        return;
                    }
                    adBean = new OfflineAd(adInfoBean);
                } else if (adOfflineInfoList.size() > 1) {
                    // With several offline entries each is wrapped in turn and only the last one
                    // is kept.
                    for (AdInfoBean adInfoBean : adOfflineInfoList) {
                        adBean = new OfflineAd(adInfoBean);
                    }
                }
            } else if (moduleInfoBean.getAdType() == 2) {
                // SDK results (adType 2) are used only when exactly one ad view came back. The
                // class of its ad object picks the wrapper, and objects that already are ad beans
                // get the wrapper and module data set on them.
                List<SdkAdSourceAdWrapper> adViewList = moduleInfoBean.getSdkAdSourceAdInfoBean().getAdViewList();
                BaseModuleDataItemBean moduleDataItemBean = moduleInfoBean.getModuleDataItemBean();
                if (adViewList.size() == 1) {
                    Object adObject = adViewList.get(0).getAdObject();
                    SdkAdSourceAdWrapper sdkAdSourceAdWrapper = adViewList.get(0);
                    if (adObject instanceof com.facebook.ads.NativeAd) {
                        adBean = new FacebookNativeAd((com.facebook.ads.NativeAd) adObject, sdkAdSourceAdWrapper, moduleDataItemBean);
                    } else if (adObject instanceof AdView) {
                        adBean = new FacebookBannerAd((AdView) adObject, sdkAdSourceAdWrapper, moduleDataItemBean);
                    } else if (adObject instanceof InterstitialAd) {
                        adBean = new FacebookInterstitialAd((InterstitialAd) adObject, sdkAdSourceAdWrapper, moduleDataItemBean);
                    } else if (adObject instanceof CsMopubView) {
                        adBean = new CsMopubBannerAd((CsMopubView) adObject, sdkAdSourceAdWrapper, moduleDataItemBean);
                    } else if (adObject instanceof com.mopub.nativeads.NativeAd) {
                        adBean = new MopubNativeAd((com.mopub.nativeads.NativeAd) adObject, sdkAdSourceAdWrapper, moduleDataItemBean);
                    } else if (adObject instanceof MoPubInterstitial) {
                        adBean = new MopubInterstitialAd((MoPubInterstitial) adObject, sdkAdSourceAdWrapper, moduleDataItemBean);
                    } else if (adObject instanceof UnityAd) {
                        adBean = ((UnityAd) adObject);
                        ((UnityAd) adBean).setAdWrapper(sdkAdSourceAdWrapper);
                        ((UnityAd) adBean).setModuleDataItem(moduleDataItemBean);
                    } else if (adObject instanceof AppLovinInterstitialAdModel) {
                        adBean = ((AppLovinInterstitialAdModel) adObject);
                        ((AppLovinInterstitialAdModel) adBean).setAdWrapper(sdkAdSourceAdWrapper);
                        ((AppLovinInterstitialAdModel) adBean).setModuleDataItem(moduleDataItemBean);
                    } else if (adObject instanceof AppLovinBannerHolder) {
                        adBean = ((AppLovinBannerHolder) adObject);
                        ((AppLovinBannerHolder) adBean).setAdWrapper(sdkAdSourceAdWrapper);
                        ((AppLovinBannerHolder) adBean).setModuleDataItem(moduleDataItemBean);
                    }
                }
            }
            // If no type matched, adBean is still null, so nothing is stored and no callback is
            // posted.
            if (adBean != null) {
                //添加到缓存列表
                adBeanList.add(adBean);
                currentAdBean = adBean;
                final BaseAdBean loadedBean = adBean;
                TaskDispatcher.getInstance().postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (adCallback != null) {
                            adCallback.onAdLoaded(loadedBean);
                        }
                    }
                });
            }
        }

        public void discardAd(BaseAdBean adBean) {
            if (adBean != null) {
                // The ad is destroyed before it is dropped from adBeanList; a null argument is
                // ignored.
                adBean.destroy();
                adBeanList.remove(adBean);
            }
        }

        @Override
        public void notifyAdBean(BaseModuleDataItemBean moduleDataItemBean) {
            super.notifyAdBean(moduleDataItemBean);
            // The base call forwards the config on every load; during the first pass it is forwarded
            // once more here.
            if (loading) {
                if (outerCallback != null) {
                    outerCallback.onModuleDataLoaded(moduleDataItemBean);
                }
            }

            //更新广告开关对象
            this.adDisabled = loading;
        }
    }
}
