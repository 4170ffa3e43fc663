/*
 * Shows the screen that follows a saved filtered photo, with a banner ad slot and an OK button
 * that closes it. start puts an int "type" extra in the intent, and restoreState reads it back.
 * release looks up the views, marks the save dialog manager visible and, for type 1, swaps in the
 * saved title and text. onAdLoaded places an AppLovin or Facebook banner in the container and
 * reports the display to the manager. onDestroy releases the manager, clears the ad and sends a
 * "SHOW_DIALOG" broadcast.
 */
package com.torvetec.module.photoedit.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnenor.ad.bean.BaseAdBean;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;

import ad.source.adapter.AppLovinBannerHolder;
import ad.model.network.FacebookBannerAd;
import app.ad.presenter2.AdListener;
import app.ui.navbar.NavigationBarHelper;
import app.config2.LayoutIds;
import app.config2.StringRes;
import app.config2.ViewIds;
import app.filter.banner.SaveDialogManager;
import app.mvp.presenter.PresenterLifecycle;
import app.util2.ScreenUtils;

public class FilterSavedAdActivity extends CommonActivity implements AdListener {

    public FrameLayout adContainer;
    public TextView okView;
    public BaseAdBean adBean;

    // 1 shows the "saved" title and text, any other value keeps the layout's defaults
    public int type = 2;

    /**
     * Does nothing when context is null.
     */
    public static void start(Context context, int type) {
        if (context != null) {
            Intent intent = new Intent(context, FilterSavedAdActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_filter_saved_ad_new;
    }

    @Override
    public void restoreState(Bundle root) {
        if (getIntent() != null) {
            // A missing extra falls back to 2, the same as the field default, so only an explicit
            // 1 changes the text.
            type = getIntent().getIntExtra("type", 2);
        }
    }

    @Override
    public void setNavigationBar(NavigationBarHelper bar) {

    }

    @Override
    public void release() {
        // These lookups fill the fields that onReady and onAdLoaded use later, so those callbacks
        // rely on this method having run first.
        okView = (TextView) findViewById(ViewIds.tv_ok);
        adContainer = (FrameLayout) findViewById(ViewIds.fl_ad_container);
        SaveDialogManager.getInstance(this).setVisible(true);
        if (type == 1) {
            ((TextView) findViewById(ViewIds.tv_title)).setText(getString(StringRes.save_successed));
            ((TextView) findViewById(ViewIds.tv_content)).setText(getString(StringRes.filter_saved_content));
        }
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return null;
    }

    @Override
    public boolean isStatusBarDark() {
        return true;
    }

    @Override
    public void loadAdFail() {

    }

    @Override
    public void onAdLoaded(BaseAdBean baseAdSource) {
        // A null ad is ignored entirely. adBean is kept only so that onDestroy knows it must empty
        // the container.
        if (baseAdSource != null) {
            adBean = baseAdSource;
            RelativeLayout banner;
            if (baseAdSource instanceof AppLovinBannerHolder) {
                banner = ((AppLovinBannerHolder) baseAdSource).getBanner();
                // detach from any previous parent before adding to this container
                if (banner != null && banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
                // The AppLovin banner gets a 300 by 250 dp box, converted to pixels for the screen
                // density.
                adContainer.addView(banner, new FrameLayout.LayoutParams(ScreenUtils.dpToPx(300f), ScreenUtils.dpToPx(250f)));
            } else if (baseAdSource instanceof FacebookBannerAd) {
                banner = ((FacebookBannerAd) baseAdSource).getAdView();
                if (banner != null && banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
                // The Facebook banner keeps the 300 dp width but is only 50 dp tall, and it is
                // detached from its old parent in the same way first.
                adContainer.addView(banner, new FrameLayout.LayoutParams(ScreenUtils.dpToPx(300f), ScreenUtils.dpToPx(50f)));
            }
            // This runs for any non-null ad, including a BaseAdBean of neither type, which adds no
            // view.
            SaveDialogManager.getInstance(null).onAdDisplayed();
        }
    }

    @Override
    public void onAdClosed(Object o) {

    }

    @Override
    public void onAdClicked(Object o) {

    }

    @Override
    public void onReady() {
        // okView is only set once release() has run, so this click listener depends on that
        // earlier call.
        okView.setOnClickListener(view -> finish());
    }

    @Override
    public PresenterLifecycle getPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is released even when no ad ever loaded. The container is emptied only when
        // an ad was stored.
        SaveDialogManager.getInstance(null).release();
        if (adBean != null) {
            adContainer.removeAllViews();
            adBean = null;
        }
        // The broadcast goes out on every destroy, whether the screen closed through OK or some
        // other way.
        sendBroadcast(new Intent("SHOW_DIALOG"));
    }
}
