package app.story.template.select;

import app.mvp.presenter.Lifecycle2;

public interface TemplateActions extends Lifecycle2 {

    void openPhotoPicker();

    /**
     * The index counts within the selected category's template list.
     */
    void selectTemplate(int index);
}
