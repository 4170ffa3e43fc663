package app.feature.ad;

import android.content.Context;

import androidx.annotation.Nullable;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.biz.BaseAdBiz;
import com.calnenor.ad.biz.IAdBiz;
import com.torvetec.module.common.router.subscription.ISubsService;

import app.ads.core.callback.SimpleAdCallback;
import ad.manager.callback.SplashAdCallback;
import ad.source.adapter.AppLovinInterstitialAdModel;
import app.router.RouterHelper;
import app.thread.TaskDispatcher;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Single holder of one AppLovin interstitial. The listener is held weakly, so this long-lived
 * object does not keep a screen alive.
 */
public class InterstitialAdManager {

    public static InterstitialAdManager instance;

    public InterstitialBiz biz;

    public @Nullable
    WeakReference<Listener> listenerRef;

    public boolean loading;
    public long lastShownTime;

    public int remainingTries;

    public InterstitialAdManager(Context context) {
        // Every callback posts its work to the main thread, so loading, lastShownTime and
        // remainingTries change on one thread only.
        biz = new InterstitialBiz(context, new SimpleAdCallback() {
            @Override
            public void onAdReady(BaseAdBean o) {
                TaskDispatcher.getInstance().postMain(() -> {
                    if (listenerRef != null) {
                        Listener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onReady();
                        }
                    }
                });
            }

            @Override
            public void onAdLoaded(BaseAdBean baseAdBean) {
                TaskDispatcher.getInstance().postMain(() -> {
                    loading = false;
                    // This records when the ad loaded, not when it was shown. loadAd reuses a
                    // loaded ad for an hour from this moment.
                    lastShownTime = System.currentTimeMillis();
                });
            }

            @Override
            public void onAdListLoaded(List<BaseAdBean> baseAdBeans) {
                TaskDispatcher.getInstance().postMain(() -> {
                    loading = false;
                    lastShownTime = System.currentTimeMillis();
                });
            }

            @Override
            public void onAdFailed(int i) {
                TaskDispatcher.getInstance().postMain(() -> {
                    // Post-decrement: starting from 3, there are three reloads after the first
                    // failure, four attempts in all. Then loading is cleared.
                    if (remainingTries-- > 0) {
                        biz.loadAd();
                    } else {
                        loading = false;
                    }

                });
            }
        });
    }

    public static InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager(context);
                }
            }
        }
        return instance;
    }

    public void loadAd() {
        // Reset before the early returns, so each call restores the full retry budget even when it
        // loads nothing.
        remainingTries = 3;
        // 60 * 60 * 1000 = 3,600,000 ms. A held ad younger than one hour is kept rather than
        // reloaded.
        if (biz.getCurrentAdBean() != null && lastShownTime + 60 * 60 * 1000 > System.currentTimeMillis()) {
            return;
        }
        if (loading) {
            return;
        }
        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        // Subscribed users never trigger a load.
        if (subsService.isSubscribed()) {
            return;
        }
        biz.loadAd();
    }

    public boolean showIfReady() {
        // The cast relies on getSupportedAdSets offering only APPLOVIN_INTERSTITIAL.
        if (!loading && biz.getCurrentAdBean() != null) {
            ((AppLovinInterstitialAdModel) biz.getCurrentAdBean()).show();
            if (listenerRef != null) {
                Listener listener = listenerRef.get();
                if (listener != null) {
                    listener.onShown();
                }
            }
            // Cleared after showing, so showIfReady returns false until another load completes.
            biz.clearAds();
            return true;
        }
        return false;
    }

    public interface Listener {
        void onReady();

        void onShown();
    }

    public static final class InterstitialBiz extends BaseAdBiz {

        public InterstitialBiz(Context context, SplashAdCallback callback) {
            super(context, callback);
        }

        @Override
        public IAdBiz.SupportAdSet[] getSupportedAdSets() {
            return new IAdBiz.SupportAdSet[]{
                    IAdBiz.SupportAdSet.APPLOVIN_INTERSTITIAL
            };
        }

        @Override
        public int getSupportCount() {
            return 8562;
        }
    }
}
