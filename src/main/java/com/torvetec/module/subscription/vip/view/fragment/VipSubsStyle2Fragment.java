/*
 * Binds three plan buttons to plans 0, 1 and 2, dims their small text, and can bounce the default
 * plan's button.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.view.View;
import android.widget.TextView;

import app.util2.ScreenUtils;
import com.hd.wallpaper.backgrounds.R;
import app.vip.subscribe.SubscribePayer;
import app.vip.subscribe.SubscribePayPresenter;

public class VipSubsStyle2Fragment extends BaseVipSubsFragment {
    @Override
    public int getLayoutId() {
        return R.layout.subs_vip_style2_fragment;
    }

    @Override
    public int getBannerOffset() {
        return ScreenUtils.dpToPx(140f);
    }

    @Override
    public void initPurchaseButtons() {
        View button1 = rootView.findViewById(R.id.subs_vip_fragment_container_btn1);
        bindPurchaseButton(button1, 0);
        dimSmallText(button1);

        View button2 = rootView.findViewById(R.id.subs_vip_fragment_container_btn2);
        bindPurchaseButton(button2, 1);
        dimSmallText(button2);

        View button3 = rootView.findViewById(R.id.subs_vip_fragment_container_btn3);
        bindPurchaseButton(button3, 2);
        dimSmallText(button3);

        // This runs after dimSmallText, so the third button's small text ends up white instead of
        // dimmed.
        TextView tips = (TextView) button3.findViewById(R.id.subs_vip_fragment_tv_btn_small_text);
        tips.setTextColor(0xffffffff);

        if (subsConfig.getDefaultButtonEffect() == 1) {
            int defaultSelectPrice = subsConfig.getDefaultSelectPrice();
            // With the effect on, a default price of 1 or 2 bounces the first or second button,
            // and any other value bounces the third.
            if (defaultSelectPrice == 1) {
                button1.startAnimation(createBounceAnimation());
            } else if (defaultSelectPrice == 2) {
                button2.startAnimation(createBounceAnimation());
            } else {
                button3.startAnimation(createBounceAnimation());
            }
        }
    }

    public final void dimSmallText(View container) {
        // A null container is skipped without error.
        if (container == null) return;

        TextView tips = (TextView) container.findViewById(R.id.subs_vip_fragment_tv_btn_small_text);
        tips.setTextColor(0xffb9c0ca);
    }

    @Override
    public void onReady() {

    }

    @Override
    public SubscribePayer getPresenter() {
        // Each call builds a new presenter bound to this fragment and to subsEventCallback.
        return new SubscribePayPresenter(this, subsEventCallback);
    }
}
