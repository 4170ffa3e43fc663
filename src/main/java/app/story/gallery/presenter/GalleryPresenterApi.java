/*
 * Actions the photo picker screen sends to its presenter: loading and switching albums, toggling,
 * reordering or removing selected photos, forwarding activity results and opening the editor.
 */
package app.story.gallery.presenter;

import android.content.Intent;

import androidx.annotation.Nullable;

import app.mvp.presenter.PresenterLifecycle;

public interface GalleryPresenterApi extends PresenterLifecycle {

    /**
     * 加载相册
     */
    void loadAlbums();

    /**
     * 移除指定位置的已选照片
     */
    void removeSelectedPhoto(int index);

    /**
     * 移动已选照片
     */
    void movePhoto(int from, int to);

    /**
     * 选择照片
     */
    void togglePhoto(int index);

    /**
     * 界面回调
     */
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    /**
     * 打开编辑窗口
     */
    void openEditor();

    /**
     * 选择相册
     */
    void selectAlbum(int index);
}
