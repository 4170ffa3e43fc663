/*
 * Builds an AppLovin banner view and reports its load through the shared listener. The constructor
 * queues view creation on the main thread and blocks until that task sets created, so by the time
 * it returns, data holds the view holder or an error has been reported. load() asks the view for
 * an ad. adReceived marks the adapter loaded and delivers the holder, and later display, click and
 * hide callbacks go through AppLovinBaseAd with the same holder.
 */
package ad.source.adapter;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.cs.bd.ad.params.OuterAdLoader;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.util.log.LogUtils;

public class AppLovinBannerAd extends AppLovinBaseAd<AppLovinBannerHolder> {

    public Object lock = new Object();
    public boolean loaded;
    /** Set under the lock once the view was built or failed, so a notify before the wait is not lost. */
    public boolean created;

    /**
     * Call this off the main thread: the view is built by a task queued on the main thread, and
     * this constructor blocks until that task has run. With a null context nothing is built, and
     * the base constructor has already reported -1.
     */
    @WorkerThread
    public AppLovinBannerAd(final Context context, final String adUnitId,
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

                            AppLovinAdView banner = new AppLovinAdView(AppLovinAdSize.BANNER,
                                    adUnitId, context.getApplicationContext());
                            banner.setAdLoadListener(AppLovinBannerAd.this);
                            banner.setAdClickListener(AppLovinBannerAd.this);
                            banner.setAdDisplayListener(AppLovinBannerAd.this);
                            // data is assigned before created is set under the lock, so the
                            // waiting constructor sees the holder when it wakes.
                            AppLovinBannerAd.this.data = new AppLovinBannerHolder(banner, adUnitId);
                            synchronized (AppLovinBannerAd.this.getLock(AppLovinBannerAd.this)) {
                                AppLovinBannerAd.this.created = true;
                                AppLovinBannerAd.this.getLock(AppLovinBannerAd.this).notify();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failure also sets created so the constructor stops waiting. data
                            // stays null, which turns load() into a no-op.
                            synchronized (AppLovinBannerAd.this.getLock(AppLovinBannerAd.this)) {
                                AppLovinBannerAd.this.created = true;
                                AppLovinBannerAd.this.getLock(AppLovinBannerAd.this).notify();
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
                // An interrupt ends the wait early, and the constructor then returns with data
                // possibly still null.
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessor that lets the anonymous observer reach the same lock object the constructor
     * waits on.
     */
    public static Object getLock(AppLovinBannerAd ad) {
        return ad.lock;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        LogUtils.logTrace("BaseAd", "adReceived(): appLovinAd = " + appLovinAd);
        // Once set, load() requests nothing more for this adapter.
        loaded = true;
        notifyFinished(data);
    }

    @Override
    public void load() {
        LogUtils.logTrace("BaseAd", "load(): ");
        if (loaded) {
            return;
        }
        // Guards against a failed view build and against a holder that was already destroyed,
        // whose banner is null.
        if (data != null && data.getBanner() != null) {
            data.getBanner().loadNextAd();
        }
    }
}
