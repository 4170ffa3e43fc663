/*
 * Shows a muted preview of a template filled with the chosen photos, and lets the user save,
 * share, remove the watermark or close. Each action goes to an ExportPresenter built from the
 * launching intent's "template" and "selected_photos" extras. release binds the views and onReady
 * attaches their click listeners. showTemplateAndPhotos resizes the SurfaceView to the template's
 * aspect ratio before it starts playback. A single LoadingDialog is created on first use and
 * reused; cancelling it asks the presenter to cancel the export.
 */
package com.torvetec.module.story.export;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.dialog.CommonDialog;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.story.common.TemplatePreviewActivity;
import com.torvetec.module.story.core.parser.TemplateInfo;

import app.ui.dialog.OnDialogItemClickListener;
import app.router.RouterHelper;
import app.ui.navbar.NavigationBarHelper;
import lib.app.modules.story.Ids;
import lib.app.modules.story.Layouts;
import lib.app.modules.story.Strings;
import app.story.export.ExportView;
import app.story.export.presenter.ExportPresenter;
import app.story.export.presenter.ExportPresenterApi;
import app.template.xml.MediaDescriptor;
import app.template.xml.TemplateFactory;

import java.util.List;

public class ExportActivity extends TemplatePreviewActivity<ExportPresenterApi> implements ExportView, View.OnClickListener, OnDialogItemClickListener {
    public SurfaceView previewView;
    public View saveButton;
    public View shareButton;
    public View removeWatermarkContainer;
    public View navigationRightTitle;
    /**
     * Set once the first surfaceChanged has worked out the template-fitted width; after that,
     * showTemplateAndPhotos plays on the holder directly instead of adding another callback.
     */
    public boolean previewReady = false;
    public LoadingDialog loadingDialog;

    @Override
    public void release() {
        previewView = (SurfaceView) findViewById(Ids.story_export_activity_sv_preview);
        // Places the preview surface on top of its window so the playback is drawn over the
        // activity's other views.
        previewView.setZOrderOnTop(true);
        removeWatermarkContainer = findViewById(Ids.story_export_activity_container_remove_watermark);
        // isLooping reads the presenter, so the presenter must already exist when views are bound;
        // the banner is removed from layout when no subscription is needed.
        if (!isLooping()) {
            removeWatermarkContainer.setVisibility(View.GONE);
        }
        saveButton = findViewById(Ids.story_export_activity_tv_save);
        shareButton = findViewById(Ids.story_export_activity_tv_share);
    }

    @Override
    public int getLayoutId() {
        return Layouts.story_export_activity;
    }

    @Override
    public void setNavigationBar(NavigationBarHelper helper) {
        helper.setRightTitle(getString(Strings.story_close));
        navigationRightTitle = helper.getRightTitle();
        navigationRightTitle.setId(Ids.navigation_bar_normal_vs_right_title);
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void restoreState(Bundle parameters) {
        // The saved bundle is ignored: the preview always auto-plays and loops.
        autoPlayEnabled = true;
        looping = true;
    }

    @Override
    public void showTemplateAndPhotos(TemplateInfo info, List<Uri> uris) {
        // The first surfaceChanged only resizes the view; playback starts on a later
        // surfaceChanged that the new size triggers, or at once if the width is already right.
        if (!previewReady) {
            previewView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (!previewReady) {
                        // 获取surfaceView的高度后，立即设置他的宽高
                        ViewGroup.LayoutParams lp = previewView.getLayoutParams();
                        MediaDescriptor descriptor = TemplateFactory.createTemplate(context, info);
                        // Width is scaled from the current height by the template's aspect ratio,
                        // with integer division; e.g. a 1000 px tall view and a 1080x1920 template
                        // give 1000*1080/1920 = 562 px.
                        int newWidth = previewView.getHeight() * descriptor.getWidth() / descriptor.getHeight();
                        // Setting the flag before the width check makes the surfaceChanged caused
                        // by the resize below take the else branch and start playback.
                        previewReady = true;
                        if (newWidth == previewView.getWidth()) {
                            playTemplate(previewView.getHolder(), info, uris);
                            // Dropping the callback keeps later surface changes from starting
                            // playback again.
                            previewView.getHolder().removeCallback(this);
                            return;
                        }
                        lp.width = newWidth;
                        previewView.setLayoutParams(lp);
                    } else {
                        playTemplate(previewView.getHolder(), info, uris);
                        previewView.getHolder().removeCallback(this);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
        } else {
            // The surface was already sized by an earlier call, so the current holder is played
            // straight away.
            playTemplate(previewView.getHolder(), info, uris);
        }
    }

    @Override
    public void showVipBanner(boolean show) {
        // INVISIBLE rather than GONE keeps the banner's space in the layout, so the preview does
        // not shift when it toggles.
        removeWatermarkContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void hideLoadingView() {
        // Does nothing when the dialog was never shown, since it is only created in
        // showLoadingView.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public boolean isLooping() {
        // Looping follows presenter.needsSubscription(), the same value release uses to decide
        // whether the remove-watermark container is shown.
        return presenter.needsSubscription();
    }

    @Override
    public boolean isMuted() {
        // The export preview is always muted.
        return true;
    }

    @Override
    public void onReady() {
        navigationRightTitle.setOnClickListener(this);
        removeWatermarkContainer.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference to the fields bound in release and setNavigationBar.
        if (v == navigationRightTitle) {
            RouterHelper.navigate("/main", "/homeActivity");
        } else if (v == removeWatermarkContainer) {
            presenter.openSubscription();
        } else if (v == saveButton) {
            presenter.saveVideo();
        } else if (v == shareButton) {
            presenter.shareVideo();
        }
    }

    @Override
    public ExportPresenterApi getPresenter() {
        // getParcelableExtra returns null for a missing extra, so the presenter can receive a null
        // template or photo list.
        Intent intent = getIntent();
        TemplateInfo template = intent.getParcelableExtra("template");
        List<Uri> selectedPhotos = intent.getParcelableArrayListExtra("selected_photos");
        return new ExportPresenter(this, template, selectedPhotos);
    }

    @Override
    public void onItemClick(CommonDialog dialog, View itemView, int position) {

    }

    @Override
    public void showLoadingView() {
        // Created once and kept, so the cancel listener is attached only one time across repeated
        // exports.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnCancelListener(dialog -> presenter.cancelExport());
        }
        loadingDialog.showInOrder(this);
    }
}
