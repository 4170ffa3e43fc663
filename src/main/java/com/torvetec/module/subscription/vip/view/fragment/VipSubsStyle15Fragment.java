/*
 * Restyles the two-plan, scrolling-feature layout of VipSubsStyle10Fragment with its own images,
 * spacing, colours and click handling. showDefaultVideo swaps in five scroll images and a new
 * adapter. initPurchaseButtons picks the starting plan from the config. updateButtonState redraws
 * a plan button from its selected flag. A tap on a plan changes the selection and starts payment
 * at once, using the SubscribeItem stored as the selected view's tag; selectedView is the state
 * these steps share.
 */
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

import app.util.log.LogUtils;
import com.hd.wallpaper.backgrounds.R;
import app.util2.ScreenUtils;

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
                R.mipmap.subs_vip_style15_scroll_comic_effects,
                R.mipmap.subs_vip_style15_scroll_unique_filters,
                R.mipmap.subs_vip_style15_scroll_funny_emojis,
                R.mipmap.subs_vip_style15_scroll_live_photos,
                R.mipmap.subs_vip_style15_scroll_facial_magic
        };

        super.showDefaultVideo();

        // update item decoration
        for (int i = 0; i < scrollView.getItemDecorationCount(); i++) {
            RecyclerView.ItemDecoration decoration = scrollView.getItemDecorationAt(i);
            if (decoration instanceof GapItemDecoration) {
                scrollView.removeItemDecoration(decoration);
            }
        }
        scrollView.addItemDecoration(new GapItemDecoration(0, ScreenUtils.dpToPx(2.0F)));

        // update item adapter
        ScrollItemAdapter adapter = new ScrollItemAdapter();
        scrollView.setAdapter(adapter);
    }

    @Override
    public void initPurchaseButtons() {
        super.initPurchaseButtons();
        // Only a value of 1 selects the first plan; any other value, such as 0 or 2, selects the
        // second. Both buttons are redrawn afterwards, because updateButtonState reads each view's
        // selected flag.
        int defaultSelectPrice = subsConfig.getDefaultSelectPrice();
        if (defaultSelectPrice != 1) {
            firstButtonView.setSelected(false);
            secondButtonView.setSelected(true);
            selectedView = secondButtonView;
        } else {
            firstButtonView.setSelected(true);
            secondButtonView.setSelected(false);
            selectedView = firstButtonView;
        }
        updateButtonState(firstButtonView);
        updateButtonState(secondButtonView);
    }

    @Override
    public void initTermButton() {
        super.initTermButton();
        TextView subsTermBtn = (TextView) rootView.findViewById(R.id.subs_vip_fragment_tv_subs_term_btn);
        // These colours are set after super.initTermButton(), so they are the last colours applied
        // to both term links.
        subsTermBtn.setTextColor(0x998e8e8e);

        TextView termBtn = (TextView) rootView.findViewById(R.id.subs_vip_fragment_tv_term_btn);
        termBtn.setTextColor(0x998e8e8e);
    }

    @Override
    public void initTitles() {
        super.initTitles();
        TextView smallTitleTV = (TextView) rootView.findViewById(R.id.subs_vip_fragment_tv_small_title);
        smallTitleTV.setTextColor(0xff494949);
    }

    @Override
    public void onReady() {
        // The sure button shares this listener; onClick tells the three views apart by id.
        firstButtonView.setOnClickListener(this);
        secondButtonView.setOnClickListener(this);
        sureButtonView.setOnClickListener(this);
    }

    @Override
    public void updateButtonState(View buttonView) {
        // A null view is ignored, so a missing button does not stop the redraw of the other one.
        if (buttonView == null) return;

        boolean isSelected = buttonView.isSelected();

        ImageView selectionIV = (ImageView) buttonView.findViewById(R.id.subs_vip_fragment_iv_select_btn);
        selectionIV.setSelected(isSelected);
        // The same image resource is set on every call, and the ImageView's selected flag is
        // copied from the button.
        selectionIV.setImageResource(R.mipmap.subs_vip_style15_cb_btn);

        // update state
        TextView textTV = (TextView) buttonView.findViewById(R.id.subs_vip_fragment_tv_btn_text);
        TextView smallTextTV = (TextView) buttonView.findViewById(R.id.subs_vip_fragment_tv_btn_small_text);
        smallTextTV.setTextColor(0xffc6adb4);
        // A selected plan gets bold text in the highlight colour, and its small text shows only
        // when that text is non-empty. An unselected plan gets normal grey text and its small text
        // is always hidden.
        if (isSelected) {
            textTV.setTextColor(0xfff03a81);
            textTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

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
        // Plan taps skip the confirm step. A tap on sureButtonView matches neither branch and pays
        // for the current selection.
        int viewId = view.getId();
        if (viewId == firstButtonView.getId()) {
            firstButtonView.setSelected(true);
            updateButtonState(firstButtonView);

            secondButtonView.setSelected(false);
            updateButtonState(secondButtonView);

            selectedView = firstButtonView;
        } else if (viewId == secondButtonView.getId()) {
            firstButtonView.setSelected(false);
            updateButtonState(firstButtonView);

            secondButtonView.setSelected(true);
            updateButtonState(secondButtonView);

            selectedView = secondButtonView;
        }

        // A null tag means nothing is stored for the chosen plan, so the tap is only logged.
        // Otherwise the tag is cast to SubscribeItem and passed to the presenter along with the
        // host activity.
        if (selectedView.getTag() == null) {
            LogUtils.logTrace("Subscription", "NO available product.");
        } else {
            presenter.startPay(getActivity(), (SubscribeData.SubscribeItem) selectedView.getTag());
        }
    }

    public class ScrollItemAdapter extends HorizontalScrollAdapter {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflater is created from context on first use and then reused. Inflating with a
            // null parent means the XML layout parameters on the item's root are not applied.
            if (inflater == null) inflater = LayoutInflater.from(context);
            return new ViewHolder(inflater.inflate(R.layout.subs_vip_style15_horizontal_scroll_item, null));
        }
    }
}
