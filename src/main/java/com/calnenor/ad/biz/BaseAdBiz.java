/*
 * Turns a subclass's configuration hooks into an ad request for one module position, hands it to
 * AdSdkApi, and converts the SDK's results into BaseAdBean wrappers delivered to a
 * SplashAdCallback. The constructor reads every hook once and builds the supported AdSet, which
 * also sets the has* flags for outer sources and mediation, and only then creates the mediation
 * listener. A load runs loadAd, requestAd, createParamsBuilder and attachOuterLoader, then
 * AdSdkApi.loadAdBean. The SDK calls back into onAdInfoFinish, onAdFail and the click and close
 * methods, directly or through the mediation listener. Loaded ads are stored in either
 * currentAdBean or adBeanList, and loads and failures reach the callback on the main thread
 * through TaskDispatcher.
 */
package com.calnenor.ad.biz;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.adcolony.sdk.AdColonyInterstitial;
import com.calnenor.ad.bean.BaseAdBean;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.AdmobAdConfig;
import com.cs.bd.ad.sdk.FacebookAdConfig;
import com.cs.bd.ad.sdk.MoPubAdConfig;
import com.cs.bd.ad.sdk.MoPubNativeConfig;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import ad.manager.AdManager;
import lib.ads.core.callback.LoadListenerProxy;
import ad.manager.callback.SplashAdCallback;
import lib.ads.core.callback.VLoadListenerProxy;
import app.subscribe.log.Logger;
import ad.model.network.AdCounters;
import ad.model.network.AdmobAppInstallAd;
import ad.model.network.AdmobBannerAd;
import ad.model.network.AdmobContentAd;
import ad.model.network.AdmobInterstitialAd;
import ad.model.network.AdmobRewardedAd;
import lib.ads.core.model.network.CsMopubBannerAd;
import ad.model.network.FacebookBannerAd;
import ad.model.network.FacebookInterstitialAd;
import ad.model.network.FacebookNativeAd;
import ad.model.network.MopubBannerAd;
import ad.model.network.MopubInterstitialAd;
import ad.model.network.MopubNativeAd;
import ad.model.offline.OfflineAd;
import ad.source.adapter.AdColonyAd;
import ad.source.adapter.AdSourceBase;
import ad.source.adapter.AdSourceFactory;
import ad.source.adapter.AppLovinBannerHolder;
import ad.source.adapter.AppLovinInterstitialAdModel;
import ad.source.adapter.UnityAd;
import ad.source.adapter.UnityAdSource;
import app.thread.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 各广告位业务层基类
 */

public abstract class BaseAdBiz implements IAdBiz, AdSdkManager.ILoadAdvertDataListener {


    /**
     * 模块广告位ID
     */
    public int moduleId = -1;
    /**
     * Holds the application context rather than the one passed in; getContext and contextOf read
     * it.
     */
    public Context context;
    /**
     * Set when a result holds more than one ad; clearAds empties both this and currentAdBean
     * before onAdInfoFinish stores one of them, so a result leaves at most one of the two set.
     */
    public List<BaseAdBean> adBeanList;
    /**
     * Set when a result yields a single ad; getCurrentAdBean reads it under the object's lock.
     */
    public BaseAdBean currentAdBean;

    /**
     * 广告加载监听器
     */
    public SplashAdCallback adCallback;
    /**
     * Passed to the request builder as adPosition.
     */
    public int adPosition;
    /**
     * When true, the load interceptor also asks AdSdkApi.isNoad and refuses the load if that
     * returns true.
     */
    public boolean checkNoad;
    /**
     * 只请求数据，不下载资源
     */
    public boolean requestData;
    /**
     * Copied into every request by createParamsBuilder, like needDownloadBanner below.
     */
    public boolean needDownloadIcon;
    public boolean needDownloadBanner;
    /**
     * 广告总开关
     */
    public boolean adDisabled;
    /**
     * Forwarded to the request builder; isDetectVpn is the only boolean hook here that defaults to
     * true.
     */
    public boolean detectVpn;

    /**
     * These three configs are built once in the constructor; the Facebook and Admob ones are
     * attached to every request.
     */
    public FacebookAdConfig facebookConfig;
    public AdmobAdConfig admobConfig;
    /**
     * Null when getNativeViewConfig returns null; a request then fails with code 91 if the ad set
     * includes MoPub native.
     */
    public MoPubNativeConfig mopubNativeConfig;

    /**
     * Set by buildAdSet when MEDIATION is listed; createAdvertListener builds advertDataListener
     * only when this is true.
     */
    public boolean hasMediation;
    /**
     * These flags and hasI2wow are set by buildAdSet for sources that are not added to the AdSet;
     * any of them makes attachOuterLoader install an outer loader, and loadOuterAdSource checks
     * them per source type.
     */
    public boolean hasUnity3d;
    public boolean hasApplovin;
    public boolean hasAdColony;
    public boolean hasI2wow;

    /**
     * Null if buildAdSet threw AdSetNullException; hasMopubNativeSupport then reports false.
     */
    public AdSet supportAdSet;
    /**
     * 存在Mediation时使用的监听器
     */
    public AdSdkManager.IVLoadAdvertDataListener advertDataListener;

