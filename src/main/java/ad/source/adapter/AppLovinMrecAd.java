/*
 * Builds an MREC-sized AppLovin view and reports its load through the shared listener. It follows
 * the same pattern as the banner adapter: the constructor queues view creation on the main thread,
 * waits on lock until created is set, and leaves the holder in data or an error reported. load()
 * requests an ad once, and adReceived marks the adapter loaded and delivers the holder.
 */
package ad.source.adapter;

import android.content.Context;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.cs.bd.ad.params.OuterAdLoader;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.util.log.LogUtils;

public class AppLovinMrecAd extends AppLovinBaseAd<AppLovinBannerHolder> {

    public Object lock = new Object();
    public boolean loaded;
    /** Set under the lock once the view was built or failed, so a notify before the wait is not lost. */
    public boolean created;

    /**
     * Call this off the main thread: it blocks until a task queued on the main thread has built
     * the view. With a null context it returns at once, and the base constructor has already
     * reported -1.
     */
    public AppLovinMrecAd(final Context context, final String adUnitId,
                          final OuterAdLoader.OuterSdkAdSourceListener listener) {
        super(context, adUnitId, listener);
        if (context != null) {
            // the view is created on the main thread while this thread waits on the lock
            Single
                    .just(0)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            AppLovinAdView banner = new AppLovinAdView(AppLovinAdSize.MREC,
                                    adUnitId, context.getApplicationContext());
                            banner.setAdLoadListener(AppLovinMrecAd.this);
                            banner.setAdClickListener(AppLovinMrecAd.this);
                            banner.setAdDisplayListener(AppLovinMrecAd.this);
                            // The holder is stored before created is set under the lock, so the
                            // constructor reads it once it wakes.
                            AppLovinMrecAd.this.data = new AppLovinBannerHolder(banner, adUnitId);
                            synchronized (AppLovinMrecAd.this.getLock(AppLovinMrecAd.this)) {
                                AppLovinMrecAd.this.created = true;
                                AppLovinMrecAd.this.getLock(AppLovinMrecAd.this).notify();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error path also releases the waiting constructor. data stays
                            // null, so load() will request nothing.
                            synchronized (AppLovinMrecAd.this.getLock(AppLovinMrecAd.this)) {
                                AppLovinMrecAd.this.created = true;
                                AppLovinMrecAd.this.getLock(AppLovinMrecAd.this).notify();
                            }
                            notifyError(-1);
                        }
                    });

            try {
                synchronized (lock) {
                    // The loop rechecks the flag after every wakeup, including spurious ones.
                    while (!created) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessor that gives the observer the same lock the constructor waits on.
     */
    public static Object getLock(AppLovinMrecAd ad) {
        return ad.lock;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        LogUtils.logTrace("BaseAd", "adReceived(): appLovinAd = " + appLovinAd);
        // Stops later load() calls from requesting again.
        loaded = true;
        notifyFinished(data);
    }

    @Override
    public void load() {
        LogUtils.logTrace("BaseAd", "load(): ");
        if (loaded) {
            return;
        }
        // Skips the request when the view was never built or the holder was destroyed and its
        // banner is null.
        if (data != null && data.getBanner() != null) {
            data.getBanner().loadNextAd();
        }
    }
}
