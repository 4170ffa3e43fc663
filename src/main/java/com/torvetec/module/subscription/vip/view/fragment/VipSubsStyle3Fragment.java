/*
 * Shows three plan buttons and a separate confirm button: a tap on a plan only marks it, and a tap
 * on confirm pays for the marked plan. initPurchaseButtons finds and styles the views and stores
 * them in the public fields. onReady attaches the listeners and simulates a tap on the default
 * plan. onClick keeps mSelectedView in step with the select icons. initPurchaseButtons has to run
 * before onReady, since onReady dereferences the views it stores.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.cs.bd.subscribe.client.custom.SubscribeData;

import app.util2.ScreenUtils;
import com.hd.wallpaper.backgrounds.R;
import app.util.log.LogUtils;
import app.vip.subscribe.SubscribePayer;
import app.vip.subscribe.SubscribePayPresenter;

public class VipSubsStyle3Fragment extends BaseVipSubsFragment<SubscribePayer> implements View.OnClickListener {
    public View mBtim1View;
    public View mBtim2View;
    public View mBtim3View;
    /**
     * Holds the plan whose tag the confirm button pays for; it is null until a plan is tapped or
     * onReady simulates a tap.
     */
    public View mSelectedView;
    public View mBtSureView;
    @Override
    public int getLayoutId() {
        return R.layout.subs_vip_style3_fragment;
    }

    @Override
    public int getBannerOffset() {
        return ScreenUtils.dpToPx(130f);
    }

    @Override
    public void initPurchaseButtons() {
        mBtim1View = rootView.findViewById(R.id.subs_vip_fragment_container_btn1);
        bindPurchaseButton(mBtim1View, 0);
        styleButton(mBtim1View);

        mBtim2View = rootView.findViewById(R.id.subs_vip_fragment_container_btn2);
        bindPurchaseButton(mBtim2View, 1);
        styleButton(mBtim2View);

        mBtim3View = rootView.findViewById(R.id.subs_vip_fragment_container_btn3);
        bindPurchaseButton(mBtim3View, 2);
        styleButton(mBtim3View);

        // These colours are set after styleButton, so they override its grey text on the third
        // button.
        TextView mostPopularTV = (TextView) mBtim3View.findViewById(R.id.subs_vip_fragment_tv_btn_text);
        mostPopularTV.setTextColor(0xFFFFFFFF);

        TextView tipsTV = (TextView) mBtim3View.findViewById(R.id.subs_vip_fragment_tv_btn_small_text);
        tipsTV.setTextColor(0xff67696c);

        mBtSureView = rootView.findViewById(R.id.subs_vip_fragment_tv_sure_btn);
        ((TextView) mBtSureView).setText(subsConfig.getButtonConfirmText());
        // Here the bounce goes on the confirm button, not on a plan button.
        if (subsConfig.getDefaultButtonEffect() == 1) {
            mBtSureView.startAnimation(createBounceAnimation());
        }
    }

    @Override
    public void onReady() {
        mBtim1View.setOnClickListener(this);
        mBtim2View.setOnClickListener(this);
        mBtim3View.setOnClickListener(this);
        int defaultSelectPrice = subsConfig.getDefaultSelectPrice();
        // performClick runs after the plan listeners are attached, so onClick marks the default
        // plan: 1 and 2 pick the first and second, and any other value picks the third.
        if (defaultSelectPrice == 1) {
            mBtim1View.performClick();
        } else if (defaultSelectPrice == 2) {
            mBtim2View.performClick();
        } else {
            mBtim3View.performClick();
        }
        // The confirm listener is attached last, after a plan has been selected, so mSelectedView
        // is not null when a confirm tap arrives.
        mBtSureView.setOnClickListener(this);
    }

    /**
     * 统一Button样式
     */
    public final void styleButton(View container) {
        if (container == null) return;

        TextView textTV = (TextView) container.findViewById(R.id.subs_vip_fragment_tv_btn_text);
        textTV.setTextColor(0xffbfbfc0);

        TextView tipsTV = (TextView) container.findViewById(R.id.subs_vip_fragment_tv_btn_small_text);
        tipsTV.setTextColor(0xff9399a2);

        // The tips view gets 24 dp of padding on both sides, while its top and bottom padding are
        // kept.
        int paddingHorizontal = ScreenUtils.dpToPx(24.0F);
        tipsTV.setPadding(paddingHorizontal, tipsTV.getPaddingTop(), paddingHorizontal, tipsTV.getPaddingBottom());
    }

    @Override
    public SubscribePayer getPresenter() {
        return new SubscribePayPresenter(this, subsEventCallback);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == mBtim1View.getId()) {
            // Selection is shown on each container's select icon rather than on the container
            // itself; after any plan tap, exactly one of the three icons is selected.
            mBtim1View.findViewById(R.id.subs_vip_fragment_iv_select_btn).setSelected(true);
            mBtim2View.findViewById(R.id.subs_vip_fragment_iv_select_btn).setSelected(false);
            mBtim3View.findViewById(R.id.subs_vip_fragment_iv_select_btn).setSelected(false);
            mSelectedView = mBtim1View;
        } else if (viewId == mBtim2View.getId()) {
            mBtim1View.findViewById(R.id.subs_vip_fragment_iv_select_btn).setSelected(false);
            mBtim2View.findViewById(R.id.subs_vip_fragment_iv_select_btn).setSelected(true);
            mBtim3View.findViewById(R.id.subs_vip_fragment_iv_select_btn).setSelected(false);
            mSelectedView = mBtim2View;
        } else if (viewId == mBtim3View.getId()) {
            mBtim1View.findViewById(R.id.subs_vip_fragment_iv_select_btn).setSelected(false);
            mBtim2View.findViewById(R.id.subs_vip_fragment_iv_select_btn).setSelected(false);
            mBtim3View.findViewById(R.id.subs_vip_fragment_iv_select_btn).setSelected(true);
            mSelectedView = mBtim3View;
        } else if (viewId == mBtSureView.getId()) {
            // A null tag means there is no product for that plan, so the tap is only logged.
            if (mSelectedView.getTag() == null) {
                LogUtils.logTrace("Subscription", "NO available product.");
            } else {
                presenter.startPay(getActivity(), (SubscribeData.SubscribeItem) mSelectedView.getTag());
            }
        }
    }
}
