/*
 * Decides at splash time whether to open the home screen or the subscription page first. start()
 * has to run before checkAndShowSubs: it loads the last page-open time from the model into a
 * static field on an io thread, and until that finishes the check goes home. On install day 0 or 1
 * with no earlier visit, the page opens after an 8 second timer or on an earlier sticky channel
 * event, and firstSubsShown lets only one of them fire. Each page open records the time and
 * registers the presenter for events.
 */
package app.splash.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.info.AppInfo;
import app.mvp.presenter.BasePresenter;
import app.teldevex.TeldeVexHelper;
import app.modules.lib.common.event.TeldeVexUpdateEvent;
import app.empty.EventManager;
import app.router.RouterHelper;
import app.util.DateUtil;
import app.ad.util.EmptyHolder;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;
import app.util.log.LogUtils;
import app.splash.SplashView;
import app.splash.model.SplashModel;
import app.splash.model.SplashModelImpl;

import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.TeldeVexSetting;
import com.hd.wallpaper.backgrounds.home.view.HomeActivity;
import com.torvetec.module.common.router.subscription.ISubsService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SplashPresenterImpl extends BasePresenter<SplashView> implements SplashPresenter {

    /**
     * Main-thread handler for the first-day timer; destroy clears its callbacks so the timer
     * cannot fire after the screen is gone.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static, so it outlives one presenter within the process: null means not loaded yet, 0 or
     * less means never opened (the store's default), otherwise a millisecond timestamp.
     */
    public static Long lastEnterSubsTime = null;

    public SplashModel model;

    public Boolean firstSubsShown = false;

    public SplashPresenterImpl(SplashView view) {
        super(view);

        model = new SplashModelImpl(getContext2());
    }

    public static Long getLastEnterSubsTime() {
        return lastEnterSubsTime;
    }

    public static Long setLastEnterSubsTime(Long time) {
        lastEnterSubsTime = time;
        return lastEnterSubsTime;
    }

    public final void goHome() {
        HomeActivity.launch(getContext2());
        view.finishSplash();
    }

    /**
     * The values -1, 0 and 8 count as no channel known yet.
     */
    public final Boolean isChannelUnset(int channelType) {
        return channelType == -1
                || channelType == 0
                || channelType == 8;
    }

    /**
     * Opens the page with source 1 and reports channel_obtain: category 1 with a positive channel
     * delay, else 2; position is that delay or, without one, the absolute time since the start
     * time, so delay 0 with start 3000 ms ago gives category 2 and position 3000.
     */
    public final void reportChannelObtain() {
        showSubsPage(1);

        long channelDelay = TeldeVexHelper.getChannelDelay();
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(),
                "channel_obtain");
        builder.setTabCategory(channelDelay > 0 ?
                "1" : "2");
        channelDelay = channelDelay <=0 ? Math.abs(System.currentTimeMillis() -
                TeldeVexHelper.getStartTimeMillis()) :channelDelay;
        builder.setPosition(channelDelay + "");
        builder.setEntrance(TeldeVexApi.getTeldeVexBean(getContext2()).d() + "");
        StatisticsUpload1560.upload(builder.build());
    }

    public final void showSubsPage(int subsFrom) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_back_to_home", true);
        RouterHelper.getService(ISubsService.class).openSubsPage(getContext2(), subsFrom, bundle);
        // The static field changes at once while the stored copy is written asynchronously; a
        // positive value here makes any later channel event return early.
        lastEnterSubsTime = System.currentTimeMillis();
        model.setLastEnterSubsTime(lastEnterSubsTime);
        view.showSubscribePage();

        // Registered so an EmptyHolder event can finish the splash once the page is up.
        EventManager.getInstance().register(this);
    }

    @Override
    public void start() {
        if (lastEnterSubsTime == null) {
            Observable.create(new ObservableOnSubscribe<Long>() {
                @Override
                public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                    lastEnterSubsTime = model.getLastEnterSubsTime();
                    LogUtils.logTrace("SplashActivity", "sLastEnterSubsPageTime = " + lastEnterSubsTime);
                    emitter.onComplete();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe();
        }
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        model = null;
        EventManager.getInstance().unregister(this);
    }

    @Override
    public void checkAndShowSubs() {
        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        // Null means the load begun in start() has not finished; that case is treated like a
        // subscribed user.
        if (subsService.isSubscribed() || lastEnterSubsTime == null) {
            LogUtils.logTrace("SplashActivity", "Go HomeActivity: "
                    + "sLastEnterSubsPageTime = " + lastEnterSubsTime + "; " + "isVip = " + subsService.isSubscribed());
            goHome();
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();

        int installDays = AppInfo.getInstance().getInstallDays();
        // Install day 0 or 1: without an earlier visit the timer and the channel event race; with
        // one, every launch on these days opens the page with source 12, same day or not.
        if (installDays <= 1) {
            if (lastEnterSubsTime <= 0) {
                // A buy channel that arrives during the wait opens the page early.
                EventManager.getInstance().register(this);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(firstSubsShown){
                            return;
                        }

                        firstSubsShown = true;
                        LogUtils.logTrace("FirstShowSubs",
                                "买量身份未提前返回，等到 15 秒弹出订阅页, 此时买量渠道为: "
                                        + AppInfo.getInstance().getChannel());
                        reportChannelObtain();
                    }
                }, 8000L);
            } else {
                showSubsPage(12);
            }
        } else if (!DateUtil.isSameDay(currentTimeMillis, lastEnterSubsTime)) {
            // Days 2, 7, 12 and every fifth day after give (installDays - 2) % 5 == 0 and use
            // source 3; other new calendar days use source 2.
            if ((installDays - 2) % 5 == 0) {
                showSubsPage(3);
            } else {
                showSubsPage(2);
            }
        } else {
            //同一天，直接进首页
            goHome();
        }
    }

    @Subscribe
    public void finishMyself(EmptyHolder holder) {
        view.finishSplash();
    }

    /**
     * Sticky, so an update posted before registration arrives as soon as the presenter registers;
     * it runs on the main thread like the timer, so both touch firstSubsShown on one thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTeldeVexUpdate(TeldeVexUpdateEvent holder) {

        //已经进过订阅页，不再提前弹出
        if(lastEnterSubsTime > 0){
            return;
        }

        if (firstSubsShown) {
            return;
        }

        com.cs.bd.teldevex.TeldeVexBean bean = TeldeVexApi.getTeldeVexBean(getContext2());

        // Counts as returned when d() is not an unset value, or when b() equals the string of the
        // ChannelFrom constant checked here.
        boolean channelReturned = !isChannelUnset(bean.d()) || bean.b().equals(TeldeVexSetting.ChannelFrom.from_appsflyer.toString());
        if (channelReturned) {
            firstSubsShown = true;
            LogUtils.logTrace("FirstShowSubs",
                    "买量身份 15秒 内返回，提前弹出订阅页， 此时买量渠道为: "
                            + bean.a());
            reportChannelObtain();
        }
    }
}
