/*
 * A single-button paywall with a free-trial checkbox. The checkbox rebinds the same button
 * container to item 1 when checked and back to item 0 when unchecked. The click handler reads the
 * item from the container's tag, so a rebind changes which product is bought. Two underlined term
 * links open the subscription terms and the user agreement.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.util.PackageUtils;
import app.core.lib.subscription.Ids;
import app.core.lib.subscription.Layouts;
import app.core.lib.subscription.Strings;
import app.vip.subscribe.SubscribePayPresenter;
import app.vip.subscribe.SubscribePayer;

public class VipSubsStyle13Fragment extends BaseVipSubsFragment<SubscribePayer> {

    public View btnContainer;
    public CheckBox freeTrialCheckBox;

    @Override
    public int getLayoutId() {
        return Layouts.subs_vip_style13_fragment;
    }

    @Override
    public void initPurchaseButtons() {
        btnContainer = rootView.findViewById(Ids.subs_vip_style13_container_btn);
        bindPurchaseButton(btnContainer, 0);
        TextView tvSmallText = btnContainer.findViewById(Ids.subs_vip_fragment_tv_btn_small_text);
        // Sets the color to white with an alpha of 0x59, roughly 35% opacity. This needs the
        // small-text view to exist inside the container.
        tvSmallText.setTextColor(0x59FFFFFF);
        freeTrialCheckBox = rootView.findViewById(Ids.subs_vip_style13_cb_free_trial);

        if (subsConfig.getDefaultButtonEffect() == 1) {
            btnContainer.startAnimation(createBounceAnimation());
        }
    }

    @Override
    public void initTermButton() {
        // Neither lookup is null-checked, so the layout must contain both term-link ids.
        TextView tvTermBtn = rootView.findViewById(Ids.subs_vip_fragment_tv_subs_term_btn);
        tvTermBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvTermBtn.getPaint().setAntiAlias(true);
        tvTermBtn.setText(getString(Strings.subs_term));
        tvTermBtn.setOnClickListener(v -> {
            PackageUtils.openUrl(context, "http://resources.example/terms/subscription.html");
        });

        tvTermBtn = rootView.findViewById(Ids.subs_vip_fragment_tv_term_btn);
        tvTermBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvTermBtn.getPaint().setAntiAlias(true);
        tvTermBtn.setOnClickListener(v -> PackageUtils.openUrl(context, "http://resources.example/terms/user_agreement.html"));
    }

    @Override
    public void initListeners() {
        // Runs in onReady after the purchase buttons were bound, so the checkbox and container are
        // already set. If only one item exists, checking the box hides the container, because
        // position 1 has no item.
        freeTrialCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> bindPurchaseButton(btnContainer, isChecked ? 1 : 0));
    }

    @Override
    public SubscribePayer getPresenter() {
        return new SubscribePayPresenter(this, subsEventCallback);
    }

    @Override
    public int getBannerOffset() {
        return 0;
    }

}
