/*
 * View contract that takes pages of module data, an end-of-data signal, and ad and toast callbacks
 * through its parent interfaces.
 */
package app.ad.view;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.ad.presenter2.AdListener;
import app.mvp.view.ToastView;

import java.util.List;

public interface WallpaperListView extends ToastView, AdListener {

    void showData(List<ModuleDataBean> moduleDataBeans );

    void noMoreData();
}