    /**
     * Holds the listener passed to the most recent outer load call.
     */
    public OuterAdLoader.OuterSdkAdSourceListener outerAdListener;

    public BaseAdBiz(Context context, SplashAdCallback adCallback) {
        this.context = context.getApplicationContext();
        this.adCallback = adCallback;
        // The hooks below run during BaseAdBiz construction, before a subclass's own field
        // initializers and constructor body, so overrides cannot rely on subclass fields. A
        // moduleId of -1 makes every later request fail with code 90.
        moduleId = getSupportCount();
        //只是请求数据信息
        requestData = isRequestData();
        adPosition = getDefaultAdPosition();
        needDownloadIcon = isNeedDownloadIcon();
        needDownloadBanner = isNeedDownloadBanner();
        adDisabled = isAdDisabled();
        checkNoad = isCheckNoad();
        facebookConfig = createFacebookConfig(getDefaultFacebookBannerSize());
        admobConfig = createAdmobConfig(getDefaultAdmobBannerSize());
        // getNativeViewConfig must return view ids when MoPub native is supported, otherwise this
        // config stays null.
        mopubNativeConfig = createMopubNativeConfig(getNativeViewConfig());
        detectVpn = isDetectVpn();
        // If an entry cannot be mapped, supportAdSet stays null, but flags set by entries
        // processed before it remain set.
        try {
            supportAdSet = buildAdSet(getSupportedAdSets());
        } catch (AdSetNullException e) {
            e.printStackTrace();
            Logger.info("BaseAd", e.toString());
        }

        // Must follow buildAdSet, because the mediation listener is created only when buildAdSet
        // has set hasMediation.
        createAdvertListener();
    }

    /**
     * 供内部类获取 Context
     */
    public static Context contextOf(BaseAdBiz bizAd) {
        // Static accessor used by the anonymous interceptor in createParamsBuilder to reach the
        // outer instance's context.
        return bizAd.getContext();
    }

    /**
     * Hook run at the start of every requestAd; requestAd ignores its return value.
     */
    public int prepareLoad() {
        return -1;
    }

    /**
     * 加载广告语句
     */
    public void loadAd() {
        // Without AdManager initialization the call returns silently and adCallback hears nothing.
        if (!AdManager.isInitialized()) {
            Logger.debug("BaseAd", "AD sdk NOT init.");
            return;
        }
        // Requests one ad with no MoPub native override.
        requestAd(1, null);
    }

