package lib.wallpaper.app.main.feature.view;

import com.torvetec.module.common.base.model.bean.ContentInfoBean;

import app.ad.presenter2.AdListener;
import app.mvp.view.ToastView;

import java.util.List;

/**
 * The wallpaper detail screen as its presenter drives it; it also shows the screen's ads.
 */
public interface IWallPaperDetialView extends ToastView, AdListener {

    void showWallpapers(List<ContentInfoBean> wallpapers, int currentIndex);

    void showLoading();

    void hideLoading();

    void onRateResult(boolean valid, String fromWhere);

    void notifyItemChanged(int position);

    void noMoreData();

    void showFiveStarDialog();
}
