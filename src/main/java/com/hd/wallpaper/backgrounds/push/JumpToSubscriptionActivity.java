/*
 * Pass-through screen with no layout or presenter: when restoring state it reads the Vip extra,
 * opens the subscription purchase flow with a number taken from it, and finishes at once.
 */
package com.hd.wallpaper.backgrounds.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.router.subscription.ISubsService;

import app.ui.navbar.NavigationBarHelper;
import app.mvp.presenter.PresenterLifecycle;
import app.router.RouterHelper;

public class JumpToSubscriptionActivity extends CommonActivity {


    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Used when the extra is missing, empty or has no dash. Example: "vip-7" yields 7 from the
        // text after the first dash; a non-numeric tail makes Integer.valueOf throw
        // NumberFormatException.
        int start = 15;
        if (getIntent() != null) {
            String vip = getIntent().getStringExtra("Vip");
            if (!TextUtils.isEmpty(vip) && vip.contains("-")) {
                start = Integer.valueOf(vip.substring(vip.indexOf("-") + 1));
            }
        }
        RouterHelper.getService(ISubsService.class).launchSubsPurchase(JumpToSubscriptionActivity.this, start);
        finish();
    }

    @Override
    public void release() {

    }

    @Override
    public PresenterLifecycle getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void setNavigationBar(NavigationBarHelper helper) {

    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return null;
    }
}
