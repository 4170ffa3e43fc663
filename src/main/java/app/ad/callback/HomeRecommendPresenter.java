/*
 * Loads the home recommendation module when the presenter starts or is shown, then gives the list
 * view the non-null child modules and a first-screen position, or shows an empty or error view
 * instead. The load observer is kept so that destroy can dispose it before the data source is
 * released. The time taken by the first load in the process is uploaded once, whether it succeeds
 * or fails. On close, an event is uploaded and the home switch is turned off only when the data
 * source reports a first show.
 */
package app.ad.callback;

import app.ad.view.list.ItemListView;
import app.home.ad.HomeAdModel;
import app.home.ad.HomeAdModelImpl;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;
import app.ui.base.BasePresenter;
import app.util.log.LogUtils;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeRecommendPresenter extends BasePresenter<ItemListView> implements AdContentView {
    /**
     * Field initializers run after super(view) returns, so getContext2() is called after the base
     * presenter is set up.
     */
    public HomeAdModel mDataSource = new HomeAdModelImpl(getContext2());
    /**
     * Set when a load subscribes and reset to null on completion. destroy disposes it only while
     * it is still live.
     */
    public io.reactivex.observers.DisposableObserver<ModuleDataBean> mDisposables;
    /**
     * Holds the last root module that produced a non-empty list. Empty or failed loads leave it
     * unchanged.
     */
    public ModuleDataBean currentData;
    /**
     * Static, so every instance shares it, and only the first load of the process is reported.
     */
    public static boolean reportedLoadTime;


    public HomeRecommendPresenter(ItemListView view) {
        super(view);
    }

    @Override
    public void destroy() {
        io.reactivex.observers.DisposableObserver<ModuleDataBean> disposables = this.mDisposables;
        if (disposables != null && !disposables.isDisposed()) {
            this.mDisposables.dispose();
        }
        mDataSource.destroy();
    }

    @Override
    public void onShow() {
        final long loadTime = System.currentTimeMillis();
        Observable<ModuleDataBean> dateSource = mDataSource.loadHomeAd();
        if (dateSource != null) {
            dateSource.subscribe(mDisposables = new io.reactivex.observers.DisposableObserver<ModuleDataBean>() {
                @Override
                public void onNext(ModuleDataBean data) {
                    // Called before the data is checked, so an empty result is still reported as a
                    // successful load.
                    sendLoadTimeStat(loadTime, true);
                    if (data != null && data.getChildmodules() != null && !data.getChildmodules().isEmpty()) {
                        List<ModuleDataBean> modules = new ArrayList<>();
                        int position = 0;
                        for (ModuleDataBean module : data.getChildmodules()) {
                            if (module != null) {
                                modules.add(module);
                            }
                            // If several children are marked, the last one wins. The index comes
                            // from the original list, nulls included: children [null, A, B marked]
                            // give modules [A, B] and position 2.
                            if (module != null && module.getFirstScreen() == 1) {
                                position = data.getChildmodules().indexOf(module);
                            }
                        }
                        if (!modules.isEmpty() && view != null) {
                            view.showItem(data, position);
                            view.showList(modules);
                            currentData = data;
                            return;
                        }
                    }
                    if (view != null) {
                        view.showEmptyView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.logError("HomeActivity", "获取首页推荐数据失败，失败原因为:" + e.getMessage());
                    sendLoadTimeStat(loadTime, false);
                    if (view != null) {
                        view.showErrorView(2, e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    mDisposables = null;
                }
            });
        }
    }

    @Override
    public void onClose() {
        // The boolean from either branch is ignored. Only the side effects matter, and a failure
        // is only logged.
        mDataSource.checkFirstShow().flatMap(isFirstShow -> {
            if (isFirstShow) {
                StatisticsUpload1560.upload(new StatisticsEvent.Builder(getContext2(), "home_f000").build());
                return mDataSource.setHomeEnabled(false);
            } else {
                return Single.just(Boolean.FALSE);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                result -> { },
                e -> LogUtils.logError("HomeActivity", "onClose failed: " + e.getMessage()));
    }

    @Override
    public void start() {
        onShow();
    }

    // Reports the first load time once, in seconds
    public final void sendLoadTimeStat(long loadTime, boolean success) {
        if (reportedLoadTime) {
            return;
        }
        reportedLoadTime = true;
        // Locale.US keeps a decimal point on every device locale. For example, 1534 ms becomes
        // 1.534 and is written as "1.53".
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(), "load_time_f000");
        builder.setMapId("" + format.format((System.currentTimeMillis() - loadTime) / 1000F));
        builder.setRelatedObject(success ? "1" : "0");
        StatisticsUpload1560.upload(builder.build());
    }
}
