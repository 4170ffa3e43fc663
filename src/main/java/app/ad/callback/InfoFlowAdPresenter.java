/*
 * Keeps a paged list of home modules and places info-flow ads into it. refreshAd replaces the list
 * with the first page from HomeAdPager, and hideAd appends the next page; each then runs insertAd
 * again for tracked ads. loadAd counts rows, passes the count to the controller and requests an ad
 * unless the user is subscribed or the subscription service is missing. The listener inserts each
 * loaded ad and redraws. Each ad is tracked in adMap against the bean that carries it, either a
 * whole row or a cell inside a module, and bindAd takes that carrier out again.
 */
package app.ad.callback;

import android.content.Context;

import ad.manager.callback.SplashAdCallback;
import ad.model.network.FacebookNativeAd;
import app.ad.view.WallpaperListView;
import app.home.ad.HomeAdPager;
import app.home.infoflow.InfoFlowAdController;
import app.home.infoflow.InfoFlowAdManager;
import app.router.RouterHelper;
import app.util.log.LogUtils;

import com.calnenor.ad.bean.BaseAdBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InfoFlowAdPresenter implements AdViewCallback {

    public WallpaperListView listView;
    public HomeAdPager pager;
    // Items shown in the list, ads included
    public List<ModuleDataBean> dataList;
    // Modules as loaded, without ads
    public List<ModuleDataBean> moduleList;
    /**
     * The constructor assigns an InfoFlowAdManager, which loadAd relies on when it casts.
     * onDestroy may set this field to null.
     */
    public InfoFlowAdController adController;
    /**
     * Holds the latest result of calculateRowCount, which is passed to the manager before each
     * request.
     */
    public int rowCount;
    // Ad items that were inserted into the list
    public List<Object> adItems;
    /**
     * Maps each ad to its carrier: a layout-100 ModuleDataBean when the ad fills a row, or a
     * ContentBean when it sits inside a module's contents. Inserting an ad that is already a key
     * replaces its carrier.
     */
    public Map<BaseAdBean, Object> adMap;
    public SplashAdCallback adListener;
    /**
     * Set while a page load runs. hideAd and refreshAd do nothing while it is set, so page loads
     * never overlap.
     */
    public boolean loading;
    /**
     * Set by the first loaded ad, so onDestroy clears ad state only when there is some.
     */
    public boolean adLoaded;

    public InfoFlowAdPresenter(WallpaperListView view, Context context, int position, boolean hasBottomLayer) {
        listView = view;
        pager = new HomeAdPager(context, position);
        dataList = new ArrayList<>();
        moduleList = new ArrayList<>();
        adMap = new HashMap<>();
        adItems = new ArrayList<>();
        adController = new InfoFlowAdManager(BaseApplication.getApplication(), hasBottomLayer);
        adListener = new SplashAdCallback() {
            @Override
            public void onModuleDataLoaded(BaseModuleDataItemBean baseModuleDataItemBean) {
            }

            @Override
            public void onAdClosed(Object ad) {
                LogUtils.logTrace("SpliteAd", "广告关闭presenter");
                if (listView != null) {
                    listView.onAdClosed(ad);
                }
            }

            @Override
            public void onAdLoaded(BaseAdBean ad) {
                LogUtils.logTrace("SpliteAd", "广告加载成功");
                // The ad is dropped when adController is null, which is the case once onDestroy
                // has run after a load.
                if (ad != null && adController != null) {
                    adLoaded = true;
                    InfoFlowAdPresenter.this.insertAd(ad);
                    if (listView != null) {
                        listView.showData(dataList);
                    }
                }
            }

            @Override
            public void onAdListLoaded(List<BaseAdBean> list) {
            }

            @Override
            public void onAdClicked(Object ad) {
                if (listView != null) {
                    listView.onAdClicked(ad);
                }
                // Only Facebook native ads are matched, by identity of the wrapped native ad
                // against the clicked object. The match goes to bindAd, which removes its carrier
                // from the list.
                if (!adMap.isEmpty()) {
                    for (BaseAdBean baseAdBean : adMap.keySet()) {
                        if ((baseAdBean instanceof FacebookNativeAd) && baseAdBean != null && ((FacebookNativeAd) baseAdBean).getNativeAd() == ad) {
                            InfoFlowAdPresenter.this.bindAd(baseAdBean);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onAdShown(Object ad) {
            }

            @Override
            public void onAdFailed(int errorCode) {
                // Switches to the Android main thread before touching the view.
                Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(num -> {
                    if (listView != null) {
                        listView.loadAdFail();
                    }
                });
            }
        };
    }

    // Inserts the ad into the list after the configured number of rows
    public final void insertAd(BaseAdBean baseAdBean) {
        // Makes one pass over the list and counts rows of six units in splitCountTime since the
        // last ad. The first ad goes after firstShowCount - 1 rows, and later ads every splitCount
        // rows. isSplit turns true once the first slot is found to hold an ad, and from then on
        // the test uses splitCount. The first free slot gets a new carrier and the method returns.
        // If no slot is free, nothing is added, and an empty list never takes an ad.
        if (dataList != null && !dataList.isEmpty()) {
            int firstShowCount = adController.getFirstShowCount();
            int splitCount = adController.getSplitCount();
            boolean isSplit = false;
            int splitCountTime = 0;

            // The bound is inclusive, so the pass ends with posIndex equal to the size, which is
            // the append-at-end case.
            for (int posIndex = 0; posIndex <= dataList.size(); posIndex++) {
                if (posIndex == dataList.size()) {
                    // Appends only when the first slot was never reached and no ad is tracked yet,
                    // or splitCount is 0. For example, with firstShowCount 3, a list holding one
                    // plain row gets its first ad at the end.
                    if (!isSplit && (adMap.isEmpty() || splitCount == 0)) {
                        ModuleDataBean calneNorBean = new ModuleDataBean();
                        calneNorBean.setModuleLayout(100);
                        calneNorBean.setAdDataBean(baseAdBean);
                        adMap.put(baseAdBean, calneNorBean);
                        adItems.add(calneNorBean);
                        dataList.add(posIndex, calneNorBean);
                        break;
                    }
                } else {
                    ModuleDataBean moduleBean = dataList.get(posIndex);
                    int moduleLayout = moduleBean.getModuleLayout();
                    // Filled units of the current row, six units to a row
                    int adCell = 6;
                    // Modules of layouts 8, 9, 11, 12 and 13 go to the last branch, where each
                    // content takes three units.
                    if (moduleLayout != 8 && moduleLayout != 9 && moduleLayout != 12 && moduleLayout != 13
                            && moduleLayout != 11) {
                        // Layout 10 packs three contents to a row at two units each, and an ad may
                        // go between them as a ContentBean.
                        if (moduleLayout == 10) {
                            adCell = 0;
                            if (moduleBean.getContents() != null && !moduleBean.getContents().isEmpty()) {
                                for (int moduleAdCell = 0; moduleAdCell < moduleBean.getContents().size(); moduleAdCell++) {
                                    if (((ContentBean) moduleBean.getContents().get(moduleAdCell)).getAdDataBean() != null) {
                                        // An ad already inside this module restarts the count.
                                        splitCountTime = 0;
                                        adCell = 0;
                                    } else {
                                        adCell += 2;
                                        // && binds tighter than ||. So when firstShowCount is
                                        // above 1, a row counts only when it is full or splitCount
                                        // is 0, and never at the last content. The module's last
                                        // row is left in adCell for the row step below, which
                                        // places any ad after the module.
                                        if (firstShowCount <= 1 || (splitCount == 0 || adCell == 6) && moduleAdCell < moduleBean.getContents().size() - 1) {
                                            int cellIndex = moduleAdCell + 1;
                                            // With firstShowCount of 1 or less, every content is a
                                            // candidate. In the first module the ad goes before
                                            // the current content instead of after it.
                                            if (firstShowCount <= 1) {
                                                if (posIndex == 0) {
                                                    cellIndex = moduleAdCell;
                                                }
                                            } else {
                                                splitCountTime++;
                                                adCell = 0;
                                            }
                                            if (!isSplit) {
                                                // Slots before the first-show row are passed over,
                                                // and continue keeps the count for the next content.
                                                if (splitCountTime < firstShowCount - 1) {
                                                    continue;
                                                }
                                                // The slot is taken only if it lies inside the
                                                // contents and holds no ad yet. Otherwise the first
                                                // slot counts as used and spacing switches to
                                                // splitCount.
                                                if (moduleBean.getContents().size() > cellIndex
                                                        && !adItems.contains(moduleBean.getContents().get(cellIndex))) {
                                                    ContentBean adBean = new ContentBean();
                                                    adBean.setAdDataBean(baseAdBean);
                                                    adMap.put(baseAdBean, adBean);
                                                    adItems.add(adBean);
                                                    moduleBean.getContents().add(cellIndex, adBean);
                                                    return;
                                                }
                                                isSplit = true;
                                            } else {
                                                if (splitCountTime < splitCount) {
                                                    continue;
                                                }
                                                if (moduleBean.getContents().size() > cellIndex
                                                        && !adItems.contains(moduleBean.getContents().get(cellIndex))) {
                                                    ContentBean adBean = new ContentBean();
                                                    adBean.setAdDataBean(baseAdBean);
                                                    adMap.put(baseAdBean, adBean);
                                                    adItems.add(adBean);
                                                    moduleBean.getContents().add(cellIndex, adBean);
                                                    return;
                                                }
                                            }
                                            // Reached when the candidate slot was not free, so
                                            // counting starts over.
                                            splitCountTime = 0;
                                        }
                                    }
                                }
                            }
                        } else if (moduleLayout == 100) {
                            // Layout 100 is the row carrier this class inserts, so spacing
                            // restarts after an existing ad row.
                            splitCountTime = 0;
                            adCell = 0;
                        } else if (moduleLayout == 4 || moduleLayout == 13 || moduleLayout == 12 || moduleLayout == 1) {
                            LogUtils.logTrace("HomeInfoFlowAd", "瀑布流");
                            adCell = 0;
                            if (moduleBean.getChildmodules() != null && !moduleBean.getChildmodules().isEmpty()) {
                                for (int moduleAdCell = 0; moduleAdCell < moduleBean.getChildmodules().size(); moduleAdCell++) {
                                    if (((ModuleDataBean) moduleBean.getChildmodules().get(moduleAdCell)).getAdDataBean() == null) {
                                        adCell += 3;
                                        if (firstShowCount != 1 && (splitCount != 0 && adCell != 6 || moduleAdCell >= moduleBean.getChildmodules().size() - 1)) {
                                            continue;
                                        }
                                        splitCountTime++;
                                        if (!isSplit) {
                                            // isSplit is set here only when this module is itself
                                            // among adItems.
                                            if (splitCountTime >= firstShowCount - 1 && adItems.contains(dataList.get(posIndex))) {
                                                isSplit = true;
                                            }
                                        } else if (splitCountTime >= splitCount && moduleBean.getChildmodules().size() > moduleAdCell + 1
                                                && adItems.contains(dataList.get(posIndex))) {
                                            splitCountTime = 0;
                                        }
                                    } else {
                                        splitCountTime = 0;
                                    }
                                    adCell = 0;
                                }
                            }
                        }
                    } else {
                        // Places ads the same way as the layout-10 branch, but two contents fill a
                        // row. For example, with firstShowCount 3 and six contents, rows end at
                        // contents 1 and 3. The count reaches 2 at content 3, and the ad is
                        // inserted at index 4, after two full rows.
                        adCell = 0;
                        if (moduleBean.getContents() != null && !moduleBean.getContents().isEmpty()) {
                            for (int moduleAdCell = 0; moduleAdCell < moduleBean.getContents().size(); moduleAdCell++) {
                                if (((ContentBean) moduleBean.getContents().get(moduleAdCell)).getAdDataBean() != null) {
                                    splitCountTime = 0;
                                    adCell = 0;
                                } else {
                                    adCell += 3;
                                    if (firstShowCount <= 1 || (splitCount == 0 || adCell == 6) && moduleAdCell < moduleBean.getContents().size() - 1) {
                                        int cellIndex = moduleAdCell + 1;
                                        if (firstShowCount <= 1) {
                                            if (posIndex == 0) {
                                                cellIndex = moduleAdCell;
                                            }
                                        } else {
                                            splitCountTime++;
                                            adCell = 0;
                                        }
                                        if (!isSplit) {
                                            if (splitCountTime < firstShowCount - 1) {
                                                continue;
                                            }
                                            if (moduleBean.getContents().size() > cellIndex
                                                    && !adItems.contains(moduleBean.getContents().get(cellIndex))) {
                                                ContentBean adBean1 = new ContentBean();
                                                adBean1.setAdDataBean(baseAdBean);
                                                adMap.put(baseAdBean, adBean1);
                                                adItems.add(adBean1);
                                                moduleBean.getContents().add(cellIndex, adBean1);
                                                return;
                                            }
                                            isSplit = true;
                                        } else {
                                            if (splitCountTime < splitCount) {
                                                continue;
                                            }
                                            if (moduleBean.getContents().size() > cellIndex
                                                    && !adItems.contains(moduleBean.getContents().get(cellIndex))) {
                                                ContentBean adBean = new ContentBean();
                                                adBean.setAdDataBean(baseAdBean);
                                                adBean.setAdDataBean(baseAdBean);
                                                adMap.put(baseAdBean, adBean);
                                                adItems.add(adBean);
                                                moduleBean.getContents().add(cellIndex, adBean);
                                                return;
                                            }
                                        }
                                        splitCountTime = 0;
                                    }
                                }
                            }
                        }
                    }

                    // Row step: a partial or full row left over from this module counts as one
                    // row, and a row carrier may go just after the module. For example, with
                    // firstShowCount 3 and splitCount 2 on five plain rows, the first ad lands at
                    // index 2. On the next call index 2 already holds an ad, so isSplit turns on,
                    // the ad row resets the count, and the second ad lands at index 5.
                    if (adCell > 0) {
                        int position = posIndex + 1;
                        // With firstShowCount 1 or less, the first ad goes above the first row
                        // instead of below it.
                        if (firstShowCount <= 1 && posIndex == 0) {
                            position = posIndex;
                        }
                        ++splitCountTime;
                        if (!isSplit) {
                            if (splitCountTime >= firstShowCount - 1 && dataList.size() > position) {
                                if (!adItems.contains(dataList.get(position))) {
                                    ModuleDataBean calneNorBean = new ModuleDataBean();
                                    calneNorBean.setModuleLayout(100);
                                    calneNorBean.setAdDataBean(baseAdBean);
                                    adMap.put(baseAdBean, calneNorBean);
                                    adItems.add(calneNorBean);
                                    dataList.add(position, calneNorBean);
                                    return;
                                }
                                isSplit = true;
                            }
                        } else if (splitCountTime >= splitCount && (dataList.size() > position && !adItems.contains(dataList.get(position)) || dataList.size() <= position)) {
                            ModuleDataBean calneNorBean = new ModuleDataBean();
                            calneNorBean.setModuleLayout(100);
                            calneNorBean.setAdDataBean(baseAdBean);
                            adMap.put(baseAdBean, calneNorBean);
                            adItems.add(calneNorBean);
                            dataList.add(position, calneNorBean);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void bindAd(BaseAdBean baseAdBean) {
        // Removes the ad's carrier from the list, adMap, adItems and the controller, then redraws.
        // A null or unknown ad is ignored.
        if (baseAdBean != null && adMap.containsKey(baseAdBean)) {
            Object obj = adMap.get(baseAdBean);
            if (obj instanceof ModuleDataBean) {
                // A row carrier that is no longer in the list stays tracked.
                if (dataList.contains(obj)) {
                    dataList.remove(obj);
                    adMap.remove(baseAdBean);
                    adItems.remove(obj);
                    adController.removeAd(baseAdBean);
                    LogUtils.logError("HomeInfoFlowAd", "成功清除广告");
                    if (listView != null) {
                        listView.showData(dataList);
                    }
                }
            } else if (obj instanceof ContentBean) {
                Iterator<ModuleDataBean> it = dataList.iterator();

                while (it.hasNext()) {
                    ModuleDataBean moduleDataBean1 = it.next();
                    if (moduleDataBean1.getContents() != null && !moduleDataBean1.getContents().isEmpty() && moduleDataBean1.getContents().contains(obj)) {
                        moduleDataBean1.getContents().remove(obj);
                        adMap.remove(baseAdBean);
                        adItems.remove(obj);
                        adController.removeAd(baseAdBean);
                        LogUtils.logError("HomeInfoFlowAd", "成功清除广告");
                        if (listView != null) {
                            listView.showData(dataList);
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void showAd() {
        // Forgets every tracked ad before the controller reloads. Carriers already in the list
        // stay there until the list is replaced.
        this.adMap.clear();
        this.adItems.clear();
        if (this.adController != null) {
            this.adController.reload();
        }
    }

    @Override
    public void reset() {
        showAd();
    }

    @Override
    public void hideAd() {
        // Appends the next page. A null observable from the pager releases the flag at once.
        if (!this.loading) {
            LogUtils.logTrace("HomeActivity", "开始获取数据");
            this.loading = true;
            Observable<ModuleDataBean> observable = this.pager.loadNextPage();
            if (observable != null) {
                io.reactivex.observers.DisposableObserver<ModuleDataBean> observer = new io.reactivex.observers.DisposableObserver<ModuleDataBean>() {
                    @Override
                    public void onNext(ModuleDataBean moduleDataBean) {
                        if (moduleDataBean != null) {
                            // An empty page shows the empty view only when nothing is listed yet,
                            // so rows already shown stay.
                            if (moduleDataBean.getChildmodules() == null || moduleDataBean.getChildmodules().isEmpty()) {
                                Single.just(Integer.valueOf(0)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(num -> {
                                    if (dataList.isEmpty() && listView != null) {
                                        listView.showEmptyView();
                                    }
                                });
                            } else {
                                // List changes are posted to the main thread, because onNext is
                                // delivered on the io scheduler.
                                Single.just(Integer.valueOf(0)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(num -> {
                                    moduleList.addAll(moduleDataBean.getChildmodules());
                                    dataList.addAll(moduleDataBean.getChildmodules());
                                    if (listView != null) {
                                        // Every known ad that is no longer in the list is placed
                                        // again after the new rows are added.
                                        if (!(adMap == null || adMap.isEmpty())) {
                                            // insertAd only puts the ad it is given, which is
                                            // already a key here, so the key set being iterated
                                            // does not change.
                                            for (BaseAdBean adBean : adMap.keySet()) {
                                                if (!isAdPlaced(adMap.get(adBean))) {
                                                    InfoFlowAdPresenter.this.insertAd(adBean);
                                                }
                                            }
                                        }
                                        listView.showData(dataList);
                                        // updatePage receives the page id and page count from the
                                        // response. A true result marks the end of paging.
                                        if (pager.updatePage(moduleDataBean.getPageid(), moduleDataBean.getPages())) {
                                            listView.noMoreData();
                                        }
                                    }
                                });
                            }
                        }
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable th) {
                        LogUtils.logError("HomeActivity", "获取首页推荐数据失败，失败原因为:" + th.getMessage());
                        // The error view appears only when the list is empty, so a failed next
                        // page keeps the rows already shown.
                        Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(num -> {
                            if ((dataList == null || dataList.isEmpty()) && listView != null) {
                                listView.showErrorView(2, th.getMessage());
                            }
                            loading = false;
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                };
                observable.observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(observer);
                return;
            }
            LogUtils.logError("HomeActivity", "没更多数据了");
            this.loading = false;
        }
    }

    @Override
    public int getAdWidth() {
        return this.adController.getSplitCount();
    }

    @Override
    public int getAdHeight() {
        return this.adController.getFirstShowCount();
    }

    @Override
    public void refreshAd() {
        if (!this.loading) {
            LogUtils.logTrace("HomeActivity", "开始刷新壁纸数据");
            this.loading = true;
            // Unlike hideAd, results are observed on the main thread, so the lists are changed
            // directly.
            Observable<ModuleDataBean> observable = this.pager.loadFirstPage();
            if (observable != null) {
                observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableObserver<ModuleDataBean>() {
                    @Override
                    public void onNext(ModuleDataBean moduleDataBean) {
                        if (moduleDataBean != null) {
                            if (moduleDataBean.getChildmodules() == null || moduleDataBean.getChildmodules().isEmpty()) {
                                if (dataList.isEmpty() && listView != null) {
                                    listView.showEmptyView();
                                }
                            } else {
                                // Both lists are replaced, which drops the old carriers, so every
                                // tracked ad is inserted again from the top.
                                moduleList.clear();
                                moduleList.addAll(moduleDataBean.getChildmodules());
                                dataList.clear();
                                dataList.addAll(moduleDataBean.getChildmodules());
                                if (!(adMap == null || adMap.isEmpty())) {
                                    for (BaseAdBean adBean : adMap.keySet()) {
                                        InfoFlowAdPresenter.this.insertAd(adBean);
                                    }
                                }
                                if (listView != null) {
                                    listView.showData(dataList);
                                    if (pager.updatePage(moduleDataBean.getPageid(), moduleDataBean.getPages())) {
                                        listView.noMoreData();
                                    }
                                }
                            }
                        }
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable th) {
                        LogUtils.logError("HomeActivity", "获取首页推荐数据失败，失败原因为:" + th.getMessage());
                        if (listView != null) {
                            listView.showErrorView(2, th.getMessage());
                        }
                        loading = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            } else {
                // A pager with no first page is reported as an error.
                this.loading = false;
                if (this.listView != null) {
                    this.listView.showErrorView(2, "no data");
                }
            }
        }
    }

    @Override
    public void loadAd() {
        // The row count goes to the manager before each request. The cast holds because the
        // constructor assigns an InfoFlowAdManager.
        this.rowCount = calculateRowCount();
        ((InfoFlowAdManager) this.adController).setCurrentRow(this.rowCount);
        ISubsService subscribe = (ISubsService) RouterHelper.getService(ISubsService.class);
        // An ad is requested only when the subscription service is found and reports no
        // subscription. If the service is missing, the request is skipped too.
        if (subscribe != null && !subscribe.isSubscribed()) {
            this.adController.requestAd(this.adListener);
        } else {
            LogUtils.logTrace("SpliteAd", "Vip用户,不加载广告");
        }
    }

    // Counts the rows of the loaded modules; a row holds six units, each module is rounded up to whole rows
    public final int calculateRowCount() {
        int heightCount = 0;
        if (this.moduleList != null && !this.moduleList.isEmpty()) {
            for (ModuleDataBean moduleDataBean : moduleList) {
                int itemCount;
                // Contents or child modules take three units each, except layout 10 contents,
                // which take two. An empty module, or any other layout, counts as a full row.
                switch (moduleDataBean.getModuleLayout()) {
                    case 1:
                    case 4:
                        if (moduleDataBean.getChildmodules() == null || moduleDataBean.getChildmodules().isEmpty()) {
                            itemCount = 6;
                            break;
                        } else {
                            itemCount = moduleDataBean.getChildmodules().size() * 3;
                            break;
                        }
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                        if (moduleDataBean.getContents() == null || moduleDataBean.getContents().isEmpty()) {
                            itemCount = 6;
                            break;
                        } else {
                            itemCount = moduleDataBean.getContents().size() * 3;
                            break;
                        }
                    case 10:
                        if (moduleDataBean.getContents() == null || moduleDataBean.getContents().isEmpty()) {
                            itemCount = 6;
                            break;
                        } else {
                            itemCount = moduleDataBean.getContents().size() * 2;
                            break;
                        }
                    default:
                        itemCount = 6;
                        break;
                }
                // Each module is rounded up to whole rows before it is added. For example, layout
                // 10 with four contents gives 8 units, rounded to 12, which is two rows. Layout 8
                // with three contents gives 9, also two rows. A plain module adds one row, so
                // together they make five.
                if (itemCount % 6 != 0) {
                    itemCount += 6 - (itemCount % 6);
                }
                heightCount += itemCount;
            }
        }
        return (heightCount / 6) + (heightCount % 6 == 0 ? 0 : 1);
    }

    // Tells whether the bean carrying an ad is still in the list, as a row or as a cell.
    private boolean isAdPlaced(Object carrier) {
        // Searches the list itself and the contents of its top-level modules, but not their child
        // modules.
        if (dataList.contains(carrier)) {
            return true;
        }
        for (ModuleDataBean moduleBean : dataList) {
            if (moduleBean.getContents() != null && moduleBean.getContents().contains(carrier)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Once the view is dropped, later callbacks skip view updates. If an ad has loaded,
        // tracked ads are cleared and the controller reloaded before it is released, and a later
        // onAdLoaded then finds it null and does nothing.
        this.listView = null;
        if (this.adLoaded) {
            showAd();
            this.adController = null;
            this.adLoaded = false;
        }
    }
}
