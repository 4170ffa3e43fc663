/*
 * Actions of the selected-photos screen: remove and drag-reorder photos, then either return the
 * selection to the caller or open export.
 */
package app.story.selectphotos.presenter;

import app.mvp.presenter.PresenterLifecycle;

public interface SelectPhotosActions extends PresenterLifecycle {

    /** 移除指定位置的照片 */
    void removePhoto(int position);

    /** 开始拖拽 */
    void startDrag(int position);

    /** 结束拖拽 */
    void endDrag();

    /** 移动照片到指定位置 */
    void movePhoto(int from, int to);

    /** 确认所选照片并返回 */
    void confirmSelection();

    /** 进入导出界面 */
    void openExport();
}
