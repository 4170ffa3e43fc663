/*
 * Subscription screen that offers a paid subscription for item 0 and a video path for unlocking a
 * wallpaper, plus an underlined close link. Its presenter is a loading presenter built from the
 * wallpaper id and scene in the "subs_extra_params" bundle, and reports back through the VipAdView
 * callbacks: failure and success both toast and cancel the loading dialog, and success also
 * finishes the activity. Description texts are split on '#' into one icon row per segment.
 * Global-layout listeners run once the views are measured to give both buttons the wider width and
 * to move the option background.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.SubscribeData;

import app.util2.ScreenUtils;
import app.mvp.view.widget.DebouncedClickListener;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;
import app.core.module.subscription.Dimens;
import app.core.module.subscription.Drawables;
import app.core.module.subscription.Ids;
import app.core.module.subscription.Layouts;
import app.core.module.subscription.Strings;
import app.vip.subscribe.SubscribeLoadingPresenter;
import app.vip.subscribe.SubscribeView;
import app.vip.view.VipAdView;

public class VipSubsStyle5Fragment extends BaseVipSubsFragment<SubscribeView> implements VipAdView {

    @Override
    public int getLayoutId() {
        return Layouts.subs_vip_style5_fragment;
    }

    @Override
    public SubscribeView getPresenter() {
        // getArguments() must be non-null here; only the nested bundle may be absent.
        final Bundle args = getArguments().getBundle("subs_extra_params");
        if (args == null) {
            // Without extra params the presenter gets wallpaper id -1 and scene 1.
            return new SubscribeLoadingPresenter(this, subsEventCallback, -1, 1);
        }
        // Bundle.getInt returns 0 for a missing key, so a bundle without these keys passes 0 for
        // both.
        return new SubscribeLoadingPresenter(this, subsEventCallback, args.getInt("wallpaper_id"), args.getInt("unlock_wallpaper_scene"));
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public int getBannerOffset() {
        return ScreenUtils.dpToPx(135.0F);
    }

    @Override
    public void loadAdFail() {
        // The string's placeholder is filled with a character built from a code point above
        // 0xFFFF, which Character.toChars turns into a surrogate pair.
        showToast(getString(Strings.subs_unlock_wallpaper_fail, new String(Character.toChars(0x1F62D))));
        // The dialog field may be null; it is cancelled only when present.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onUnlockSuccess() {
        showToast(getString(Strings.subs_unlock_wallpaper_success, new String(Character.toChars(0x1F60D))));
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        // 解锁、订阅成功后，直接关闭此页面.
        getActivity().finish();
    }

    @Override
    public void release() {
        // The base release runs first; the background is moved only after the next layout pass.
        super.release();

        final View vipOptionBg = rootView.findViewById(Ids.subs_vip_style5_fragment_iv_vip_option_bg);
        vipOptionBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Height 0 means the background is not laid out yet; the listener stays registered
                // until a pass gives it a height.
                if (vipOptionBg.getHeight() <= 0) {
                    return;
                }
                vipOptionBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Shift the background so that it is centred vertically in the root view.
                final int targetTop = rootView.getHeight() / 2 - vipOptionBg.getTop() - vipOptionBg.getHeight() / 2;
                final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vipOptionBg.getLayoutParams();
                // The offset is added to the current top margin. Example: root 1000, top 100,
                // height 200 gives 500 - 100 - 100 = 300, so the view moves to top 400 and its
                // centre lands at 500.
                lp.setMargins(lp.leftMargin, lp.topMargin + targetTop, lp.rightMargin, lp.bottomMargin);
                vipOptionBg.setLayoutParams(lp);
            }
        });
    }

    @Override
    public void showDefaultVideo() {
    }

    @Override
    public void initBottomTips() {
        final TextView tvBottomTips = (TextView) rootView.findViewById(Ids.subs_vip_fragment_tv_bottom_tips);
        tvBottomTips.setText(getString(Strings.subs_vip_style5_bottom_tips));
    }

    @Override
    public void initPurchaseButtons() {
        final SubscribeData.SubscribeItem subItem0 = getSubscribeItem(0);
        // With no item 0 nothing here is wired, including the video and close buttons.
        if (subItem0 == null) {
            return;
        }

        final TextView tvBtn = (TextView) rootView.findViewById(Ids.subs_vip_fragment_tv_btn_text);
        // An invalid title keeps the text from the layout.
        if (!isInvalidText(subItem0.getItemTitle())) {
            tvBtn.setText(subItem0.getItemTitle());
        }
        tvBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Pays for the item captured when the buttons were set up.
                presenter.startPay(getActivity(), subItem0);
            }
        });
        if (subsConfig.getDefaultButtonEffect() == 1) {
            tvBtn.startAnimation(createBounceAnimation());
        }

        final TextView tvVideoBtn = (TextView) rootView.findViewById(Ids.subs_vip_style5_fragment_tv_video_btn);
        tvVideoBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The video button and the close link record the same event name, told apart by
                // position "1" and "2".
                presenter.showLoading();
                StatisticsEvent.Builder builder = new StatisticsEvent.Builder(context, "sub_video_a000");
                builder.setPosition("1");
                StatisticsUpload1560.upload(builder.build());
            }
        });

        final TextView tvCloseBtn = (TextView) rootView.findViewById(Ids.subs_vip_style5_fragment_tv_close_btn);
        // Paint.setFlags replaces every paint flag with underline alone, so anti-aliasing is
        // switched back on below.
        tvCloseBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCloseBtn.getPaint().setAntiAlias(true);
        tvCloseBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Exit is reported with the video show time before the activity finishes.
                subsEventCallback.onExit(context, ExitStatus.CLOSE_BUTTON, getVideoShowTime());
                getActivity().finish();
                StatisticsEvent.Builder builder = new StatisticsEvent.Builder(context, "sub_video_a000");
                builder.setPosition("2");
                StatisticsUpload1560.upload(builder.build());
            }
        });

        // Give both buttons the width of the wider one.
        tvBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int btnWidth = tvBtn.getWidth();
                int videoBtnWidth = tvVideoBtn.getWidth();
                // Both buttons must be laid out, or widths of 0 would be compared.
                if (tvBtn.getWidth() <= 0 || tvVideoBtn.getWidth() <= 0) {
                    return;
                }
                // Removed before changing a width so the resulting layout pass does not run this
                // again.
                tvBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The narrower button takes the wider one's width: 300 and 260 set the video
                // button to 300. Equal widths take the else branch and change nothing visibly.
                if (btnWidth > videoBtnWidth) {
                    ViewGroup.LayoutParams layoutParams = tvVideoBtn.getLayoutParams();
                    layoutParams.width = btnWidth;
                    tvVideoBtn.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = tvBtn.getLayoutParams();
                    layoutParams.width = videoBtnWidth;
                    tvBtn.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void initDescription() {
        // The configured description is added only when valid, while the video description always
        // comes from a string resource.
        if (!isInvalidText(this.subsConfig.getDescription())) {
            final LinearLayout llDescContainer = (LinearLayout) rootView.findViewById(Ids.subs_vip_style5_fragment_container_description);
            fillDescription(llDescContainer, this.subsConfig.getDescription());
        }

        final LinearLayout llVideoDescContainer = (LinearLayout) rootView.findViewById(Ids.subs_vip_style5_fragment_container_video_description);
        fillDescription(llVideoDescContainer, getString(Strings.subs_vip_style5_video_description));
    }

    @Override
    public void initTitles() {
        if (!isInvalidText(this.subsConfig.getTitle())) {
            final TextView tvTitle = (TextView) rootView.findViewById(Ids.subs_vip_fragment_tv_title);
            // Each '#' in the configured title becomes a line break.
            tvTitle.setText(this.subsConfig.getTitle().replaceAll("#", "\n"));
        }
    }

    public final void fillDescription(LinearLayout llDescContainer, String descText) {
        // A null container or empty text adds no rows.
        if (llDescContainer == null || TextUtils.isEmpty(descText)) {
            return;
        }

        // String.split drops trailing empty segments, so "a#b#" gives two rows, but "a##b" gives
        // an empty middle row.
        final String[] descLines = descText.split("#");
        for (String descLine : descLines) {
            // Rows are appended, so calling this twice for one container repeats every row.
            llDescContainer.addView(createDescriptionItem(descLine));
        }
    }

    public final TextView createDescriptionItem(String text) {
        final TextView tvText = new TextView(context);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin from a dimension resource acts as the spacing between rows.
        lps.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(Dimens.subs_vip_style5_description_text_line_spaces));
        tvText.setLayoutParams(lps);
        tvText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(Drawables.subs_vip_style5_description_icon), null, null, null);
        tvText.setCompoundDrawablePadding(ScreenUtils.dpToPx(6.0F));
        tvText.setGravity(Gravity.CENTER_VERTICAL);
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Dimens.subs_vip_style5_description_text));
        tvText.setTextColor(0xFFFFFFFF);
        // Long lines are cut to one line with an ellipsis at the end.
        tvText.setSingleLine(true);
        tvText.setEllipsize(TextUtils.TruncateAt.END);
        tvText.setText(text);

        return tvText;
    }

    public void initData() {
    }

    @Override
    public void onReady() {
    }
}
