package com.cs.bd.ad;

import android.content.Context;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParams;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.ads.Placeholder;

/**
 * Stand-in for the maker's ad SDK: no ad server, no network. A request is answered on the main
 * Looper. Its module item goes through the app's interceptor first; then the sources the request
 * accepts are tried in turn, each filling it with a placeholder ad: Audience Network when the set
 * holds source 2 or 11 (an interstitial with 11, a banner when the Facebook config asks for height
 * 50, else a native ad), then the app's outer loader with Unity (41) and AppLovin (50). MODULES
 * replaces that choice for a module, as the ad server's config would. While
 * Placeholder.failLoads is set every source fails and the listener gets onAdFail(FAIL_NO_FILL).
 */
public class AdSdkApi {
    /** The app's interceptor refused the module. */
    public static final int FAIL_REFUSED = 18;
    /** No source filled the request. */
    public static final int FAIL_NO_FILL = 19;

    /** Module id → the one source and form that serves it (the ad server's config). */
    public static final Map<Integer, BaseModuleDataItemBean> MODULES = new HashMap<>();

    public static Context context;
    public static String clientId;
    public static String channel;
    public static int buyType;
    public static boolean logEnabled;

    public static void initSDK(Context appContext, String clientId, String channel, int buyType) {
        context = appContext;
        AdSdkApi.clientId = clientId;
        setBuyChannel(channel, buyType);
    }

    public static void setBuyChannel(String buyChannel, int type) {
        channel = buyChannel;
        buyType = type;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isNoad(Context context) {
        return false;
    }

    public static void loadAdBean(final AdSdkParams params) {
        Placeholder.post(() -> new Request(params).start());
    }

    static BaseModuleDataItemBean item(int moduleId, int source, int type) {
        BaseModuleDataItemBean item = new BaseModuleDataItemBean();
        item.moduleId = moduleId;
        item.setAdvDataSource(source);
        item.setOnlineAdvType(type);
        if (type == 3) {
            // feed natives are spaced: the first after row 1, then every 3 rows
            item.fbAdvPos = 2;
            item.adFrequency = 3;
        }
        return item;
    }

    static class Request {
        final AdSdkParams params;
        final List<BaseModuleDataItemBean> sources = new ArrayList<>();
        int next;
        boolean finished;

        Request(AdSdkParams params) {
            this.params = params;
            BaseModuleDataItemBean configured = MODULES.get(params.moduleId);
            if (configured != null) {
                sources.add(configured);
                return;
            }
            boolean facebook = params.adSet != null && (params.adSet.hasSource(2) || params.adSet.hasSource(11));
            int type = 2;
            if (facebook && !params.adSet.hasSource(11)) {
                type = params.facebookAdConfig != null && params.facebookAdConfig.bannerSize == AdSize.BANNER_HEIGHT_50 ? 1 : 3;
            }
            if (facebook) {
                sources.add(item(params.moduleId, 2, type));
            }
            if (params.outerAdLoader != null) {
                sources.add(item(params.moduleId, 41, type));
                sources.add(item(params.moduleId, 50, type));
            }
        }

        void start() {
            Placeholder.log("ad request " + params.moduleId + " from " + sources);
            if (!sources.isEmpty() && params.interceptor != null && !params.interceptor.isLoadAd(sources.get(0))) {
                params.listener.onAdFail(FAIL_REFUSED);
                return;
            }
            tryNext();
        }

        void tryNext() {
            if (next >= sources.size()) {
                params.listener.onAdFail(FAIL_NO_FILL);
                return;
            }
            BaseModuleDataItemBean source = sources.get(next++);
            if (source.getAdvDataSource() == 2) {
                serveFacebook(source);
            } else if (params.outerAdLoader != null) {
                serveOuter(source);
            } else {
                tryNext();
            }
        }

        void serveFacebook(BaseModuleDataItemBean source) {
            if (Placeholder.failLoads) {
                tryNext();
                return;
            }
            String key = "fb-" + params.moduleId;
            Object ad;
            if (source.getOnlineAdvType() == 2) {
                InterstitialAd interstitial = new InterstitialAd(params.context, key);
                interstitial.events = events(interstitial);
                ad = interstitial;
            } else if (source.getOnlineAdvType() == 3) {
                NativeAd nativeAd = new NativeAd(key);
                nativeAd.events = events(nativeAd);
                ad = nativeAd;
            } else {
                AdView banner = new AdView(params.context, key,
                        params.facebookAdConfig != null ? params.facebookAdConfig.bannerSize : AdSize.BANNER_HEIGHT_50);
                banner.events = events(banner);
                ad = banner;
            }
            SdkAdSourceAdInfoBean info = new SdkAdSourceAdInfoBean();
            info.addAdViewList(key, Collections.singletonList(ad));
            finished = true;
            params.listener.onAdInfoFinish(false, new CalneNorInfoBean(2, info, source));
        }

        void serveOuter(final BaseModuleDataItemBean source) {
            OuterAdLoader loader = params.outerAdLoader;
            loader.adSourceType = source.getAdvDataSource();
            loader.adSourceInfo = source;
            loader.adRequestId = "placement-" + params.moduleId;
            loader.loadAd(new OuterAdLoader.OuterSdkAdSourceListener() {
                @Override
                public void onFinish(SdkAdSourceAdInfoBean info) {
                    Placeholder.post(() -> {
                        if (!finished) {
                            finished = true;
                            params.listener.onAdInfoFinish(false, new CalneNorInfoBean(2, info, source));
                        }
                    });
                }

                @Override
                public void onException(int errorCode) {
                    Placeholder.post(() -> {
                        if (!finished) {
                            Placeholder.log("ad source " + source + " failed: " + errorCode);
                            tryNext();
                        }
                    });
                }

                @Override
                public void onAdShowed(Object ad) {
                    Placeholder.post(() -> events(ad).onShown());
                }

                @Override
                public void onAdClicked(Object ad) {
                    Placeholder.post(() -> events(ad).onClicked());
                }

                @Override
                public void onAdClosed(Object ad) {
                    Placeholder.post(() -> events(ad).onClosed());
                }
            });
        }

        Placeholder.Events events(final Object ad) {
            final AdSdkManager.ILoadAdvertDataListener listener = params.listener;
            return new Placeholder.Events() {
                @Override
                public void onShown() {
                    listener.onAdShowed(ad);
                }

                @Override
                public void onClicked() {
                    listener.onAdClicked(ad);
                }

                @Override
                public void onClosed() {
                    if (listener instanceof AdSdkManager.IVLoadAdvertDataListener) {
                        ((AdSdkManager.IVLoadAdvertDataListener) listener).onVideoPlayFinish(ad);
                    }
                    listener.onAdClosed(ad);
                }
            };
        }
    }
}
