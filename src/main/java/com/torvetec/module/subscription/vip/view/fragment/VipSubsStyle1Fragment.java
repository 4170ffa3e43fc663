/*
 * Sets up a one-button subscription layout with enlarged button text and a description stacked as
 * a vertical constraint chain. initPurchaseButtons binds plan 0 and may start a bounce animation.
 * initDescription builds one row per '#'-separated part, and hides the container when the
 * description fails isInvalidText.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.ScreenUtils;
import com.hd.wallpaper.backgrounds.R;
import app.vip.subscribe.SubscribePayer;
import app.vip.subscribe.SubscribePayPresenter;

import java.util.ArrayList;
import java.util.List;

public class VipSubsStyle1Fragment extends BaseVipSubsFragment {
    @Override
    public int getLayoutId() {
        return R.layout.subs_vip_style1_fragment;
    }

    @Override
    public int getBannerOffset() {
        return ScreenUtils.dpToPx(140f);
    }

    @Override
    public void initPurchaseButtons() {
        View button1 = rootView.findViewById(R.id.subs_vip_fragment_container_btn1);
        bindPurchaseButton(button1, 0);
        TextView buttonTextTV = (TextView) button1.findViewById(R.id.subs_vip_fragment_tv_btn_text);
        buttonTextTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Both sizes are in typographic points (COMPLEX_UNIT_PT) rather than sp, so they do not
        // follow the user's font scale.
        buttonTextTV.setTextSize(TypedValue.COMPLEX_UNIT_PT, getResources().getInteger(R.integer.subs_vip_style1_btn_big_text_pt));

        TextView buttonSmallTextTV = (TextView) button1.findViewById(R.id.subs_vip_fragment_tv_btn_small_text);
        buttonSmallTextTV.setTextSize(TypedValue.COMPLEX_UNIT_PT, 36f);

        // The bounce plays only when the config's button effect equals 1.
        if (subsConfig.getDefaultButtonEffect() == 1) {
            button1.startAnimation(createBounceAnimation());
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void initDescription() {
        ConstraintLayout container = (ConstraintLayout) rootView.findViewById(R.id.subs_vip_style1_fragment_container_description);

        String description = subsConfig.getDescription();
        if (isInvalidText(description)) {
            container.setVisibility(View.GONE);
        } else {
            String[] array = description.split("#");
            LayoutInflater layoutInflater = getLayoutInflater();
            int counts = array.length;

            List<View> viewList = new ArrayList<>();
            // All rows are inflated and given ids before any params are built, because each row's
            // constraints name the ids of the rows before and after it.
            for (int i = 0; i < counts; i++) {
                View v = layoutInflater.inflate(R.layout.subs_vip_style1_des_item, null);
                // Ids count up from a fixed base, one per row, so each row has its own id for its
                // neighbours to reference.
                v.setId(666 + i);
                viewList.add(v);
            }

            // chain the items vertically inside the parent
            for (int i = 0; i < counts; i++) {
                ConstraintLayout.LayoutParams desParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // For "A#B#C": A is tied to the parent's top and to B, B sits between A and C, and
                // C is tied to B and to the parent's bottom. A single part is tied to both parent
                // edges in this first branch. The chain style on the head row spreads the rows
                // out, with the end rows held on the parent edges.
                if (i == 0) {
                    desParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    if (counts > 1) {
                        desParam.bottomToTop = viewList.get(1).getId();
                    } else {
                        desParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    }
                    desParam.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
                } else if (i == viewList.size() - 1) {
                    desParam.topToBottom = viewList.get(i - 1).getId();
                    desParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                } else {
                    desParam.topToBottom = viewList.get(i - 1).getId();
                    desParam.bottomToTop = viewList.get(i + 1).getId();
                }
                desParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                desParam.rightToLeft = ConstraintLayout.LayoutParams.PARENT_ID;

                View itemContainer = viewList.get(i);
                TextView desTV = (TextView) itemContainer.findViewById(R.id.subs_vip_style1_des_item_tv_description);
                desTV.setText(array[i]);
                container.addView(itemContainer, desParam);
            }
        }
    }

    @Override
    public void onReady() {

    }


    @Override
    public SubscribePayer getPresenter() {
        return new SubscribePayPresenter(this, subsEventCallback);
    }
}
