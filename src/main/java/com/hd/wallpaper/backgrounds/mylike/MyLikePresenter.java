/*
 * Drives a liked-wallpapers screen: it loads the list with each item's download state, downloads
 * single items, deletes selected items and records analytics events. start registers it as
 * lifecycle observer and EventBus subscriber and destroy undoes both, so onResume reloads on each
 * resume and onVipChanged receives Flag events only between those calls. The wallpapers list is
 * shared state: loadWallpapers rebuilds it, deleteItems removes from it, and the download and
 * detail paths read it by position, while the view holds the same list instance. pendingPosition
 * links a shown subscription dialog to the later Flag event.
 */
package com.hd.wallpaper.backgrounds.mylike;

import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.common.router.subscription.ISubsService;

import app.mvp.presenter.BasePresenter;
import app.statistics.StatisticsUpload1560;
import app.statistics.StatisticsUpload1331;
import app.statistics.StatisticsEvent;
import app.util.WallpaperUrls;
import app.eventbus.model.Flag;
import app.router.RouterHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLikePresenter extends BasePresenter<MyLikeActivity> implements LifecycleObserver {

    /**
     * Handed by reference to the view through setWallpapers and to the detail screen, so positions
     * coming from the view index into this same list; loadWallpapers and deleteItems change it
     * only after switching back to the main thread.
     */
    public ArrayList<WallpaperBean> wallpapers = new ArrayList<>();

    /**
     * Position whose subscription dialog was opened by downloadWallpaper, or -1 when none is
     * pending; onVipChanged reads it once and resets it to -1.
     */
    public int pendingPosition = -1;

    public MyLikePresenter(MyLikeActivity activity) {
        super(activity);
    }

    /**
     * Fires on every ON_RESUME once start has added this observer, so coming back to the screen
     * re-reads the list and the download states.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        loadWallpapers();
    }

    /**
     * Out-of-range positions are ignored. Free items, subscribed users or a missing subscription
     * service go straight to download; otherwise the item downloads only when
     * isWallpaperVideoLiked reports true, and if it does not, the subscription dialog opens and
     * the position is kept in pendingPosition.
     */
    public void downloadWallpaper(final int position) {
        if (position < 0 || position >= wallpapers.size()) {
            return;
        }
        final ISubsService subsService = RouterHelper.getService(ISubsService.class);
        final WallpaperBean bean = wallpapers.get(position);
        // Example: not subscribed with chargeType 1 gives true, so the check runs; subscribed, or
        // chargeType 0, gives false and skips it.
        final boolean needsPurchaseCheck = subsService != null && !subsService.isSubscribed() && bean.getChargeType() != 0;
        if (!needsPurchaseCheck) {
            //会员或者免费的直接下载
            view.updateStatus(position, DownloadStatus.DOWNLOADING);
            // The row is marked DOWNLOADING before the save starts; the callback then sets
            // NOT_DOWNLOADED on error or DOWNLOADED on success.
            WallpaperUrls.downloadAndSave(view, WallpaperUrls.getWallpaperUrl(getContext2(), wallpapers.get(position)))
                    .subscribe((uri, w) -> {
                        if (w != null) {
                            Log.e("MyLikePresenter", "downloadItem: ", w);
                            Toast.makeText(view, view.getString(R.string.something_is_error), Toast.LENGTH_SHORT).show();
                            view.updateStatus(position, DownloadStatus.NOT_DOWNLOADED);
                        } else {
                            // On success the same wp_b000 event is built twice and sent to both
                            // uploaders: tab category "2" when chargeType is 0, else "1"; related
                            // object "1" when subscribed, else "2".
                            StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(), "wp_b000");
                            builder.setMapId("" + wallpapers.get(position).getMapId());
                            builder.setEntrance("4");
                            builder.setTabCategory(wallpapers.get(position).getChargeType() == 0 ? "2" : "1");
                            builder.setRelatedObject(subsService != null && subsService.isSubscribed() ? "1" : "2");
                            StatisticsUpload1331.upload(builder.build());
                            StatisticsEvent.Builder builder1560 = new StatisticsEvent.Builder(getContext2(), "wp_b000");
                            builder1560.setMapId("" + wallpapers.get(position).getMapId());
                            builder1560.setEntrance("4");
                            builder1560.setTabCategory(wallpapers.get(position).getChargeType() == 0 ? "2" : "1");
                            builder1560.setRelatedObject(subsService != null && subsService.isSubscribed() ? "1" : "2");
                            StatisticsUpload1560.upload(builder1560.build());

                            view.updateStatus(position, DownloadStatus.DOWNLOADED);
                            Toast.makeText(view, view.getString(R.string.save_successed) + uri, Toast.LENGTH_SHORT).show();
                            view.rateApp();
                        }
                    });
        } else {
            // A null result, which is what arrives together with an error, falls through to the
            // dialog branch just like false.
            WallpaperUrls.isWallpaperVideoLiked(getContext2(), bean.getMapId()).subscribe((aBoolean, throwable) -> {
                if (aBoolean != null && aBoolean) {
                    view.updateStatus(position, DownloadStatus.DOWNLOADING);
                    WallpaperUrls.downloadAndSave(view, WallpaperUrls.getWallpaperUrl(getContext2(), bean))
                            .subscribe((uri, w) -> {
                                if (w != null) {
                                    Log.e("MyLikePresenter", "downloadItem: ", w);
                                    Toast.makeText(view, view.getString(R.string.something_is_error), Toast.LENGTH_SHORT).show();
                                    view.updateStatus(position, DownloadStatus.NOT_DOWNLOADED);
                                } else {
                                    StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(), "wp_b000");
                                    builder.setMapId("" + bean.getMapId());
                                    builder.setEntrance("4");
                                    builder.setTabCategory(bean.getChargeType() == 0 ? "2" : "1");
                                    builder.setRelatedObject(RouterHelper.getService(ISubsService.class).isSubscribed() ? "1" : "2");
                                    StatisticsUpload1331.upload(builder.build());
                                    StatisticsEvent.Builder builder1560 = new StatisticsEvent.Builder(getContext2(), "wp_b000");
                                    builder1560.setMapId("" + bean.getMapId());
                                    builder1560.setEntrance("4");
                                    builder1560.setTabCategory(bean.getChargeType() == 0 ? "2" : "1");
                                    builder1560.setRelatedObject(RouterHelper.getService(ISubsService.class).isSubscribed() ? "1" : "2");
                                    StatisticsUpload1560.upload(builder1560.build());
                                    view.updateStatus(position, DownloadStatus.DOWNLOADED);
                                    Toast.makeText(view, view.getString(R.string.save_successed) + uri, Toast.LENGTH_SHORT).show();
                                    view.rateApp();
                                }
                            });
                } else {
                    subsService.showSubsDialog(view, 4, bean.getMapId(), 2);
                    //通过消息通道更新状态
                    pendingPosition = position;
                }
            });
        }

    }


    /**
     * Passes the shared list itself along with the tapped position.
     */
    public void openDetail(int position) {
        WallPaperDetialActivity.startWithWallpapers(view,
                wallpapers
                , position, 4);
    }


    /**
     * positions are indices into wallpapers and should be distinct. The matching beans are handed
     * to WallpaperUrls.saveWallpapers first, and the local list and the view change only when that
     * reports true; an out-of-range index throws inside map, reaches the callback as an error and
     * shows the failure toast.
     */
    public void deleteItems(final List<Integer> positions) {
        Observable.fromIterable(positions)
                .map(integer -> wallpapers.get(integer))
                .toList()
                .flatMap(beans -> WallpaperUrls.saveWallpapers(getContext2(), beans))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aBoolean, throwable) -> {
                    if (throwable == null && aBoolean) {
                        int i = 0, selectedIndex = 0;
                        // Sorting changes the caller's list, so removeItems below also receives
                        // the indices in ascending order, which the front-to-back walk relies on.
                        Collections.sort(positions);
                        // i counts original indices and keeps rising after removals, so the
                        // positions stay valid while items disappear. Example: [A,B,C,D] with
                        // positions [2,0] sorts to [0,2]; A goes at i=0, C at i=2, then the loop
                        // stops, leaving [B,D].
                        for (Iterator<WallpaperBean> iterator = wallpapers.iterator(); iterator.hasNext(); ) {
                            iterator.next();
                            // Stops once every selected index has been removed.
                            if (selectedIndex >= positions.size()) {
                                break;
                            }
                            if (i == positions.get(selectedIndex).intValue()) {
                                iterator.remove();
                                selectedIndex++;
                            }
                            i++;
                        }
                        view.removeItems(positions);
                        view.showToast(view.getString(R.string.delete_success));
                    } else {
                        view.showToast(view.getString(R.string.delete_failed));
                    }
                });
    }

    /**
     * After observeOn(Schedulers.io()) the per-item isWallpaperDownloaded check runs on an io
     * thread; the pairs of bean and status are then collected and delivered as one list on the
     * main thread.
     */
    public final void loadWallpapers() {
        view.showLoadingView();
        WallpaperUrls.getWallpaperListObservable(view)
                .observeOn(Schedulers.io())
                .toObservable()
                .flatMap(Observable::fromIterable)//列表
                .map(bean -> new Pair<>(bean, WallpaperUrls.isWallpaperDownloaded(getContext2(), bean)
                        ? DownloadStatus.DOWNLOADED : DownloadStatus.NOT_DOWNLOADED))//列表转成判断是否已下载
                .toList().observeOn(AndroidSchedulers.mainThread())
                .subscribe((p, throwable) -> {
                    // On failure the previous wallpapers contents stay untouched.
                    if (throwable != null) {
                        view.showToast(view.getString(R.string.something_is_error) + throwable.getMessage());
                        view.showEmptyView();
                    } else {
                        // Both lists are filled in the same order, so statusList.get(i) is the
                        // state of wallpapers.get(i).
                        List<DownloadStatus> statusList = new ArrayList<>(p.size());
                        wallpapers.clear();
                        // An empty result still calls setWallpapers with the cleared lists so the
                        // view drops items it showed before.
                        if (p.isEmpty()) {
                            view.showEmptyView();
                            view.setWallpapers(wallpapers, statusList);
                            return;
                        }
                        for (int i = 0; i < p.size(); i++) {
                            wallpapers.add(p.get(i).first);
                            statusList.add(p.get(i).second);
                        }
                        view.showContent();
                        view.setWallpapers(wallpapers, statusList);
                    }
                });

    }

    @Override
    public void destroy() {
        // Reverses start; EventBus rejects registering the same subscriber twice, so start and
        // destroy need to alternate.
        view.getLifecycle().removeObserver(this);
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipChanged(Flag flag) {
        // Acts only when the flag is enabled and a pending position is still in range, since the
        // list may have been reloaded meanwhile. It sends wp_pay_c000 for that item to both
        // uploaders and clears pendingPosition, so later Flag events do nothing until another
        // dialog is shown.
        if (flag.getEnabled() == true && pendingPosition >= 0 && pendingPosition < wallpapers.size()) {
            StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(), "wp_pay_c000");
            builder.setMapId(String.valueOf(wallpapers.get(pendingPosition).getMapId()));
            builder.setEntrance("4");
            StatisticsUpload1331.upload(builder.build());
            StatisticsEvent.Builder builder1560 = new StatisticsEvent.Builder(getContext2(), "wp_pay_c000");
            builder1560.setMapId(String.valueOf(wallpapers.get(pendingPosition).getMapId()));
            builder1560.setEntrance("4");
            StatisticsUpload1560.upload(builder1560.build());
            pendingPosition = -1;
        }
    }


    @Override
    public void start() {
        // Needed before onResume and onVipChanged can fire.
        view.getLifecycle().addObserver(this);
        EventBus.getDefault().register(this);
    }
}
