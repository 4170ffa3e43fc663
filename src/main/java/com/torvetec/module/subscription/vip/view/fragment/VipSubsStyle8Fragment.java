/*
 * Subscription screen with a single confirm button bound to item 0 and labelled with the
 * configured confirm text, plus a description list with one inflated row per '#'-separated
 * segment. It uses a pay presenter, no banner offset and no default video.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.ScreenUtils;
import app.core.module.subscription.Ids;
import app.core.module.subscription.Layouts;
import app.vip.subscribe.SubscribePayPresenter;
import app.vip.subscribe.SubscribePayer;

import java.util.ArrayList;
import java.util.List;

public class VipSubsStyle8Fragment extends BaseVipSubsFragment<SubscribePayer> {

    @Override
    public int getLayoutId() {
        return Layouts.subs_vip_style8_fragment;
    }

    @Override
    public SubscribePayer getPresenter() {
        return new SubscribePayPresenter(this, subsEventCallback);
    }

    @Override
    public int getBannerOffset() {
        return 0;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void showDefaultVideo() {
    }

    @Override
    public void initPurchaseButtons() {
        final View purchaseButtonView = rootView.findViewById(Ids.subs_vip_fragment_container_sure_btn);
        bindPurchaseButton(purchaseButtonView, 0);
        final TextView tvSureText = (TextView) purchaseButtonView.findViewById(Ids.subs_vip_fragment_tv_sure_btn);
        tvSureText.setText(subsConfig.getButtonConfirmText());
        if (subsConfig.getDefaultButtonEffect() == 1) {
            purchaseButtonView.startAnimation(createBounceAnimation());
        }
    }

    @Override
    public void initDescription() {
        final LinearLayout llDescContainer = (LinearLayout) rootView.findViewById(Ids.subs_vip_style8_fragment_container_description);
        // An invalid description hides the whole container.
        if (isInvalidText(this.subsConfig.getDescription())) {
            llDescContainer.setVisibility(View.GONE);
            return;
        }
        // String.split drops trailing empty segments, so "a#b#" gives two rows.
        final String[] description = this.subsConfig.getDescription().split("#");
        final LayoutInflater layoutInflater = getLayoutInflater();
        final int len = description.length;
        List<View> childViews = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            // Inflated with a null parent, so the item's root layout params are not used; params
            // are supplied when the row is added.
            final View desCopyView = layoutInflater.inflate(Layouts.subs_vip_style8_des_item, null);
            // Ids follow the row index from 666: three segments give 666, 667 and 668.
            desCopyView.setId(i + 666);
            childViews.add(desCopyView);
        }

        for (int i = 0; i < len; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                // Rows after the first get a 42 dp gap above them; the first has none.
                lp.topMargin = ScreenUtils.dpToPx(42.0F);
            }
            View v = childViews.get(i);
            TextView des = (TextView) v.findViewById(Ids.subs_vip_style8_des_item_tv_description);
            des.setText(description[i]);
            // Rows are appended, so calling this again adds a second set.
            llDescContainer.addView(v, lp);
        }
    }
}
