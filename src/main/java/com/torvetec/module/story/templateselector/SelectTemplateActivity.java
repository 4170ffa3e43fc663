/*
 * Shows a looping preview video above a horizontal strip of templates, and the user picks one and
 * confirms to open the photo picker. The presenter is built from the "selected_photo" extra of the
 * launching intent. It sends data back through showTitle (a video uri string) and showTemplates
 * (the list plus the current choice), and each tapped position goes back to it through
 * selectTemplate. Views are looked up in release(), and every later method that touches videoView
 * or recyclerView depends on that having run. Back presses open a confirm dialog whose buttons are
 * handled in onItemClick.
 */
package com.torvetec.module.story.templateselector;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.common.dialog.CommonDialog;
import com.torvetec.module.common.widget.videoview.TorveTecVideoView;
import com.torvetec.module.framework.base.view.widget.recyclerview.FixBugLinearLayoutManager;
import com.torvetec.module.framework.base.view.widget.recyclerview.GapItemDecoration;
import com.torvetec.module.framework.base.view.widget.recyclerview.ListenClickAdapter;
import com.torvetec.module.story.templateselector.view.SelectTemplateAdapter;

import app.ui.dialog.OnDialogItemClickListener;
import app.ui.navbar.NavigationBarHelper;
import app.util2.ScreenUtils;
import core.app.module.story.ResourceColors;
import core.app.module.story.ResourceDrawables;
import core.app.module.story.ResourceIds;
import core.app.module.story.ResourceLayouts;
import core.app.module.story.ResourceStrings;
import app.story.template.TemplateView;
import app.story.template.model.TemplateItem;
import app.story.template.select.TemplateActions;
import app.story.template.select.TemplateSelectPresenter;

import java.util.List;

/**
 * ARouter registers the screen under this path, so other modules open it by path rather than by
 * class.
 */
@Route(path = "/story/selectTemplateActivity")
public class SelectTemplateActivity extends CommonActivity<TemplateActions> implements TemplateView, OnDialogItemClickListener {

    public TorveTecVideoView videoView;
    public RecyclerView recyclerView;
    /**
     * Created on the first showTemplates call and reused for every later call.
     */
    public SelectTemplateAdapter adapter;


    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return ResourceLayouts.story_select_template_activity;
    }

    @Override
    public void setNavigationBar(NavigationBarHelper navigationBar) {
        // The left button goes through onBackPressed, so it shows the discard confirmation instead
        // of closing the screen at once.
        navigationBar.getLeftButton().setOnClickListener(v -> onBackPressed());
        TextView tvNavBtn = navigationBar.getRightTitle();
        tvNavBtn.setTextColor(getResources().getColor(ResourceColors.story_nav_btn_text));
        tvNavBtn.setText(getString(ResourceStrings.story_edit_page_ok));
        // Confirming the choice hands control to the presenter, which opens the photo picker.
        tvNavBtn.setOnClickListener(v -> ((TemplateActions) presenter).openPhotoPicker());
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void release() {
        // Besides finding the views, this sets up the list, so it has to run before any presenter
        // callback reaches showTitle or showTemplates.
        videoView = findViewById(ResourceIds.story_select_template_activity_videoview);
        // Looping keeps the preview replaying for as long as the screen is shown.
        videoView.setLooping(true);
        recyclerView = findViewById(ResourceIds.story_select_template_activity_rv_template);
        LinearLayoutManager layoutManager = new FixBugLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Spaces the cells by 12 dp, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new GapItemDecoration(0, ScreenUtils.dpToPx(12.0f)));
        // With no change animation, the two notifyItemChanged calls made on a selection swap
        // redraw at once instead of cross-fading.
        disableItemAnimations(recyclerView);
    }

    @Override
    public void onReady() {
    }

    // Plays the preview video from the given uri string.
    @Override
    public void showTitle(String data) {
        videoView.setVideoSource(Uri.parse(data));
        videoView.play();
    }

    @Override
    public TemplateActions getPresenter() {
        // getParcelableExtra returns null when the launching intent carries no "selected_photo"
        // extra, and that null goes straight to the presenter.
        return new TemplateSelectPresenter(this, getIntent().getParcelableExtra("selected_photo"));
    }

    @Override
    public void showTemplates(List<TemplateItem> templates, TemplateItem currentSelectedItem) {
        // On the first call the adapter is created and attached. Later calls keep the same adapter
        // and only swap its list and selection.
        if (adapter == null) {
            adapter = new SelectTemplateAdapter(this, templates, currentSelectedItem);
            adapter.setClickListener(new ListenClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int itemPosition) {
                    ((TemplateActions) presenter).selectTemplate(itemPosition);
                }

                @Override
                public boolean onItemLongClick(View view, int itemPosition) {
                    // Returning false leaves long presses unconsumed.
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(templates, currentSelectedItem);
            // A full refresh is needed because updateData only replaces the list reference and the
            // index, without notifying anything.
            adapter.notifyDataSetChanged();
        }
    }

    public final void disableItemAnimations(RecyclerView recyclerView) {
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
    }

    @Override
    public void onItemClick(CommonDialog dialog, View view, int which) {
        // The tag matches the one given in onBackPressed, so clicks from any other dialog are
        // ignored.
        if ("return dialog".equals(dialog.getTag())) {
            final int viewId = view.getId();
            // The positive button discards the choice: it closes the dialog and ends the activity.
            // The negative button only closes the dialog.
            if (viewId == ResourceIds.dialog_positive) {
                dialog.cancel();
                finish();
            } else if (viewId == ResourceIds.dialog_negative) {
                dialog.cancel();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so a back press can only leave the screen through
        // the positive dialog button.
        CommonAlertDialog.Builder b = new CommonAlertDialog.Builder();
        b.setMessage(getString(ResourceStrings.story_give_up_tips));
        b.setPositiveText(getString(ResourceStrings.story_give_up_discard), ResourceDrawables.bg_white_contour_ring);
        b.setNegativeText(getString(ResourceStrings.story_give_up_cancel), ResourceDrawables.bg_yellow_ring);
        b.show(this, "return dialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The video view gets each lifecycle event after the activity's own handling, so its
        // player follows the screen's resume, stop and destroy.
        videoView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.onStop();
    }
}
