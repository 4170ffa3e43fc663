/*
 * Shows the help page in a WebView and puts a feedback shortcut on the right side of the
 * navigation bar. The page is loaded in release. Tapping the right title opens FeedbackActivity
 * with the tapped view's context.
 */
package com.hd.wallpaper.backgrounds.home.view.more;

import android.os.Bundle;
import android.webkit.WebView;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.feedback.FeedbackActivity;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;

import app.mvp.presenter.PresenterLifecycle;
import app.ui.navbar.NavigationBarHelper;

public class HelpAndSupportActivity extends CommonActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_help_and_support;
    }

    @Override
    public PresenterLifecycle getPresenter() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void release() {
        WebView webView = findViewById(R.id.help_and_support_webView);
        webView.loadUrl("http://resource.cdn.example/docs/app_Help.html");
    }

    @Override
    public void setNavigationBar(NavigationBarHelper navigationBar) {
        // The icon is set on the right slot, and the click listener is attached to the right title
        // view returned by the helper.
        navigationBar.setRightDrawable(R.drawable.btn_feedback);
        navigationBar.getRightTitle().setOnClickListener(v -> FeedbackActivity.start(v.getContext()));
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }
}
