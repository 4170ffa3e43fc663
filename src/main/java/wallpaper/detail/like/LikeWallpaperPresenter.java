/*
 * Joins a local LikeDao for like state, a RemoteStore for content info and paged tag resources,
 * and a LikeRecordStore that holds the time of the earliest unreported like. Liking stores that
 * time only when none is pending and sets an alarm for eight hours later. When the alarm runs
 * uploadUnsyncedLikes, it sends every liked wallpaper not yet marked uploaded as a statistics
 * event, or it reschedules if the window has not passed. getTagResourceObservable and
 * hasReachedEnd share the paging fields, and getContentInfoObservable clears them.
 */
package wallpaper.detail.like;

import android.content.Context;
import android.text.TextUtils;

import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.common.base.model.local.WallPaperDbHelper;
import com.torvetec.module.common.router.subscription.ISubsService;

import app.component.BaseComponent;
import app.router.RouterHelper;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.util.log.LogUtils;
import app.wallpaper.db.LikeDao;
import wallpaper.alarm.LikeAlarmScheduler;
import app.wallpaper.main.feature.detail.like.remote.RemoteStore;
import wallpaper.like.store.LikeRecordStore;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LikeWallpaperPresenter extends BaseComponent<LikeRecordStore, LikeDao, RemoteStore> {
    /**
     * This value is set only by hasReachedEnd and reset by getContentInfoObservable. A value of 0
     * means the page count is not yet known.
     */
    public int totalPages;
    public int currentPage;
    public int contentId;
    public String tagKey;


    /**
     * This constructor is for tag paging. contentId stays 0, so getContentInfoObservable returns
     * null until setContentId is called.
     */
    public LikeWallpaperPresenter(Context context, String tagKey, int currentPage) {
        super(context);
        this.tagKey = tagKey;
        this.currentPage = currentPage;
    }

    @Override
    public RemoteStore createNetwork() {
        return new RemoteStore(context);
    }

    @Override
    public LikeDao createDatabase() {
        return new LikeDao(new WallPaperDbHelper(context));
    }

    @Override
    public LikeRecordStore createPrefs() {
        return new LikeRecordStore(context);
    }


    public Single<List<WallpaperBean>> getLikeListObservable() {
        return database.getLikedWallpapers();
    }

    /**
     * Returns null, not an empty Observable, when no contentId is set, so callers must check for
     * it. Otherwise it clears the tag paging state first, so getTagResourceObservable returns null
     * until tagKey is assigned again.
     */
    public Observable<ContentInfoBean> getContentInfoObservable() {
        if(contentId == 0) {
            return null;
        }
        tagKey = "";
        currentPage = 0;
        totalPages = 0;
        return network.getContentInfo(contentId);
    }

    /**
     * Requests the page after currentPage. It returns null when there is no tag or when known
     * paging is done: currentPage 3 with totalPages 3 gives null. If either value is 0, page
     * currentPage + 1 is always requested.
     */
    public Observable<TagResourceResult> getTagResourceObservable() {
        if(TextUtils.isEmpty(tagKey)) {
            return null;
        }
        if (currentPage != 0 && totalPages != 0 && currentPage >= totalPages) {
            return null;
        }

        return network.getTagResources(currentPage + 1, tagKey);
    }

    public Single<Boolean> isWallpaperLikedObservable(int mapId) {
        return database.isLiked(mapId);
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    /**
     * After the database like, reads the pending-like time. Only when it is 0 does the method
     * store the current time, schedule an alarm from it and emit true. If a time is already
     * pending, the earlier alarm stands and false is emitted. The Boolean from database.like does
     * not change the path.
     */
    public Single<Boolean> likeWallpaper(final WallpaperBean bean) {

        //保存上次点赞时间
        return database.like(bean)
                .observeOn(Schedulers.io())
                .flatMap(isLiked-> prefs.getLastUnuploadLikeTime())
                .map(preTime -> preTime==0)
                .observeOn(Schedulers.io())
                .flatMap(isFirst -> {
                    if(isFirst) {
                        LogUtils.logTrace("WallPaperDetial", "保存点赞时间");
                        return prefs.setLastUnuploadLikeTime(System.currentTimeMillis());
                    }
                    return Single.just(0L);
                })
                .observeOn(Schedulers.io())
                .flatMap(isUpdate->{
                    // isUpdate is the timestamp just stored, or 0 when nothing was stored, so a
                    // positive value marks the first like of a window.
                    if(isUpdate > 0) {
                        LikeAlarmScheduler scheduler = new LikeAlarmScheduler(context.getApplicationContext());
                        scheduler.scheduleLikeUpload(isUpdate);
                        return Single.just(true);
                    }
                    return Single.just(false);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the paging position for getTagResourceObservable and reports whether the last page is
     * reached. (2, 5) gives false, while (5, 5) and (0, 0) give true.
     */
    public boolean hasReachedEnd(int currentPage, int totalPages) {
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        return currentPage >= totalPages;
    }

    public Single<Boolean> unlikeWallpaper(WallpaperBean wallpaper) {
        return database.unlike(wallpaper.getMapId());
    }

    /**
     * Joins the map ids into one comma-separated string and removes them in a single database
     * call. The first id replaces the empty seed with no leading comma, so ids 12, 7 and 30 become
     * "12,7,30".
     */
    public Single<Boolean> unlikeWallpapers(List<WallpaperBean> wallpaperBeans) {
        return Flowable.just(wallpaperBeans)
                .observeOn(Schedulers.io())
                .flatMap(array -> Flowable.fromIterable(array))
                .reduce("", (acc, bean) -> acc.equals("") ? String.valueOf(bean.getMapId()) : acc + "," + bean.getMapId())
                .flatMap(removeIds -> database.unlikeByIds(removeIds));
    }

    /**
     * Runs when the alarm fires. If the pending-like time is more than 8 hours (28,800,000 ms)
     * before now, it resets the time to 0 and reports every liked wallpaper whose isUploaded is 0.
     * Otherwise it sets another alarm from the same stored time, so the alarm fires again at that
     * 8-hour mark.
     */
    public void uploadUnsyncedLikes() {
        // 超过8小时则上传未上传的点赞统计, 否则重新计时
        long time = System.currentTimeMillis();
        prefs.getLastUnuploadLikeTime()
                .subscribeOn(Schedulers.io())
                .subscribe((preTime, error)->{
                    // A read error leaves preTime null, so nothing is uploaded and no new alarm is
                    // set.
                    if(preTime != null) {
                        // A stored 0 only logs here. Because now minus 0 exceeds 8 hours, it still
                        // takes the upload path.
                        if(preTime == 0){
                            LogUtils.logError("WallPaperDetial", "8小时内无点赞壁纸");
                        }
                        // Resetting to 0 first lets a like made during the upload start a new
                        // window and a new alarm.
                        if((time - preTime) > 8 * 3600000){
                            // 保存默认状态 preTime
                            prefs.setLastUnuploadLikeTime(0)
                                    .observeOn(Schedulers.io())
                                    .flatMap(resetTime-> getLikeListObservable())
                                    .observeOn(Schedulers.io())
                                    .toFlowable()
                                    .flatMap(list-> Flowable.fromIterable(list))
                                    .filter(info -> info.getIsUploaded() == 0)
                                    .map(bean -> {
                                        String key = "" + bean.getModuleId();
                                        String mapId = "" + bean.getMapId();
                                        String isFree = (bean.getChargeType() == 0) ? "1" : "2";
                                        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(context, "wp_like");
                                        builder.setMapId(mapId);
                                        builder.setEntrance(key);
                                        builder.setTabCategory(isFree);

                                        // Subscription status is read when the upload happens, not
                                        // when the like was made.
                                        String isPremium = RouterHelper.getService(ISubsService.class).isSubscribed() ? "1" : "2";
                                        builder.setRelatedObject(isPremium);
                                        StatisticsEvent event = builder.build();
                                        StatisticsUpload1331.upload(event);
                                        LogUtils.logTrace("WallPaperDetial", "上传点赞统计,mapId=" + mapId + ", moduleId=" + key + " ,free = " + isFree);
                                        // Saving again through database.like writes the uploaded
                                        // flag back, so the next pass filters this wallpaper out.
                                        // That save is not awaited, and the true returned below
                                        // only lets the flow complete.
                                        bean.setIsUploaded(1);
                                        database.like(bean).subscribe();
                                        return true;
                                    }).subscribe();
                        } else { // 进行下一次计时
                            LikeAlarmScheduler scheduler = new LikeAlarmScheduler(context.getApplicationContext());
                            scheduler.scheduleLikeUpload(preTime);
                        }
                    }
                });
    }

    /**
     * This constructor is content-based. tagKey stays null, which TextUtils.isEmpty treats as
     * empty, so getTagResourceObservable returns null, and currentPage starts at 0.
     */
    public LikeWallpaperPresenter(Context context, int contentId) {
        super(context);
        this.contentId = contentId;
    }

}
