package lib.wallpaper.app.main.feature.presenter;

import app.mvp.presenter.PresenterLifecycle;

/**
 * The actions of the wallpaper detail screen. index is the page in the shown list; action codes
 * of downloadThenAction: 1 share, 3 home and lock, 4 home, 5 lock, 6 save, 8 live, 9 edit,
 * 10 story template.
 */
public interface IWallPaperDetialPresenter extends PresenterLifecycle {

    void loadWallpapers();

    void downloadThenAction(int index, int action);

    void onDesignerClick(int index);

    void onTagClick(int index, int position);

    void onLikeClick(int index, boolean isLiked);

    void shareWallpaper(int index);

    void awaitSubsResult(int index);

    void openPhotoEdit(int index);

    void openStoryTemplate(int index);

    void reportButtonClick(int index, int paytype);

    void reportPayClick(String payEntrance, int index);

    void onSaveSuccess(int index);

    void setBothWallpaper(int index);

    void setLockScreen(int index);

    void setHomeWallpaper(int index);

    void setLivePaper(int index);

    void switchContent(int mapId);
}
