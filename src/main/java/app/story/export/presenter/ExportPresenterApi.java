/*
 * Actions the export screen sends to its presenter on top of the shared lifecycle: save, share,
 * subscribe, cancel and the subscription check.
 */
package app.story.export.presenter;

import app.mvp.presenter.PresenterLifecycle;

public interface ExportPresenterApi extends PresenterLifecycle {

    /**
     * 保存视频
     */
    void saveVideo();

    /**
     * 打开订阅页
     */
    void openSubscription();

    /**
     * 分享视频
     */
    void shareVideo();

    /**
     * 取消导出
     */
    void cancelExport();

    /**
     * 是否需要订阅（未订阅）
     * */
    boolean needsSubscription();
}
