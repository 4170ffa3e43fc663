package com.torvetec.module.subscription.vip.view.fragment;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.torvetec.module.framework.base.view.widget.recyclerview.GapItemDecoration;

import app.util.log.LogUtils2;
import com.hd.wallpaper.backgrounds.R;
import app.util2.ScreenUtils;

/**
 * Style 10 variant with its own scroll images and spacing, where tapping a plan selects it and
 * starts payment at once.
 */
public class VipSubsStyle15Fragment extends VipSubsStyle10Fragment implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.subs_vip_style15_fragment;
    }

    @Override
    public int getBannerOffset() {
        return 0;
    }

    @Override
    public void showDefaultVideo() {
        // update scroll item images
        itemImageResIds = new int[]{
                R.drawable.subs_vip_style15_scroll_comic_effects,
                R.drawable.subs_vip_style15_scroll_unique_filters,
                R.drawable.subs_vip_style15_scroll_funny_emojis,
                R.drawable.subs_vip_style15_scroll_live_photos,
                R.drawable.subs_vip_style15_scroll_facial_magic
        };

        super.showDefaultVideo();

        // update item decoration
        for (int i = 0; i < mScrollView.getItemDecorationCount(); i++) {
            RecyclerView.ItemDecoration decoration = mScrollView.getItemDecorationAt(i);
            if (decoration instanceof GapItemDecoration) {
                mScrollView.removeItemDecoration(decoration);
            }
        }
        mScrollView.addItemDecoration(new GapItemDecoration(0, ScreenUtils.dpToPx(2.0F)));

        // update item adapter
        ScrollItemAdapter adapter = new ScrollItemAdapter();
        mScrollView.setAdapter(adapter);
    }

    @Override
    public void initPurchaseButtons() {
        super.initPurchaseButtons();
        // Only 1 selects the first plan; every other value, including 0 or unset, selects the
        // second.
        int defaultSelectPrice = mSubsConfig.getDefaultSelectPrice();
        if (defaultSelectPrice != 1) {
            mBtim1View.setSelected(false);
            mBtim2View.setSelected(true);
            mSelectedView = mBtim2View;
        } else {
            mBtim1View.setSelected(true);
            mBtim2View.setSelected(false);
            mSelectedView = mBtim1View;
        }
        // Both buttons are restyled after their selected flags are set, because updateButtonState
        // reads isSelected().
        updateButtonState(mBtim1View);
        updateButtonState(mBtim2View);
    }

    @Override
    public void initTermButton() {
        super.initTermButton();
        TextView subsTermBtn = (TextView) mRootView.findViewById(R.id.subs_vip_fragment_tv_subs_term_btn);
        // Alpha 0x99 is 153/255, about 60% opacity, on a grey.
        subsTermBtn.setTextColor(0x998e8e8e);

        TextView termBtn = (TextView) mRootView.findViewById(R.id.subs_vip_fragment_tv_term_btn);
        termBtn.setTextColor(0x998e8e8e);
    }

    @Override
    public void initTitles() {
        super.initTitles();
        TextView smallTitleTV = (TextView) mRootView.findViewById(R.id.subs_vip_fragment_tv_small_title);
        smallTitleTV.setTextColor(0xff494949);
    }

    @Override
    public void onReady() {
        mBtim1View.setOnClickListener(this);
        mBtim2View.setOnClickListener(this);
        mBtSureView.setOnClickListener(this);
    }

    @Override
    public void updateButtonState(View buttonView) {
        // A null button is ignored so callers need not check.
        if (buttonView == null) return;

        boolean isSelected = buttonView.isSelected();

        ImageView selectionIV = (ImageView) buttonView.findViewById(R.id.subs_vip_fragment_iv_select_btn);
        // The check icon mirrors the button's selected flag.
        selectionIV.setSelected(isSelected);
        selectionIV.setImageResource(R.mipmap.subs_vip_style15_cb_btn);

        // update state
        TextView textTV = (TextView) buttonView.findViewById(R.id.subs_vip_fragment_tv_btn_text);
        TextView smallTextTV = (TextView) buttonView.findViewById(R.id.subs_vip_fragment_tv_btn_small_text);
        smallTextTV.setTextColor(0xffc6adb4);
        if (isSelected) {
            textTV.setTextColor(0xfff03a81);
            textTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // The small text shows only on the selected plan, and only when it has text.
            if (!TextUtils.isEmpty(smallTextTV.getText())) smallTextTV.setVisibility(View.VISIBLE);
            else smallTextTV.setVisibility(View.GONE);
        } else {
            textTV.setTextColor(0xffb9b9b9);
            textTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            smallTextTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Plan taps skip the confirm step. A tap on mBtSureView matches neither branch and pays
        // for the current selection.
        int viewId = view.getId();
        if (viewId == mBtim1View.getId()) {
            mBtim1View.setSelected(true);
            updateButtonState(mBtim1View);

            mBtim2View.setSelected(false);
            updateButtonState(mBtim2View);

            mSelectedView = mBtim1View;
        } else if (viewId == mBtim2View.getId()) {
            mBtim1View.setSelected(false);
            updateButtonState(mBtim1View);

            mBtim2View.setSelected(true);
            updateButtonState(mBtim2View);

            mSelectedView = mBtim2View;
        }

        // A null tag means no subscription item is attached to the selected button, so nothing is
        // paid.
        if (mSelectedView.getTag() == null) {
            LogUtils2.logTrace("Subscription", "NO available product.");
        } else {
            mPresenter.startPay(getActivity(), (SubscribeData.SubscribeItem) mSelectedView.getTag());
        }
    }

    public class ScrollItemAdapter extends HorizontalScrollAdapter {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflater is created on first use and reused for later rows.
            if (mInflater == null) mInflater = LayoutInflater.from(mContext);
            return new ViewHolder(mInflater.inflate(R.layout.subs_vip_style15_horizontal_scroll_item, null));
        }
    }
}
