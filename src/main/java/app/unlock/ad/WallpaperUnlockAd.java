/*
 * Keeps one ad loader per unlock type and drives its load, show, retry and reload cycle, along
 * with the stored unlock state. getInstance caches one instance per type, and the constructor maps
 * the type to a module id on a WallpaperAdBiz and wires up the shared adCallback. requestAd either
 * hands an already cached ad to the caller's listener, or stores the listener and starts loadAd.
 * adCallback then shows the ad and forwards its events; on close it clears the listener and
 * preloads the next ad. loadAd and adCallback share the loading flag and retryCount, and unlock
 * data goes through the component's prefs and database.
 */
package app.unlock.ad;

import android.content.Context;

import com.calnenor.ad.bean.BaseAdBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.torvetec.module.common.base.model.local.WallPaperDbHelper;
import com.torvetec.module.common.router.subscription.ISubsService;

import ad.manager.callback.SplashAdCallback;

import app.component.BaseComponent;
import app.network.BaseNetworkApi;
import app.prefs.SharedPrefsWrapper;
import app.router.RouterHelper;
import app.util.log.LogUtils;
import app.wallpaper.db.UnlockDao;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpaperUnlockAd extends BaseComponent<WallpaperUnlockAd.UnlockPrefs, UnlockDao, BaseNetworkApi> implements UnlockAdController {
    /**
     * Keyed by unlock type; each entry is built with the application context rather than the
     * caller's.
     */
    private static Map<Integer, WallpaperUnlockAd> instances = new HashMap<>();
    /**
     * Counts failed attempts since the last fresh loadAd, which resets it to 0.
     */
    private int retryCount;
    /**
     * True from loadAd until a load succeeds or the retries run out, so repeated loadAd calls
     * meanwhile do not start a second load.
     */
    private boolean loading;
    /**
     * The listener of the pending request; while it is null, events are not forwarded and a loaded
     * ad is not shown here.
     */
    private SplashAdCallback adListener;
    private WallpaperAdBiz adBiz;
    private SplashAdCallback adCallback = new SplashAdCallback() {
        @Override
        public void onAdLoaded(BaseAdBean adBean) {
            loading = false;
            LogUtils.logTrace("UnlockWallpapaerAd", formatLog("加载广告成功"));
            if (adListener != null) {
                // The ad is shown here only when someone asked for it; with no listener the bean
                // stays cached for the next requestAd.
                adBean.show(context);
                adListener.onAdLoaded(adBean);
            }
        }

        @Override
        public void onAdClosed(Object adResult) {
            LogUtils.logTrace("UnlockWallpapaerAd", formatLog("广告关闭"));
            if (adListener != null) {
                adListener.onAdClosed(adResult);
                // Dropped after close so that events from the next preloaded ad do not reach a
                // caller that is finished.
                adListener = null;
            }
            adBiz.clearAds();
            // Preloads the next ad right away, still subject to loadAd's early exits.
            loadAd();
        }

        @Override
        public void onAdListLoaded(List<BaseAdBean> adBeanList) {

        }

        @Override
        public void onVideoPlayFinish(Object adResult) {
            LogUtils.logTrace("UnlockWallpapaerAd", formatLog("视频播放完毕"));
            if (adListener != null) {
                adListener.onVideoPlayFinish(adResult);
            }
        }

        @Override
        public void onAdClicked(Object adResult) {
            LogUtils.logTrace("UnlockWallpapaerAd", formatLog("广告点击"));
            if (adListener != null) {
                adListener.onAdClicked(adResult);
            }
            // Reloads the current bean after a click.
            adBiz.getCurrentAdBean().load(context);
        }

        @Override
        public void onModuleDataLoaded(BaseModuleDataItemBean baseModuleDataItemBean) {
        }

        @Override
        public void onAdFailed(int i) {
            LogUtils.logError("UnlockWallpapaerAd", formatLog("加载广告失败"));
            // retry up to 5 times before reporting the failure
            if (retryCount < 5) {
                // With a limit of 5, one request makes up to six attempts in total, the first plus
                // five retries, and loading stays true through all of them.
                retryCount++;
                LogUtils.logError("UnlockWallpapaerAd", formatLog("第" + retryCount + "次重试"));
                adBiz.loadAd();
            } else {
                LogUtils.logError("UnlockWallpapaerAd", formatLog("不再重试"));
                loading=false;
                if (adListener != null) {
                    adListener.onAdFailed(i);
                }
            }

        }

    };
    private WallpaperUnlockAd(Context context, int type) {
        super(context);
        adBiz = new WallpaperAdBiz(this.context);
        adBiz.setMapId(mapTypeToId(type));
        adBiz.setAdCallback(adCallback);
    }

    public static final WallpaperUnlockAd getInstance(final Context context, final int type) {
        // The map is read once without the lock and again under it, and a new instance is put only
        // if the second read is still empty.
        WallpaperUnlockAd ad = instances.get(type);
        if (ad == null) {
            synchronized (instances) {
                if (instances.get(type) == null) {
                    instances.put(type,  new WallpaperUnlockAd(context.getApplicationContext(), type));
                }
            }
        }
        return instances.get(type);
    }

    private String formatLog(String msg) {
        // Prefixes log lines with the module id, e.g. type 1 gives "[8297]".
        return "[" + adBiz.getSupportCount() + "]" + msg;
    }

    public boolean isUnlocked() {
        return prefs.isUnlockedToday();
    }

    public Single<Boolean> queryUnlocked(int mapId) {
        return database.isUnlocked(mapId);
    }

    @Override
    public int getMapId() {
        // Returns the module id set from mapTypeToId, which is -1 for an unknown type.
        return adBiz.getSupportCount();
    }

    @Override
    public synchronized void requestAd(SplashAdCallback listener) {
        // A cached ad is delivered and shown at once; otherwise the listener waits for
        // adCallback.onAdLoaded after loadAd.
        if (adBiz.isAdReady()) {
            adListener = listener;
            if (listener != null) {
                listener.onAdLoaded(adBiz.getCurrentAdBean());
                adBiz.getCurrentAdBean().show(context);
            }
        } else {
            adListener = listener;
            loadAd();
        }
    }

    @Override
    public void recordUnlockTime() {
        prefs.setUnlockTime(System.currentTimeMillis());
    }

    @Override
    public Single<Boolean> checkUnlock(int mapId, int type) {
        return database.unlock(mapId, type);
    }

    public synchronized void loadAd() {
        // There are three early exits: a subscribed user gets no ad, a cached ad is not reloaded,
        // and a load already running is not started twice.
        if (RouterHelper.getService(ISubsService.class).isSubscribed()) {
            LogUtils.logError("UnlockWallpapaerAd", formatLog("已经是VIP用户"));
            return;
        }
        if (adBiz.isAdReady()) {
            LogUtils.logError("UnlockWallpapaerAd", formatLog("已经有缓存广告"));
            return;
        }
        if (loading) {
            LogUtils.logError("UnlockWallpapaerAd", formatLog("广告加载中"));
            return;
        }
        loading = true;
        // Each fresh load starts the retry budget over.
        retryCount=0;
        adBiz.loadAd();

    }

    // ad module id for each unlock type
    private int mapTypeToId(int type) {
        switch (type) {
            case 1:
                return 8297;
            case 2:
                return 8241;
            case 3:
                return 8299;
            case 4:
                return 8298;
        }
        // Unknown types fall through to -1.
        return -1;
    }


    @Override
    public BaseNetworkApi createNetwork() {
        // This component makes no network calls, so no network API is built.
        return null;
    }

    @Override
    public UnlockDao createDatabase() {
        return new UnlockDao(new WallPaperDbHelper(context));
    }

    @Override
    public UnlockPrefs createPrefs() {
        return new UnlockPrefs(context);
    }

    public static class UnlockPrefs extends SharedPrefsWrapper {
        public UnlockPrefs(Context context) {
            super(context, "unlock_all_wallpaper", 0);
        }

        public boolean isUnlockedToday() {
            long nowTime = System.currentTimeMillis();
            long unlockTime = getLong("lastUnlockTime", 0);
            // This is a rolling 24-hour window (24*60*60*1000 = 86,400,000 ms) from the last
            // recorded time, not a calendar day, so an unlock at 10:00 holds until 10:00 the next
            // day. With nothing stored, the default of 0 makes it false.
            return nowTime - unlockTime < 24 * 60 * 60 * 1000;
        }

        public void setUnlockTime(long unlockTime) {
            // Written by recordUnlockTime with the current clock time.
            putLong2("lastUnlockTime", unlockTime);
        }
    }
}
