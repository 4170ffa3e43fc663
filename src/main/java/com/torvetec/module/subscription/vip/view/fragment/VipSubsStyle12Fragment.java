/*
 * A paywall style with no banner video and a single confirm button bound to the first subscription
 * item. The button's text is replaced with the configured confirm text. The button bounces when
 * the button effect flag is 1, and the subtitle uses a bundled asset font.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.graphics.Typeface;
import android.widget.TextView;

import app.core.lib.subscription.Ids;
import app.core.lib.subscription.Layouts;
import app.vip.subscribe.SubscribePayPresenter;
import app.vip.subscribe.SubscribePayer;

public class VipSubsStyle12Fragment extends BaseVipSubsFragment<SubscribePayer> {

    @Override
    public int getLayoutId() {
        return Layouts.subs_vip_style12_fragment;
    }

    @Override
    public int getBannerOffset() {
        return 0;
    }

    @Override
    public void showDefaultVideo() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initPurchaseButtons() {
        TextView tvSureBtn = rootView.findViewById(Ids.subs_vip_fragment_tv_sure_btn);
        bindPurchaseButton(tvSureBtn, 0);
        // Overwrites whatever the binding step set with the confirm text. This happens even when
        // the binding hid the button because no item exists.
        tvSureBtn.setText(subsConfig.getButtonConfirmText());
        if (subsConfig.getDefaultButtonEffect() == 1) {
            tvSureBtn.startAnimation(createBounceAnimation());
        }
    }

    @Override
    public SubscribePayer getPresenter() {
        return new SubscribePayPresenter(this, subsEventCallback);
    }

    @Override
    public void initTitles() {
        super.initTitles();
        TextView tvTitle = rootView.findViewById(Ids.subs_vip_fragment_tv_small_title);
        // Loads the font from assets on every call; the font file must be present in the assets
        // folder.
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/Bernhard GotURW-Ext Hea.ttf");
        tvTitle.setTypeface(fontFace);
    }
}
