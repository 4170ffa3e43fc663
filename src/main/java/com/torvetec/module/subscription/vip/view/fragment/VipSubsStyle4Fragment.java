/*
 * Subscription screen with two purchase buttons bound to subscribe items 0 and 1, using a pay
 * presenter and a 138 dp banner offset. The second button gets a point-based text size from an
 * integer resource and loses its small text line, while item 1's subtitle, when valid, appears in
 * a separate tips view. The configured button effect decides whether one of the two buttons
 * bounces.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.subscribe.client.custom.SubscribeData;

import app.util2.ScreenUtils;
import app.core.module.subscription.Ids;
import app.story.resource.Integers;
import app.core.module.subscription.Layouts;
import app.vip.subscribe.SubscribePayPresenter;
import app.vip.subscribe.SubscribePayer;

public class VipSubsStyle4Fragment extends BaseVipSubsFragment {

    @Override
    public int getLayoutId() {
        return Layouts.subs_vip_style4_fragment;
    }

    @Override
    public SubscribePayer getPresenter() {
        return new SubscribePayPresenter(this, subsEventCallback);
    }

    @Override
    public int getBannerOffset() {
        return ScreenUtils.dpToPx(138.0F);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void initPurchaseButtons() {
        final View btnView1 = rootView.findViewById(Ids.subs_vip_fragment_container_btn1);
        bindPurchaseButton(btnView1, 0);
        final View btnView2 = rootView.findViewById(Ids.subs_vip_fragment_container_btn2);
        bindPurchaseButton(btnView2, 1);
        final TextView tvBtn2Text = (TextView) btnView2.findViewById(Ids.subs_vip_fragment_tv_btn_text);
        // COMPLEX_UNIT_PT treats the integer as points (1/72 inch), so this size does not follow
        // the user's font scale as sp would.
        tvBtn2Text.setTextSize(TypedValue.COMPLEX_UNIT_PT, getResources().getInteger(Integers.subs_vip_style4_btn2_text_pt));
        final View tvBtn2SmallText = btnView2.findViewById(Ids.subs_vip_fragment_tv_btn_small_text);
        tvBtn2SmallText.setVisibility(View.GONE);

        final SubscribeData.SubscribeItem subItem1 = getSubscribeItem(1);
        // A missing item 1 or an invalid subtitle hides the tips view instead of leaving the
        // layout's text.
        if (subItem1 != null && !isInvalidText(subItem1.getItemSubTitle())) {
            final TextView tvBtn2Tips = (TextView) rootView.findViewById(Ids.subs_vip_style4_fragment_tv_btn2_tips);
            tvBtn2Tips.setText(subItem1.getItemSubTitle());
        } else {
            final View tvBtn2Tips = rootView.findViewById(Ids.subs_vip_style4_fragment_tv_btn2_tips);
            tvBtn2Tips.setVisibility(View.GONE);
        }

        // Bounce only when the effect setting is 1; a default price of 1 animates the first
        // button, any other value the second.
        if (subsConfig.getDefaultButtonEffect() == 1) {
            if (this.subsConfig.getDefaultSelectPrice() == 1) {
                btnView1.startAnimation(createBounceAnimation());
            } else {
                btnView2.startAnimation(createBounceAnimation());
            }
        }
    }
}
