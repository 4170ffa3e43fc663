/*
 * Subscription screen with two selectable plan buttons for items 0 and 1 and a confirm button that
 * pays for the selected one. initPurchaseButtons fills the three view fields and must run before
 * onReady, which attaches the click listener and preselects a plan. Each click marks one plan
 * selected and the other not, restyles both through updateButtonState and records the choice in
 * selectedView. Confirm reads the subscribe item from that view's tag. Long screens get a larger
 * banner offset.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.torvetec.module.subscription.vip.view.VipSubsActivity;

import app.util2.ScreenUtils;
import app.util.log.LogUtils;
import app.core.module.subscription.Ids;
import app.core.module.subscription.Layouts;
import app.vip.subscribe.SubscribePayPresenter;
import app.vip.subscribe.SubscribePayer;

public class VipSubsStyle7Fragment extends BaseVipSubsFragment<SubscribePayer> implements View.OnClickListener {

    public View firstButtonView;
    public View secondButtonView;
    public View sureButtonView;
    /**
     * Last chosen plan; null until onReady's performClick runs.
     */
    public View selectedView;

    @Override
    public int getLayoutId() {
        return Layouts.subs_vip_style7_fragment;
    }

    @Override
    public SubscribePayer getPresenter() {
        return new SubscribePayPresenter(this, subsEventCallback);
    }

    @Override
    public int getBannerOffset() {
        if (VipSubsActivity.isLongScreen()) {
            return ScreenUtils.dpToPx(150.0F);
        }
        return ScreenUtils.dpToPx(117.0F);
    }

    @Override
    public void onReady() {
        firstButtonView.setOnClickListener(this);
        secondButtonView.setOnClickListener(this);
        // Any value other than 1 preselects the second plan. performClick runs onClick at once, so
        // selectedView is set before the confirm listener is attached.
        if (this.subsConfig.getDefaultSelectPrice() != 1) {
            // selection in second
            secondButtonView.performClick();
        } else {
            // selection in first
            firstButtonView.performClick();
        }
        sureButtonView.setOnClickListener(this);
    }

    @Override
    public void initPurchaseButtons() {
        firstButtonView = rootView.findViewById(Ids.subs_vip_style7_fragment_container_btn1);
        bindPurchaseButton(firstButtonView, 0);
        secondButtonView = rootView.findViewById(Ids.subs_vip_style7_fragment_container_btn2);
        bindPurchaseButton(secondButtonView, 1);

        sureButtonView = rootView.findViewById(Ids.subs_vip_fragment_container_sure_btn);
        final TextView tvSureText = (TextView) sureButtonView.findViewById(Ids.subs_vip_fragment_tv_sure_btn);
        tvSureText.setText(subsConfig.getButtonConfirmText());
        if (subsConfig.getDefaultButtonEffect() == 1) {
            sureButtonView.startAnimation(createBounceAnimation());
        }
    }

    public void updateButtonState(View subsButtonView) {
        if (subsButtonView == null) {
            return;
        }

        // Reads the view's own selected flag, which onClick sets just before each call.
        boolean selected = subsButtonView.isSelected();

        // 设置选择按钮.
        final View ivSelect = subsButtonView.findViewById(Ids.subs_vip_fragment_iv_select_btn);
        ivSelect.setSelected(selected);

        // 如果是选中的按钮, 设置文本为白色; 如果是未选中的按钮, 设置文本为灰色.
        if (selected) {
            final TextView tvBtnText = (TextView) subsButtonView.findViewById(Ids.subs_vip_fragment_tv_btn_text);
            tvBtnText.setTextColor(0xFFFFFFFF);

            // 如果有小字号文本, 显示.
            final TextView tvBluePlaceHolder = subsButtonView.findViewById(Ids.subs_vip_fragment_tv_btn_small_text);
            // The small text line is shown for the selected plan only when it has text.
            if (!TextUtils.isEmpty(tvBluePlaceHolder.getText())) {
                tvBluePlaceHolder.setVisibility(View.VISIBLE);
            } else {
                tvBluePlaceHolder.setVisibility(View.GONE);
            }

        } else {
            final TextView tvBtnText = (TextView) subsButtonView.findViewById(Ids.subs_vip_fragment_tv_btn_text);
            tvBtnText.setTextColor(0xFF75777A);

            // 隐藏小字号文本.
            final TextView tvBluePlaceHolder = subsButtonView.findViewById(Ids.subs_vip_fragment_tv_btn_small_text);
            tvBluePlaceHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Buttons are matched by id, so the three containers need distinct ids; a shared id would
        // always hit the first matching branch.
        if (id == firstButtonView.getId()) {
            firstButtonView.setSelected(true);
            this.updateButtonState(firstButtonView);
            secondButtonView.setSelected(false);
            this.updateButtonState(secondButtonView);
            selectedView = firstButtonView;
        } else if (id == secondButtonView.getId()) {
            firstButtonView.setSelected(false);
            this.updateButtonState(firstButtonView);
            secondButtonView.setSelected(true);
            this.updateButtonState(secondButtonView);
            selectedView = secondButtonView;
        } else if (id == sureButtonView.getId()) {
            // onClick expects the tag to be a SubscribeItem; with no tag it logs instead of
            // paying.
            if (selectedView.getTag() != null) {
                presenter.startPay(getActivity(), (SubscribeData.SubscribeItem) selectedView.getTag());
            } else {
                LogUtils.logTrace("Subscription", "NO available product.");
            }
        }
    }
}
