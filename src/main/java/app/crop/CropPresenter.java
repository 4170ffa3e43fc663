/*
 * Presenter tied to a CropActivity whose start and destroy hooks are empty, so it adds no
 * behaviour beyond BasePresenter.
 */
package app.crop;

import com.torvetec.module.photoedit.crop.CropActivity;

import app.ui.base.BasePresenter;

public class CropPresenter extends BasePresenter<CropActivity> {

    public CropPresenter(CropActivity activity) {
        super(activity);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }
}
