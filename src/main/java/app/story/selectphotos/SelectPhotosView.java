/*
 * Callbacks for the selected-photos screen: show the selection list and the template preview built
 * from it.
 */
package app.story.selectphotos;

import android.net.Uri;

import com.torvetec.module.story.core.parser.TemplateInfo;

import app.mvp.view.ToastView;

import java.util.List;

public interface SelectPhotosView extends ToastView {

    void showTemplateAndPhotos(TemplateInfo templateInfo, List<Uri> arrayList);

    void showSelectedPhotos(List<Uri> uris);

}
