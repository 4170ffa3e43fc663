/*
 * Subscription page variant that is immersive rather than full-screen, with a dark status bar.
 */
package com.torvetec.module.subscription.vip.view;

public class VipSubsTranslucentActivity extends VipSubsActivity {

    @Override
    public boolean isStatusBarDark() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }
}
