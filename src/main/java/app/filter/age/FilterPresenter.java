/*
 * Drives the filter screen: it loads the catalog tree through ModuleRepository, turns each
 * qualifying child module into a FilterGroup with ModuleMapper, and hands the first usable list to
 * the view; loadFilters later fills one group's items on demand. Both pipelines map on the io
 * scheduler and deliver on the main thread, and their subscriptions share one CompositeDisposable
 * that destroy clears. The filter path, AgeModel and UrlSet created here are passed into every
 * item ContentFilterFactory builds. Mapping a group that contains an age item may post a tips
 * toast, gated by AgeTipsPrefs.
 */
package app.filter.age;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.utils.FileUtils;
import com.torvetec.module.common.base.model.bean.BannerBean;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.base.model.error.ErrorThrowable;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.photoedit.filter.FilterActivity;
import com.torvetec.module.photoedit.filter.processor.age.AgeModel;

import app.mvp.presenter.BasePresenter;
import app.router.RouterHelper;
import app.storage.StoragePaths;
import app.toast.ToastUtil;
import app.thread.TaskDispatcher;
import com.hd.wallpaper.backgrounds.R;
import app.filter.item.DefaultFilterItem;
import app.filter.item.FilterGroup;
import app.filter.item.FilterItem;
import app.filter.age2.AgeFilterItem;
import app.filter.age2.AgeTipsPrefs;
import app.network2.UrlSet;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class FilterPresenter extends BasePresenter<FilterActivity> {

    /**
     * Mask image path passed to the age, split and banner items.
     */
    public String filterPath;
    public ModuleRepository moduleRepo;
    public AgeModel ageModel;
    /**
     * One UrlSet instance shared by every split and banner item the mapper builds.
     */
    public UrlSet filterParams;
    /**
     * Holds both load subscriptions so destroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public FilterPresenter(FilterActivity view, String filterPath, int moduleId) {
        super(view);

        this.filterPath = filterPath;
        moduleRepo = new ModuleRepository(getContext2(), moduleId);
        ageModel = new AgeModel(getContext2());
        filterParams = new UrlSet();
    }

    /**
     * Set by the first non-empty catalog list and never replaced; later lists are ignored.
     */
    public List<FilterGroup> modules;
    /**
     * Created lazily on the first tip check.
     */
    public AgeTipsPrefs ageToastGuard;

    public void fetchModules() {
        moduleRepo.loadModules()
                .observeOn(Schedulers.io())
                // Each tree delivered (a stale cache, then the network's) becomes its own list.
                .concatMapSingle(tree -> Observable.just(tree).flatMapIterable(moduleDataBean -> {
                    List<ModuleDataBean> catalogs = moduleDataBean.getChildmodules();
                    // An empty or missing child list throws, which ends the whole stream through
                    // onError, so a later tree (such as the network one after the cache) is not
                    // processed.
                    if (catalogs == null || catalogs.isEmpty()) {
                        throw new ErrorThrowable("errorCode=81 errorMsg='empty_data'");
                    }
                    return catalogs;
                })
                .filter(moduleDataBean -> moduleDataBean.getDataType() == 2
                        && moduleDataBean.getLayout() == 4)
                .map(new ModuleMapper())
                .toList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FilterGroup>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<FilterGroup> catalogs) {
                        // Only the first usable list counts; if a list is empty the view is told
                        // of failure but modules stays null, so a later non-empty list can still
                        // be shown.
                        if (modules == null) {
                            if (catalogs.isEmpty()) {
                                // No catalog passed the filter: shown as the bottom error state.
                                view.onCatalogsLoadFailed();
                                return;
                            }
                            modules = catalogs;
                            // an empty first group still gets the default item
                            if (modules.get(0).getItemCount() <= 0){
                                modules.get(0).addItem(new DefaultFilterItem(getContext2()));
                            }
                            view.onCatalogsLoaded(modules);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh keeps the catalog already shown from the cache.
                        if (modules == null) {
                            view.onCatalogsLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Replaces the items of the passed group in place, on the main thread, with those mapped from
     * the module with the group's id; a null group does nothing.
     */
    public void loadFilters(final FilterGroup group) {
        if (group == null) {
            return;
        }

        moduleRepo.loadModuleById(group.getId())
                .observeOn(Schedulers.io())
                .map(new ModuleMapper())
                .filter(filterGroup -> {
                    // This predicate always passes; it only scans for an age item and runs the tip
                    // check at most once per group.
                    List<FilterItem> items = filterGroup.getItems();
                    if (items != null) {
                        for (FilterItem item : items) {
                            if (item instanceof AgeFilterItem) {
                                showAgeToast();
                                break;
                            }
                        }
                    }
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FilterGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FilterGroup filterGroup) {
                        group.setItems(filterGroup.getItems());
                        view.onFilterUpdated(group);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onFiltersLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void start() {
        this.fetchModules();
    }


    @Override
    public void destroy() {
        // clear disposes both load pipelines but leaves the container usable; the temp-directory
        // cleanup below is not added to it, so it runs on io even after the screen is gone.
        disposables.clear();
        Single.just(0)
                .observeOn(Schedulers.io())
                .subscribe(integer -> {
                    try {
                        FileUtils.deleteDirectory(StoragePaths.obbDir + File.separator + StoragePaths.tmpOldDir);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Does nothing unless a subscription service exists and reports an active subscription. The
     * tip is marked shown right after posting, before the toast appears, so a second call in
     * between does not queue another; the toast view is inflated on the main thread and stays 4000
     * ms at the bottom.
     */
    public void showAgeToast() {
        ISubsService subs = RouterHelper.getService(ISubsService.class);
        if (subs == null || !subs.isSubscribed()) return;
        if (ageToastGuard == null) {
            ageToastGuard = new AgeTipsPrefs(getContext2());
        }
        if (ageToastGuard.shouldShowTips()) {
            TaskDispatcher.getInstance().postMain(() -> {
                View root = LayoutInflater.from(getContext2()).inflate(R.layout.toast_age, null);
                TextView tvToast = root.findViewById(R.id.tv_toast);
                tvToast.setText(getContext2().getString(R.string.age_toast));
                ToastUtil.showViewToastWithGravity(root, Gravity.BOTTOM, 4_000);
            });
            ageToastGuard.markTipShown();
        }
    }

    /**
     * Maps one module to a FilterGroup named after it, using the banner icon when present. Only
     * contents of type 8 with content info and a kind config become items; createContentItem never
     * returns null, so each such entry adds one item. A default item is inserted at index 0 only
     * when at least one item was added, and a module without contents yields an empty group.
     */
    public class ModuleMapper implements Function<ModuleDataBean, FilterGroup> {
        @Override
        public FilterGroup apply(ModuleDataBean moduleDataBean) {
            BannerBean bannerInfo = moduleDataBean.getBannerInfo();
            FilterGroup group = new FilterGroup(
                    moduleDataBean.getModuleId(),
                    moduleDataBean.getModuleName(),
                    bannerInfo == null ? null : bannerInfo.getIcon());

            List<ContentBean> contents = moduleDataBean.getContents();
            if (contents != null) {
                for (ContentBean content : contents) {
                    if (content.getType() != 8
                            || content.getContentInfo() == null
                            || content.getContentInfo().getKindConfig() == null) continue;

                    FilterItem item = ContentFilterFactory.createContentItem(
                            getContext2(), content, filterPath, ageModel, filterParams);
                    group.addItem(item);
                }
                // the default item goes first
                if (group.getItemCount() > 0)
                    group.addItem(0, new DefaultFilterItem(getContext2()));
            }
            return group;
        }
    }
}
