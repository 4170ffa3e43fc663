/*
 * Contract for the template selection screen: show a title from a preview-video string and show
 * the template list with its selected entry.
 */
package app.story.template;

import app.mvp.view.ToastView;
import app.story.template.model.TemplateItem;

import java.util.List;

public interface TemplateView extends ToastView {

    void showTitle(String video);

    void showTemplates(List<TemplateItem> templates, TemplateItem selected);

}
