/*
 * Shows one web page in a WebView on a CommonActivity screen that has no navigation bar and no
 * presenter. A caller opens it through start, which puts the address into the "url" Intent extra.
 * release reads that extra, sets up the WebView found in activity_web and loads the page. The back
 * key and onDestroy both use the webView field that release fills in: back first walks the
 * WebView's history, and onDestroy detaches and destroys the WebView.
 */
package com.hd.wallpaper.backgrounds.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;

import app.ui.navbar.NavigationBarHelper;
import app.mvp.presenter.PresenterLifecycle;

public class TorvetecWebActivity extends CommonActivity {
    public WebView webView;

    /**
     * A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
     * another app.
     */
    public WebViewClient webViewClient = new WebViewClient();

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, TorvetecWebActivity.class);
        // The key "url" must match the one release reads back.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void setNavigationBar(NavigationBarHelper helper) {

    }

    @Override
    public NavigationBarStyle getNavigationBarStyle() {
        return NavigationBarStyle.NONE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public PresenterLifecycle getPresenter() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void release() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView = (WebView) findViewById(R.id.webview);
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // setMixedContentMode exists only from API 21, so older devices keep their default
            // mixed-content handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            ((FrameLayout) webView.getParent()).removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