    /**
     * count becomes the requested return count. A non-null mopubConfig replaces, for this request
     * only, the MoPub config set by createParamsBuilder. Build failures are reported synchronously
     * to adCallback as 90 (no module id) or 91 (MoPub native listed without config), and
     * AdSdkApi.loadAdBean is then not called.
     */
    public final void requestAd(int count, MoPubNativeConfig mopubConfig) {
        try {
            prepareLoad();
            AdSdkParamsBuilder.Builder builder = createParamsBuilder(count);

            // Runs after createParamsBuilder, so it overrides the mopubNativeConfig attached
            // there.
            if (mopubConfig != null) {
                builder.moPubAdConfig(new MoPubAdConfig().moPubNativeConfig(mopubConfig));
            }

            // Must run before build() so the outer loader is part of the built parameters.
            attachOuterLoader(builder);
            AdSdkApi.loadAdBean(builder.build());
        } catch (ModuleIdIsNullException e) {
            e.printStackTrace();
            Logger.debug("BaseAd", "module id is null");
            if (adCallback != null) {
                adCallback.onAdFailed(90);
            }

        } catch (MopubConfigNullException e) {
            Logger.debug("BaseAd", "mopub config is null");
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onAdFailed(91);
            }
        }
    }

    public final void attachOuterLoader(AdSdkParamsBuilder.Builder builder) {
        // Only ad sets listing an outer source (AppLovin, Unity3D, AdColony or i2wow) get an outer
        // loader; otherwise the builder is left unchanged.
        boolean anyOuter = hasI2wow || hasAdColony || hasUnity3d || hasApplovin;
        if (!anyOuter) {
            return;
        }
        builder.outerAdLoader(new OuterAdLoader() {

            @Override
            public void loadAd(final OuterSdkAdSourceListener listener) {
                // Stores the SDK's listener on the instance before the load starts.
                outerAdListener = listener;

                // loadOuterAdSource throws IllegalThreadStateException on the main thread, so a
                // main-thread call is passed to a named TaskDispatcher task. The loader is
                // captured in a final local because inside the Runnable, this would mean the
                // Runnable.
                if (TaskDispatcher.isMainThread()) {
                    final OuterAdLoader loader = this;
                    TaskDispatcher.getInstance().executeNamed(new Runnable() {

                        @Override
                        public void run() {
                            runOuterLoad(BaseAdBiz.this, loader, listener);
                        }
                    }, "load-outer-ad");
                } else {
                    runOuterLoad(BaseAdBiz.this, this, listener);
                }
            }

            @Override
            public long getTimeOut() {
                // One minute: 1 × 60 × 1000 = 60000 ms.
                return 1 * 60 * 1000L;
            }
        });
    }

    /**
     * Picks the adapter for the outer source type the SDK chose, creates it through
     * AdSourceFactory and starts its load; results reach the SDK through the given listener. Types
     * whose source flag is off, and types the factory cannot build, end in onException(-1) instead
     * of a load, and only while adCallback is set.
     */
    @WorkerThread
    public final void loadOuterAdSource(OuterAdLoader outerAdLoader, OuterAdLoader.OuterSdkAdSourceListener outerSdkAdSourceListener) {
        if (TaskDispatcher.isMainThread()) {
            throw new IllegalThreadStateException("NOT allow call in main thread.");
        }

        int adSourceType = outerAdLoader.getAdSourceType();

        // Type 41 is loaded only when UNITY3D was listed, type 54 only when ADCOLONY was.
        if (adSourceType == 41 && !hasUnity3d) {
            if (adCallback != null) {
                outerSdkAdSourceListener.onException(-1);
            }
            return;
        }

        if (adSourceType == 54 && !hasAdColony) {
            if (adCallback != null) {
                outerSdkAdSourceListener.onException(-1);
            }
            return;
        }

        // Type 50 needs an AppLovin entry and is then narrowed by the ad source info: a 300x250
        // banner becomes 52, any other banner 51, anything else stays 50. The 300x250 test runs
        // first, so 52 wins when both tests would match.
        if (adSourceType == 50) {
            if (!hasApplovin) {
                if (adCallback != null) {
                    outerSdkAdSourceListener.onException(-1);
                }
                return;
            } else if (BaseModuleDataItemBean.isBannerAd300_250(outerAdLoader.getAdSourceInfo())) {
                adSourceType = 52;
            } else if (BaseModuleDataItemBean.isBannerAd(outerAdLoader.getAdSourceInfo())) {
                adSourceType = 51;
            }
        }

        // The request id and listener go to the adapter so its result is tied to this outer
        // request.
        AdSourceBase adSource = AdSourceFactory.create(
                getContext(),
                adSourceType,
                outerAdLoader.getAdRequestId(),
                outerSdkAdSourceListener
        );
        if (adSource != null) {
            // Unity sources load with the request id; every other source uses load().
            if (adSource instanceof UnityAdSource) {
                ((UnityAdSource) adSource).load(outerAdLoader.getAdRequestId());
            } else {
                adSource.load();
            }
        } else {
            if (adCallback != null) {
                outerSdkAdSourceListener.onException(-1);
            }
        }
    }

    /**
     * Static bridge that lets the anonymous loader and its Runnable call loadOuterAdSource on the
     * given instance.
     */
    public static void runOuterLoad(BaseAdBiz bizAd, OuterAdLoader outerAdLoader, OuterAdLoader.OuterSdkAdSourceListener outerSdkAdSourceListener) {
        bizAd.loadOuterAdSource(outerAdLoader, outerSdkAdSourceListener);
    }


    /**
     * Called from the load interceptor for each module item the SDK asks about, before the load
     * decision; nothing happens without a callback.
     */
    public void notifyAdBean(BaseModuleDataItemBean item) {
        if (adCallback != null) {
            adCallback.onModuleDataLoaded(item);
        }
    }

    /**
     * Replaces the callback read by every later notification, including main-thread tasks already
     * posted but not yet run.
     */
    public void setAdCallback(SplashAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * 清除所有广告
     */
    public void clearAds() {
        // Destroys the single ad and every non-null listed ad, then drops both references; it
        // shares the object's lock with getCurrentAdBean.
        synchronized (this) {
            if (currentAdBean != null) {
                currentAdBean.destroy();
            }
            if (adBeanList != null) {
                for (BaseAdBean adBean : adBeanList) {
                    if (adBean != null) {
                        adBean.destroy();
                    }
                }
            }
            currentAdBean = null;
            adBeanList = null;
        }
    }

    /**
     * 清除所有广告跟监听器
     */
    public void release() {
        // After release, tasks already posted by onAdFail or onAdInfoFinish find adCallback null
        // and deliver nothing, and the next createParamsBuilder falls back to
        // LoadListenerProxy(this) because advertDataListener is null.
        clearAds();
        adCallback = null;
        advertDataListener = null;
    }

    /**
     * Converts each SupportAdSet entry into an AdSet.AdType pair of data source and ad type; outer
     * sources skip the pair through continue and only set their flag. For {FB_INTERSTITIAL,
     * MEDIATION, UNITY3D} the set holds (2,-1), (11,-1) and (8,4), with hasMediation and
     * hasUnity3d true. A null or empty array yields an empty set.
     */
    public AdSet buildAdSet(SupportAdSet[] supportedAdSets) throws AdSetNullException {
        AdSet.Builder adSetBuilder;

        if (supportedAdSets != null && supportedAdSets.length > 0) {
            Logger.print("leng>0");
            adSetBuilder = new AdSet.Builder();
            for (SupportAdSet supportAdSet : supportedAdSets) {
                Logger.print("supportAdSet=" + supportAdSet);
                AdSet.AdType adType = null;
                switch (supportAdSet) {
                    case FB_NATIVE:
                    case FB_BANNER:
                        adType = new AdSet.AdType(2, -1);
                        break;
                    case FB_INTERSTITIAL:
                        // An interstitial entry also adds the Facebook pair (2,-1), so it
                        // contributes two types.
                        adSetBuilder.add(new AdSet.AdType(2, -1));
                        adType = new AdSet.AdType(11, -1);
                        break;
                    case ADMOB_NATIVE:
                        adType = new AdSet.AdType(8, 3);
                        break;
                    case ADMOB_BANNER:
                        adType = new AdSet.AdType(8, 1);
                        break;
                    case ADMOB_BANNER_300_250:
                        adType = new AdSet.AdType(8, 5);
                        break;
                    case ADMOB_FULL_SCREEN:
                        adType = new AdSet.AdType(8, 2);
                        break;
                    case MOPUB_NATIVE: {
                        adType = new AdSet.AdType(39, 3);
                        break;
                    }
                    case MOPUB_BANNER:
                        adType = new AdSet.AdType(39, 1);
                        break;
                    case MOPUB_FULL_SCREEN:
                        adType = new AdSet.AdType(39, 2);
                        break;
                    case OFFLINE:
                        adType = new AdSet.AdType(0, -1);
                        break;
                    // Besides its (8,4) pair, MEDIATION turns on hasMediation, which decides the
                    // listener proxy chosen in createParamsBuilder.
                    case MEDIATION: {
                        adType = new AdSet.AdType(8, 4);
                        hasMediation = true;
                        break;
                    }
                    // continue skips the null check and the add below, so these entries never
                    // reach the AdSet.
                    case APPLOVIN_INTERSTITIAL:
                    case APPLOVIN_BANNER:
                    case APPLOVIN_MRECS:
                        hasApplovin = true;
                        continue;
                    case UNITY3D:
                        hasUnity3d = true;
                        continue;
                    case ADCOLONY:
                        hasAdColony = true;
                        continue;
                    case I2WOW_INTERSTITIAL:
                    case I2WOW_CARD:
                        hasI2wow = true;
                        continue;
                }

			/*
             * 一旦检测到广告源类型不存在，将抛出异常，告知使用者
			 */
                if (adType == null) {
                    // An unmapped entry stops the whole build; pairs already added are discarded
                    // with the builder.
                    throw new AdSetNullException(supportAdSet);
                }

                adSetBuilder.add(adType);
            }
        } else {
            adSetBuilder = new AdSet.Builder();
        }
        // build() is called once for the log and again for the returned set.
        Logger.info("BaseAd", "builder=" + adSetBuilder.build().toString());
        return adSetBuilder.build();
    }

    /**
     * Native广告默认的展示设置, 如果存在Mopub Native广告需要实现
     *
     * @return 展示的ViewId
     */
    public AdCounters getNativeViewConfig() {
        // Returning null leaves mopubNativeConfig null.
        return null;
    }

    /**
     * Maps the size enum to the matching Google AdSize; DEFAULT and any unlisted value give a
     * config with a null size. A null argument makes the enum switch throw NullPointerException
     * inside the constructor.
     */
    public AdmobAdConfig createAdmobConfig(AdmobBannerSize admobBannerSizeType) {
        AdmobAdConfig sdkAdSourceAdInfo;

        switch (admobBannerSizeType) {
            case ADMOB_BANNER_SIZE_TYPE_BANNER:
                sdkAdSourceAdInfo = new AdmobAdConfig(AdSize.BANNER);
                break;
            case ADMOB_BANNER_SIZE_TYPE_LARGE_BANNER:
                sdkAdSourceAdInfo = new AdmobAdConfig(AdSize.LARGE_BANNER);
                break;
            case ADMOB_BANNER_SIZE_TYPE_FULL_BANNER:
                sdkAdSourceAdInfo = new AdmobAdConfig(AdSize.FULL_BANNER);
                break;
            case ADMOB_BANNER_SIZE_TYPE_LEADERBOARD:
                sdkAdSourceAdInfo = new AdmobAdConfig(AdSize.LEADERBOARD);
                break;
            case ADMOB_BANNER_SIZE_TYPE_MEDIUM_RECTANGLE:
                sdkAdSourceAdInfo = new AdmobAdConfig(AdSize.MEDIUM_RECTANGLE);
                break;
            case ADMOB_BANNER_SIZE_TYPE_SMART_BANNER:
                sdkAdSourceAdInfo = new AdmobAdConfig(AdSize.SMART_BANNER);
                break;
            case ADMOB_BANNER_SIZE_TYPE_WIDE_SKYSCRAPER:
                sdkAdSourceAdInfo = new AdmobAdConfig(AdSize.WIDE_SKYSCRAPER);
                break;
            default:
                sdkAdSourceAdInfo = new AdmobAdConfig(null);
                break;
        }
        return sdkAdSourceAdInfo;
    }

    /**
     * Only 320_50 selects BANNER_HEIGHT_50; 320_90 and every other value use BANNER_HEIGHT_90. A
     * null argument throws NullPointerException.
     */
    public FacebookAdConfig createFacebookConfig(FacebookBannerSize facebookBannerSize) {
        FacebookAdConfig config;
        switch (facebookBannerSize) {
            case FACEBOOK_BANNER_SIZE_TYPE_320_50:
                config = new FacebookAdConfig(com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                break;
            case FACEBOOK_BANNER_SIZE_TYPE_320_90:
            default:
                config = new FacebookAdConfig(com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        }
        return config;
    }

    /**
     * Feeds the seven AdCounters ids into a MoPub ViewBinder: counterOne is the layout id given to
     * the builder, counterTwo to counterSeven the icon, main image, title, text, call-to-action
     * and privacy icon views. A null argument returns null instead of a config.
     */
    public final MoPubNativeConfig createMopubNativeConfig(AdCounters counters) {
        MoPubNativeConfig mopubConfig = null;
        if (counters != null) {
            ViewBinder binder = new ViewBinder.Builder(counters.counterOne)
                    .iconImageId(counters.counterTwo)
                    .mainImageId(counters.counterThree)
                    .titleId(counters.counterFour)
                    .textId(counters.counterFive)
                    .callToActionId(counters.counterSix)
                    .privacyInformationIconImageId(counters.counterSeven)
                    .build();
            mopubConfig = new MoPubNativeConfig(new MoPubStaticNativeAdRenderer(binder), null);
        }
        return mopubConfig;
    }

    /**
     * 子类实现此方法,返回默认的广告位大小, 默认没有提供
     *
     * @return Admob 广告类型
     */
    public AdmobBannerSize getDefaultAdmobBannerSize() {
        // DEFAULT is not among createAdmobConfig's cases, so its default branch gives a null
        // AdSize.
        return AdmobBannerSize.DEFAULT;
    }

    /**
     * 子类实现此方法,返回默认的广告位大小, 默认是320x90
     *
     * @return Facebook Banner广告类型
     */
    public FacebookBannerSize getDefaultFacebookBannerSize() {
        // Matches createFacebookConfig's fallback, so BANNER_HEIGHT_90 is used unless overridden.
        return FacebookBannerSize.FACEBOOK_BANNER_SIZE_TYPE_320_90;
    }

    /**
     * 子类覆写此方法并返回默认指定的值, 默认是-1
     *
     * @return 广告位类型
     */
    public int getDefaultAdPosition() {
        return -1;
    }

    /**
     * The error code is forwarded on the main thread; adCallback is read when the task runs, not
     * when it is posted.
     */
    @Override
    public void onAdFail(final int errorCode) {
        TaskDispatcher.getInstance().postMain(new Runnable() {
            @Override
            public void run() {
                if (adCallback != null) {
                    adCallback.onAdFailed(errorCode);
                }
            }
        });
    }

    /**
     * Wraps the SDK result: a non-null offline info list becomes OfflineAd beans, otherwise ad
     * type 2 unwraps SDK ad objects by runtime class. More than one bean replaces the stored ads
     * with adBeanList and posts onAdListLoaded; one bean replaces them with currentAdBean and
     * posts onAdLoaded; none leaves stored ads as they were and sends nothing.
     */
    @Override
    public void onAdInfoFinish(boolean isImageDown, CalneNorInfoBean calneNorInfoBean) {
        List<BaseAdBean> beanList = new ArrayList<>();

        List<AdInfoBean> adInfoList = calneNorInfoBean.getAdInfoList();
        BaseAdBean baseAdBean = null;
        if (adInfoList != null) {

            //若当前广告为单个广告
            if (adInfoList.size() == 1) {
                AdInfoBean adInfoBean = adInfoList.get(0);
                // A single null entry ends the call with no callback and no change to stored ads.
                if (adInfoBean == null) {
                    return;
                }
                baseAdBean = new OfflineAd(adInfoBean);
                beanList.add(baseAdBean);
            } else if (adInfoList.size() > 1) {
                // Entries here are wrapped without a null check, so each one becomes an OfflineAd.
                for (AdInfoBean adInfoBean : adInfoList) {
                    baseAdBean = new OfflineAd(adInfoBean);
                    beanList.add(baseAdBean);
                }
            }
            Logger.info("BaseAd", "加载离线广告成功");
        } else if (calneNorInfoBean.getAdType() == 2) {
            List<SdkAdSourceAdWrapper> adList = calneNorInfoBean.getSdkAdSourceAdInfoBean().getAdViewList();
            BaseModuleDataItemBean moduleDataItemBean = calneNorInfoBean.getModuleDataItemBean();
            Logger.info("BaseAd", "广告数量:" + adList.size());

            // The single-ad branch tests the object against every supported class; an object of no
            // listed class leaves baseAdBean null and nothing is delivered.
            if (adList.size() == 1) {
                SdkAdSourceAdWrapper sdkAdSourceAdInfoBean = adList.get(0);
                Object adObject = adList.get(0).getAdObject();
                if (adObject instanceof NativeAd) {
                    Logger.info("BaseAd", "加载Facebook Native成功");
                    baseAdBean = new FacebookNativeAd((NativeAd) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);

                } else if (adObject instanceof AdView) {
                    Logger.info("BaseAd", "加载Facebook Banner成功");
                    baseAdBean = new FacebookBannerAd((AdView) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);

                } else if (adObject instanceof InterstitialAd) {
                    Logger.info("BaseAd", "加载Facebook Interstitial成功");
                    baseAdBean = new FacebookInterstitialAd((InterstitialAd) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);

                } else if (adObject instanceof NativeContentAd) {
                    Logger.info("BaseAd", "加载NativeContentAd成功");
                    baseAdBean = new AdmobContentAd((NativeContentAd) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);

                } else if (adObject instanceof NativeAppInstallAd) {
                    Logger.info("BaseAd", "加载NativeAppInstallAd成功");
                    baseAdBean = new AdmobAppInstallAd((NativeAppInstallAd) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);

                } else if (adObject instanceof com.google.android.gms.ads.InterstitialAd) {
                    Logger.info("BaseAd", "加载InterstitialAd成功");
                    baseAdBean = new AdmobInterstitialAd((com.google.android.gms.ads.InterstitialAd) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);
                } else if (adObject instanceof MoPubView) {
                    Logger.info("BaseAd", "加载MopubIadAd成功");
                    baseAdBean = new MopubBannerAd((MoPubView) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);

                } else if (adObject instanceof CsMopubView) {
                    Logger.info("BaseAd", "加载GomoMopubView成功");
                    baseAdBean = new CsMopubBannerAd((CsMopubView) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);

                } else if (adObject instanceof com.mopub.nativeads.NativeAd) {
                    Logger.info("BaseAd", "加载MopubNatievAd成功");
                    baseAdBean = new MopubNativeAd((com.mopub.nativeads.NativeAd) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);

                } else if (adObject instanceof com.google.android.gms.ads.AdView) {
                    Logger.info("BaseAd", "加载AdmobBannerAd成功");
                    baseAdBean = new AdmobBannerAd((com.google.android.gms.ads.AdView) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);

                } else if (adObject instanceof RewardedVideoAd) {
                    Logger.info("BaseAd", "加载AdmobRewardVideoAd成功");
                    baseAdBean = new AdmobRewardedAd(context, (RewardedVideoAd) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);

                } else if (adObject instanceof MoPubInterstitial) {
                    Logger.info("BaseAd", "加载MoPub全屏Ad成功");
                    baseAdBean = new MopubInterstitialAd((MoPubInterstitial) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);

                } else if (adObject instanceof AdColonyInterstitial) {
                    Logger.info("BaseAd", "加载AdColonyInterstitialAd成功");
                    baseAdBean = new AdColonyAd((AdColonyInterstitial) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);
                } else if (adObject instanceof UnityAd) {
                    Logger.info("BaseAd", "加载Unity3d成功");
                    baseAdBean = (UnityAd) adObject;
                    ((UnityAd) baseAdBean).setAdWrapper(sdkAdSourceAdInfoBean);
                    ((UnityAd) baseAdBean).setModuleDataItem(moduleDataItemBean);
                } else if (adObject instanceof AppLovinInterstitialAdModel) {
                    Logger.info("BaseAd", "加载ApplovinInterstitialAd成功");
                    baseAdBean = (AppLovinInterstitialAdModel) adObject;
                    ((AppLovinInterstitialAdModel) baseAdBean).setAdWrapper(sdkAdSourceAdInfoBean);
                    ((AppLovinInterstitialAdModel) baseAdBean).setModuleDataItem(moduleDataItemBean);
                } else if (adObject instanceof AppLovinBannerHolder) {
                    Logger.info("BaseAd", "加载ApplovinBannerAd成功");
                    baseAdBean = (AppLovinBannerHolder) adObject;
                    ((AppLovinBannerHolder) baseAdBean).setAdWrapper(sdkAdSourceAdInfoBean);
                    ((AppLovinBannerHolder) baseAdBean).setModuleDataItem(moduleDataItemBean);
                }

            } else if (adList.size() > 1) {
                // This loop matches fewer classes: Admob, MoPubView and AdColony objects are not
                // recognised. baseAdBean is not reset per entry, so an unmatched object leaves the
                // previous bean in place and the contains check keeps it from being added twice. A
                // Facebook NativeAd followed by an unmatched object gives a one-item list,
                // delivered through onAdLoaded.
                for (SdkAdSourceAdWrapper sdkAdSourceAdInfoBean : adList) {
                    Object adObject = sdkAdSourceAdInfoBean.getAdObject();
                    if (adObject instanceof NativeAd) {
                        baseAdBean = new FacebookNativeAd((NativeAd) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);
                    } else if (adObject instanceof AdView) {
                        baseAdBean = new FacebookBannerAd((AdView) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);
                    } else if (adObject instanceof InterstitialAd) {
                        baseAdBean = new FacebookInterstitialAd((InterstitialAd) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);
                    } else if (adObject instanceof com.mopub.nativeads.NativeAd) {
                        baseAdBean = new MopubNativeAd((com.mopub.nativeads.NativeAd) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);
                    } else if (adObject instanceof CsMopubView) {
                        baseAdBean = new CsMopubBannerAd((CsMopubView) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);
                    } else if (adObject instanceof MoPubInterstitial) {
                        baseAdBean = new MopubInterstitialAd((MoPubInterstitial) adObject, sdkAdSourceAdInfoBean, moduleDataItemBean);
                    } else if (adObject instanceof UnityAd) {
                        baseAdBean = (UnityAd) adObject;
                        ((UnityAd) baseAdBean).setAdWrapper(sdkAdSourceAdInfoBean);
                        ((UnityAd) baseAdBean).setModuleDataItem(moduleDataItemBean);
                    } else if (adObject instanceof AppLovinInterstitialAdModel) {
                        baseAdBean = (AppLovinInterstitialAdModel) adObject;
                        ((AppLovinInterstitialAdModel) baseAdBean).setAdWrapper(sdkAdSourceAdInfoBean);
                        ((AppLovinInterstitialAdModel) baseAdBean).setModuleDataItem(moduleDataItemBean);
                    } else if (adObject instanceof AppLovinBannerHolder) {
                        baseAdBean = (AppLovinBannerHolder) adObject;
                        ((AppLovinBannerHolder) baseAdBean).setAdWrapper(sdkAdSourceAdInfoBean);
                        ((AppLovinBannerHolder) baseAdBean).setModuleDataItem(moduleDataItemBean);
                    }

                    if (baseAdBean != null && !beanList.contains(baseAdBean)) {
                        beanList.add(baseAdBean);
                    }
                }
            }
        }

        // clearAds runs before the new ads are stored, so it destroys only the previous result's
        // ads.
        if (beanList.size() > 1) {
            clearAds();
            adBeanList = beanList;
            // The task delivers the list captured when it is posted.
            final List<BaseAdBean> loadedList = beanList;
            TaskDispatcher.getInstance().postMain(new Runnable() {
                @Override
                public void run() {
                    if (adCallback != null) {
                        adCallback.onAdListLoaded(loadedList);
                    }
                }
            });
        } else if (baseAdBean != null) {
            // A one-item list lands here too, delivered through baseAdBean, which then holds that
            // item or an equal one.
            clearAds();
            currentAdBean = baseAdBean;
            // Likewise delivers the ad captured when the task is posted.
            final BaseAdBean loadedBean = baseAdBean;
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

    /**
     * Does nothing, so show events reach adCallback only if a subclass overrides this; the
     * mediation listener forwards here.
     */
    @Override
    public void onAdShowed(Object adObject) {
    }

    /**
     * 点击事件
     *
     * @param adObject 广告对象
     */
    @Override
    public void onAdClicked(Object adObject) {
        // Clicks and closes are forwarded on the calling thread, unlike loads and failures, which
        // are posted to the main thread.
        Logger.info("BaseAd", "nativeAd=" + adObject);
        if (adCallback != null) {
            adCallback.onAdClicked(adObject);
        }
    }

    @Override
    public void onAdClosed(Object adObject) {
        if (adCallback != null) {
            adCallback.onAdClosed(adObject);
        }
    }

    /**
     * Empty; image completion is not passed on to adCallback.
     */
    @Override
    public void onAdImageFinish(CalneNorInfoBean calneNorInfoBean) {

    }

    /**
     * A non-empty list is ready only if every non-null entry reports isFresh(false); null entries
     * are skipped, so a list of only nulls counts as ready. Without a list, readiness means
     * currentAdBean is non-null and fresh. These reads are not under the lock clearAds uses.
     */
    public boolean isAdReady() {
        if (adBeanList != null && adBeanList.size() > 0) {
            for (BaseAdBean adBean : adBeanList) {
                if (adBean == null) {
                    continue;
                }
                if (!adBean.isFresh(false)) {
                    return false;
                }
            }
            return true;
        }

        return !(currentAdBean == null || !currentAdBean.isFresh(false));
    }

    public BaseAdBean getCurrentAdBean() {
        // Shares the object's lock with clearAds, so it waits for a running clear to finish.
        synchronized (this) {
            return currentAdBean;
        }
    }

    /**
     * Builds the SDK parameters from fields set in the constructor. Mediation instances report
     * through VLoadListenerProxy around advertDataListener, others through LoadListenerProxy
     * around this object. Throws ModuleIdIsNullException for moduleId -1 and
     * MopubConfigNullException when the ad set holds MoPub native but no config was built.
     */
    public final AdSdkParamsBuilder.Builder createParamsBuilder(int count) throws ModuleIdIsNullException, MopubConfigNullException {
        if (moduleId == -1) {
            throw new ModuleIdIsNullException();
        }

        AdSdkParamsBuilder.Builder builder;
        if (advertDataListener != null) {
            builder = new AdSdkParamsBuilder.Builder(
                    getContext(),
                    moduleId,
                    AdManager.getAppKey(),
                    AdManager.getChannel(),
                    null,
                    new VLoadListenerProxy(advertDataListener));
        } else {
            builder = new AdSdkParamsBuilder.Builder(
                    getContext(),
                    moduleId,
                    AdManager.getAppKey(),
                    AdManager.getChannel(),
                    null,
                    new LoadListenerProxy(this));
        }
        // Stops the request here rather than sending MoPub native support without a view config.
        if (hasMopubNativeSupport()) {
            if (mopubNativeConfig == null) {
                throw new MopubConfigNullException();
            } else {
                builder.moPubAdConfig(new MoPubAdConfig().moPubNativeConfig(mopubNativeConfig));
            }
        }

        // cdays comes from AdManager.getInstallDays, and count becomes returnAdCount.
        return builder.cdays(AdManager.getInstallDays())
                .detectVpn(detectVpn)
                .isNeedDownloadIcon(needDownloadIcon)
                .isNeedDownloadBanner(needDownloadBanner)
                .isRequestData(requestData)
                .returnAdCount(count)
                .facebookAdConfig(facebookConfig)
                .admobAdConfig(admobConfig)
                .supportAdTypeArray(supportAdSet)
                .appMonetApplicationId("YOUR_APPMONET_APP_ID")    //AppMonet申请的id
                .adControlInterceptor(new AdSdkManager.IAdControlInterceptor() {

                    @Override
                    public boolean isLoadAd(BaseModuleDataItemBean baseModuleDataItemBean) {
                        // Every module item is reported through notifyAdBean, even when the load
                        // is then refused. Loading is allowed only when ads are not disabled and,
                        // with checkNoad on, isNoad is false: adDisabled false, checkNoad true and
                        // isNoad true give false.
                        notifyAdBean(baseModuleDataItemBean);
                        return !adDisabled &&
                                (!checkNoad || !AdSdkApi.isNoad(contextOf(BaseAdBiz.this)));
                    }
                })
                .adPosition(adPosition);
    }

    /**
     * Probes the ad set with a throwaway item of data source 39 and online type 3, the pair
     * buildAdSet adds for MOPUB_NATIVE; false when supportAdSet is null.
     */
    public final boolean hasMopubNativeSupport() {
        BaseModuleDataItemBean item = new BaseModuleDataItemBean();
        item.setAdvDataSource(39);
        item.setOnlineAdvType(3);
        return supportAdSet != null && supportAdSet.isContain(item);
    }

    public final Context getContext() {
        return context;
    }

    /**
     * 宿主是否需要下载图标
     *
     * @return
     */
    public boolean isNeedDownloadIcon() {
        // These hooks are read only once, by the constructor; requests use the stored fields, so a
        // value returned later has no effect.
        return false;
    }

    /**
     * 宿主是否只请求广告数据，不下载图片等资源
     *
     * @return
     */
    public boolean isRequestData() {
        return false;
    }

    /**
     * 宿主是否需要下载大图
     *
     * @return
     */
    public boolean isNeedDownloadBanner() {
        return false;
    }

    /**
     * 是否禁用广告
     *
     * @return
     */
    public boolean isAdDisabled() {
        // Stored in adDisabled, which the interceptor checks for each module item.
        return false;
    }

    /**
     * 是否检查去广告 true表示当前广告位采用去广告开关策略
     *
     * @return
     */
    public boolean isCheckNoad() {
        return false;
    }

    /**
     * 是否检测VPN
     *
     * @return
     */
    public boolean isDetectVpn() {
        // The only boolean hook here that defaults to true.
        return true;
    }

    /**
     * Inner, non-static exception, so creating one needs a BaseAdBiz instance; createParamsBuilder
     * throws it and requestAd maps it to failure code 90.
     */
    public class ModuleIdIsNullException extends Exception {
        public static final String ERROR_MSG = "ModuleId hasn't been set";

        public ModuleIdIsNullException() {
            super(ERROR_MSG);
        }
    }

    /**
     * Thrown by createParamsBuilder and mapped to failure code 91 in requestAd.
     */
    public class MopubConfigNullException extends Exception {
        public static final String ERROR_MSG = "mopubConfig is null";

        public MopubConfigNullException() {
            super(ERROR_MSG);
        }
    }

    /**
     * The message is the enum name followed directly by ERROR_MSG with no separator; buildAdSet
     * throws it and the constructor catches it.
     */
    public class AdSetNullException extends Exception {
        public static final String ERROR_MSG = "ad type is null";

        public AdSetNullException(SupportAdSet supportAdSet) {
            super(supportAdSet + ERROR_MSG);
        }
    }

    /**
     * Builds the mediation listener only when hasMediation is true; otherwise advertDataListener
     * stays as it was and LoadListenerProxy(this) is used. Each callback forwards to the matching
     * method of this object, so overrides apply on both paths.
     */
    public final void createAdvertListener() {

        if (hasMediation) {
            advertDataListener = new AdSdkManager.IVLoadAdvertDataListener() {
                @Override
                public void onAdFail(int errorCode) {
                    BaseAdBiz.this.onAdFail(errorCode);
                }

                @Override
                public void onAdShowed(Object baseAd) {
                    BaseAdBiz.this.onAdShowed(baseAd);
                }


                @Override
                public void onAdClicked(Object baseAd) {
                    BaseAdBiz.this.onAdClicked(baseAd);
                }

                @Override
                public void onAdClosed(Object baseAd) {
                    BaseAdBiz.this.onAdClosed(baseAd);
                }

                @Override
                public void onVideoPlayFinish(Object baseAd) {
                    // Video completion has no matching method on this class and goes straight to
                    // adCallback, on the calling thread.
                    if (adCallback != null) {
                        adCallback.onVideoPlayFinish(baseAd);
                    }
                }

                @Override
                public void onAdInfoFinish(boolean b, CalneNorInfoBean calneNorInfoBean) {
                    BaseAdBiz.this.onAdInfoFinish(b, calneNorInfoBean);
                }

                @Override
                public void onAdImageFinish(CalneNorInfoBean calneNorInfoBean) {
                    BaseAdBiz.this.onAdImageFinish(calneNorInfoBean);
                }
            };
        }
    }

}
