/*
 * User actions the template screen forwards to its presenter, on top of the lifecycle calls.
 */
package app.story.template.select;

import app.mvp.presenter.PresenterLifecycle;

public interface TemplateActions extends PresenterLifecycle {

    void openPhotoPicker();

    void selectTemplate(int index);
}
