/*
 * Test screen that fills in CommonActivity's hooks, each appending a marker to steps so tests can
 * assert the order in which the base class calls them. It also records retries, granted
 * permissions, dialog clicks and ad unlocks in public fields. release builds a MultiStateLayout
 * with the error and loading layouts, adds it to the content view and passes it to
 * attachPresenter; the tests then read its state after showErrorView and showContent.
 */
package com.torvetec.module.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.dialog.CommonDialog;
import com.torvetec.module.common.dialog.reward.RewardDialog;
import com.torvetec.module.framework.base.view.widget.multistate.MultiStateLayout;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.mvp.presenter.PresenterLifecycle;
import app.ui.dialog.OnDialogItemClickListener;
import app.ui.navbar.NavigationBarHelper;

/** A screen of the app's kind for the framework tests: it records its steps and dialog clicks. */
public class HostScreen extends CommonActivity<HostScreen.Presenter>
        implements OnDialogItemClickListener, RewardDialog.AdShowListener {

    /**
     * Static, so a style set by one test stays in force for later screens until it is set back.
     */
    public static NavigationBarStyle style = NavigationBarStyle.NORMAL;
    public final List<String> steps = new ArrayList<>();
    public final List<Integer> clicks = new ArrayList<>();
    public final List<Integer> unlocked = new ArrayList<>();
    public List<String> granted;
    public int retries;
    public NavigationBarHelper bar;
    public MultiStateLayout stateLayout;

    /**
     * Only flags start and destroy, so tests can check that the base class calls each of them.
     */
    public static class Presenter implements PresenterLifecycle {
        public boolean started;
        public boolean destroyed;

        @Override
        public void start() {
            started = true;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }

    @Override
    public Presenter getPresenter() {
        // Each call makes a new presenter; the activity test expects one call, after restore and
        // before setup.
        steps.add("presenter");
        return new Presenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_empty_layout;
    }

    @Override
    public void restoreState(Bundle bundle) {
        steps.add("restore");
    }

    @Override
    public void setupViews() {
        steps.add("setup");
        super.setupViews();
    }

    @Override
    public void release() {
        // Records whether the content view exists yet; the activity test expects that it already
        // does here.
        steps.add(findViewById(android.R.id.content) == null ? "release" : "release with content");
        stateLayout = new MultiStateLayout(this, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.msv_errorView, "@layout/common_error_layout")
                .addAttribute(R.attr.msv_loadingView, "@layout/common_loading_layout").build());
        // Gives the layout a plain child view before it is added to the content view.
        stateLayout.addView(new View(this));
        ((ViewGroup) findViewById(android.R.id.content)).addView(stateLayout);
        attachPresenter(stateLayout);
    }

    @Override
    public void onReady() {
        steps.add("ready");
    }

    @Override
    public void setNavigationBar(NavigationBarHelper helper) {
        bar = helper;
    }

    @Override
    public NavigationBarStyle getNavigationBarStyle() {
        return style;
    }

    @Override
    public void onRetryClick() {
        retries++;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        granted = perms;
    }

    @Override
    public void onItemClick(CommonDialog dialog, View view, int type) {
        clicks.add(type);
        // Cancels the dialog after recording its type, so the dialog tests see it closed after one
        // click.
        dialog.cancel();
    }

    @Override
    public void onAdUnlocked(int unlockType) {
        unlocked.add(unlockType);
    }
}
