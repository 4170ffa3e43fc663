/*
 * Runs the export screen: save and share both go through saveOrExport, which either reuses a video
 * saved earlier or starts the background export service with a step code. When an export finishes,
 * an event bus message with the cache file path reaches onExportFinish. It copies the file into
 * the story export folder on an IO thread, records savedPath, deletes the cache file, then runs
 * handleExportResult on the main thread with the event's count as the step. start registers the
 * presenter for these events and destroy unregisters it, so exports only report back between the
 * two.
 */
package app.story.export.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.cs.bd.commerce.util.io.FileUtil;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.story.core.export.ExportVideoService;
import com.torvetec.module.story.core.parser.TemplateInfo;

import app.router.RouterHelper;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;
import app.story.export.ExportView;
import app.storage.StoragePaths;
import app.empty.EventManager;
import app.eventbus.model.Flag;
import app.mvp.presenter.BasePresenter;
import player.media.LabelCount;

import app.wallpaper.ShareUtil;
import app.project.module.story.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ExportPresenter extends BasePresenter<ExportView> implements ExportPresenterApi {

    public TemplateInfo template;
    public List<Uri> photos;
    /**
     * Stays empty until an export has been copied successfully; once set, later saves and shares
     * reuse this file instead of exporting again.
     */
    public String savedPath;

    public ExportPresenter(ExportView view, TemplateInfo template, List<Uri> photos) {
        super(view);
        this.template = template;
        this.photos = photos;
    }

    @Override
    public void saveVideo() {
        // Step 1 saves and then has the media scanner index the file; tab category 1 marks a save
        // in the statistics event, and the position carries the photo count.
        saveOrExport(1);
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(), "ed_story_save_c000");
        builder.setMapId(template.getName());
        builder.setTabCategory("1");
        builder.setPosition(photos.size() + "");
        StatisticsUpload1560.upload(builder.build());
    }

    /**
     * 保存 OR 导出
     */
    public final void saveOrExport(int saveStep) {
        // A non-empty savedPath means the video already exists, so the requested step runs at once
        // without showing loading or exporting.
        if (!TextUtils.isEmpty(savedPath)) {
            handleExportResult(saveStep);
        } else {
            // Below Lollipop nothing happens: no loading view and no export.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.showLoadingView();
                // The loading view stays up until the export result arrives through onExportFinish
                // or the copy fails.
                ExportVideoService.startExport(getContext2(), template, photos, needsSubscription(), saveStep);
            }
        }
    }

    @Override
    public void openSubscription() {
        RouterHelper.getService(ISubsService.class).launchSubsPurchase(getContext2(), 17);
    }

    @Override
    public void shareVideo() {
        // Step 3 shares the saved video; tab category 2 tells shares apart from saves in the same
        // statistics event.
        saveOrExport(3);
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(), "ed_story_save_c000");
        builder.setMapId(template.getName());
        builder.setTabCategory("2");
        builder.setPosition(photos.size() + "");
        StatisticsUpload1560.upload(builder.build());
    }

    /**
     * No thread mode is given, so the copy is moved to the IO scheduler and the callbacks return
     * on the main thread, where the view can be touched.
     */
    @Subscribe
    public void onExportFinish(LabelCount event) {
        Single.just(event.label)
            .map(path -> {
                // 拷贝到相册路径
                String target = StoragePaths.storyExportDir + System.currentTimeMillis() + ".mp4";
                // A failed copy throws, which skips setting savedPath and deleting the cache file
                // and routes to onError.
                if (!FileUtil.copyFile(path, target)) {
                    throw new IOException("copy failed: " + target);
                }
                // Written on the IO thread before the main-thread callback reads it in
                // handleExportResult.
                savedPath = target;
                // 删除缓存文件
                FileUtil.delFile(path);
                // The cache file is deleted only after the copy succeeds.
                return true;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Boolean aBoolean) {  // 拷贝成功， 并刷新相册
                    // Runs the same switch used when a saved path is reused.
                    handleExportResult(event.count);
                }

                @Override
                public void onError(Throwable e) {
                    // savedPath is left unchanged, so the next save or share exports again.
                    view.hideLoadingView();
                    view.showToast(getContext2().getString(R.something_is_error));
                }
            });
    }

    /**
     * 1: 保存并刷新相册，2: 保存完成，3: 分享
     */
    public final void handleExportResult(int saveStep) {
        // Steps 1 and 2 both go home with a success toast, and only step 1 broadcasts the file to
        // the media scanner; any other value does nothing.
        switch (saveStep) {
            case 1: {
                finishToHome();
                view.showToast(getContext2().getString(R.save_successed));
                // Builds a file Uri from savedPath, so savedPath must already be set when this
                // step runs.
                getContext2().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedPath))));
                break;
            }
            case 3: {
                shareSavedVideo();
                break;
            }
            case 2: {
                finishToHome();
                view.showToast(getContext2().getString(R.save_successed));
                break;
            }
        }
    }

    /**
     * 导出结束跳转到首页
     */
    public final void finishToHome() {
        // Every finished step ends the loading view before leaving the screen.
        view.hideLoadingView();
        RouterHelper.navigate("/main", "/homeActivity");
    }

    /**
     * 分享已保存视频
     */
    @MainThread
    public final void shareSavedVideo() {
        view.hideLoadingView();
        Context context = getContext2();
        ShareUtil.share(context, savedPath, context.getString(R.share));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipChange(Flag event) {
        // On a subscription change, the banner follows needsSubscription and the template with its
        // photos is shown again.
        view.showVipBanner(needsSubscription());
        view.showTemplateAndPhotos(template, photos);
    }

    @Override
    public void start() {
        view.showTemplateAndPhotos(template, photos);
        // Export completion events are delivered only after this registration.
        EventManager.getInstance().register(this);
    }

    @Override
    public void destroy() {
        EventManager.getInstance().unregister(this);
    }

    @Override
    public boolean needsSubscription() {
        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        // A missing subscription service counts as not subscribed, so the result is true whenever
        // the service is absent.
        return subsService == null || !subsService.isSubscribed();
    }

    @Override
    public void cancelExport() {
        // Uses the same Lollipop check as saveOrExport, so on older versions there is no export to
        // stop.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            ExportVideoService.stopExport(getContext2());
    }
}
