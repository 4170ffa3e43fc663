/*
 * View contract driven by the export presenter: it shows the template with its photos, toggles the
 * VIP banner and hides export loading.
 */
package app.story.export;

import android.net.Uri;

import com.torvetec.module.story.core.parser.TemplateInfo;

import app.mvp.view.ToastView;

import java.util.List;

public interface ExportView extends ToastView {


    void showTemplateAndPhotos(TemplateInfo templateInfo, List<Uri> arrayList);

    /** 设置VIP横幅显示状态 */
    void showVipBanner(boolean showState);

    /** 隐藏导出的Loading */
    void hideLoadingView();
}
