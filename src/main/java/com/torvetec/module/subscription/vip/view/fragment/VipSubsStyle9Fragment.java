/*
 * Shows a subscription screen variant with one purchase button, two close buttons and a scrollable
 * tips area, filling the base fragment's hooks for layout, presenter, buttons and tips. Both close
 * buttons report an exit with the close-button status and the video show time, then finish the
 * host activity. The configured close-button position picks which close button is shown and where.
 * That step runs in release, just before the base release.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.graphics.Paint;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cs.bd.subscribe.client.custom.ExitStatus;

import app.story.resource.SubsLayoutIds;
import app.story.resource.SubsViewIds;
import app.vip.subscribe.SubscribePayPresenter;
import app.vip.subscribe.SubscribePayer;

public class VipSubsStyle9Fragment extends BaseVipSubsFragment<SubscribePayer> {

    @Override
    public void release() {
        // Close-button placement runs first, while rootView and subsConfig are still read here,
        // then the base release follows.
        applyCloseButtonPosition();
        super.release();
    }

    @Override
    public int getLayoutId() {
        return SubsLayoutIds.subs_vip_style9_fragment;
    }

    @Override
    public void onReady() {
        // The top and bottom close buttons share the same behaviour: report the exit to the
        // callback first, then finish the activity.
        View closeButton = rootView.findViewById(SubsViewIds.subs_vip_style9_fragment_tv_close_btn);
        closeButton.setOnClickListener(v -> {
            subsEventCallback.onExit(context, ExitStatus.CLOSE_BUTTON, getVideoShowTime());
            getActivity().finish();
        });
        View bottomCloseButton = rootView.findViewById(SubsViewIds.subs_vip_style9_fragment_tv_bottom_close_btn);
        bottomCloseButton.setOnClickListener(v -> {
            subsEventCallback.onExit(context, ExitStatus.CLOSE_BUTTON, getVideoShowTime());
            getActivity().finish();
        });
    }

    @Override
    public int getBannerOffset() {
        // This layout needs no banner offset.
        return 0;
    }

    @Override
    public SubscribePayer getPresenter() {
        // Each call builds a new presenter tied to this fragment and the shared event callback.
        return new SubscribePayPresenter(this, subsEventCallback);
    }

    @Override
    public void initPurchaseButtons() {
        View button1 = rootView.findViewById(SubsViewIds.subs_vip_style9_fragment_tv_btn);
        // The single purchase button is bound under index 0, and its label comes from the config's
        // confirm text.
        bindPurchaseButton(button1, 0);
        ((TextView) button1).setText(subsConfig.getButtonConfirmText());

        // Only an effect value of exactly 1 starts the bounce; any other value leaves the button
        // still.
        if (subsConfig.getDefaultButtonEffect() == 1) {
            Animation buttonBounce = createBounceAnimation();
            button1.startAnimation(buttonBounce);
        }
    }

    @Override
    public void initBottomTips() {
        super.initBottomTips();
        TextView bottomTips = (TextView) rootView.findViewById(SubsViewIds.subs_vip_fragment_tv_bottom_tips);
        // With a scrolling movement method, tips longer than the view's height scroll inside the
        // TextView instead of being cut off.
        bottomTips.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void showDefaultVideo() {

    }

    /**
     * Values other than 3, 4 and 5 fall through the switch and change nothing, leaving both close
     * buttons as the layout set them.
     */
    public final void applyCloseButtonPosition() {
        int position = subsConfig.getCloseButtonPosition();
        switch (position) {
            case 3:
                // 顶部关闭按钮改为约束到右侧
                final View closeButton = rootView.findViewById(SubsViewIds.subs_vip_style9_fragment_tv_close_btn);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
                // The right edge takes the same anchor id the left edge had, and the left anchor
                // is cleared; keeping both would center the button instead.
                layoutParams.rightToRight = layoutParams.leftToLeft;
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
                // Setting the params back is what makes the view lay out again with the changed
                // constraints.
                closeButton.setLayoutParams(layoutParams);
                closeButton.setVisibility(View.VISIBLE);
                break;
            case 4: {
                View closeButton1 = rootView.findViewById(SubsViewIds.subs_vip_style9_fragment_tv_close_btn);
                closeButton1.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                TextView closeButton1 = (TextView)rootView.findViewById(SubsViewIds.subs_vip_style9_fragment_tv_bottom_close_btn);
                // setFlags replaces every paint flag with the underline flag alone, which is why
                // anti-aliasing is switched back on right after.
                closeButton1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                closeButton1.getPaint().setAntiAlias(true);
                closeButton1.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
