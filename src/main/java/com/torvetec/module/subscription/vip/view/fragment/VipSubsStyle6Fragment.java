/*
 * Subscription screen with one purchase button for item 0, a looping bundled video and a
 * configurable close button. showDefaultVideo sets videoUri to a raw resource and calls
 * initVideoView, which inflates the video from a ViewStub and hands sizing to
 * VideoSizeChangeListener. release flattens the content card's corners on pre-Lollipop devices and
 * applies the close-button setting before the base release runs. The close click registered in
 * onReady reports the exit and finishes the activity.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.torvetec.module.common.widget.videoview.TorveTecVideoView;

import app.util.PackageUtils;
import app.util2.ScreenUtils;
import app.mvp.view.widget.DebouncedClickListener;
import app.core.module.subscription.Ids;
import app.core.module.subscription.Layouts;
import app.story.resource.Raws;
import app.vip.subscribe.SubscribePayPresenter;
import app.vip.subscribe.SubscribePayer;

public class VipSubsStyle6Fragment extends BaseVipSubsFragment<SubscribePayer> {

    // Lets VideoSizeChangeListener reach the root view.
    public static View rootViewOf(VipSubsStyle6Fragment fragment) {
        return fragment.rootView;
    }

    @Override
    public int getLayoutId() {
        return Layouts.subs_vip_style6_fragment;
    }

    @Override
    public SubscribePayer getPresenter() {
        return new SubscribePayPresenter(this, subsEventCallback);
    }

    @Override
    public int getBannerOffset() {
        return ScreenUtils.dpToPx(156.0F);
    }

    @Override
    public void onReady() {
        rootView.findViewById(Ids.subs_vip_style6_fragment_tv_close_btn).setOnClickListener((v) -> {
            // Exit is reported with the video show time before the activity finishes.
            subsEventCallback.onExit(context, ExitStatus.CLOSE_BUTTON, getVideoShowTime());
            getActivity().finish();
        });
    }

    @Override
    public void release() {
        // Below API 21 the content card gets radius 0; newer devices keep the radius from the
        // layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CardView cardViewContent = (CardView) rootView.findViewById(Ids.subs_vip_style6_fragment_container_content);
            cardViewContent.setRadius(0);
        }
        applyCloseButtonPosition();
        super.release();
    }

    @Override
    public void showDefaultVideo() {
        videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + Raws.subs_vip_style6_video);
        initVideoView();
    }

    @Override
    public void initBottomTips() {
        super.initBottomTips();
        final TextView tvBottomTips = (TextView) rootView.findViewById(Ids.subs_vip_fragment_tv_bottom_tips);
        // Adds 6 dp of extra line spacing with multiplier 1, on top of the base class's text.
        tvBottomTips.setLineSpacing(ScreenUtils.dpToPx(6.0F), 1f);
    }

    @Override
    public void initPurchaseButtons() {
        final SubscribeData.SubscribeItem subItem = getSubscribeItem(0);
        // With no item 0 the button stays unbound.
        if (subItem == null) {
            return;
        }

        final TextView tvBtn = (TextView) rootView.findViewById(Ids.subs_vip_style6_fragment_tv_btn);
        if (!isInvalidText(subItem.getItemTitle())) {
            tvBtn.setText(subItem.getItemTitle());
        }
        tvBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                presenter.startPay(getActivity(), subItem);
            }
        });
        if (subsConfig.getDefaultButtonEffect() == 1) {
            tvBtn.startAnimation(createBounceAnimation());
        }
    }

    @Override
    public void initDescription() {
        if (!isInvalidText(this.subsConfig.getDescription())) {
            final TextView tvDesc = (TextView) rootView.findViewById(Ids.subs_vip_fragment_tv_description);
            // Each '#' in the configured description becomes a line break.
            tvDesc.setText(this.subsConfig.getDescription().replaceAll("#", "\n"));
        }
    }

    @Override
    public void initTermButton() {
        final TextView tvTermBtn = (TextView) rootView.findViewById(Ids.subs_vip_fragment_tv_term_btn);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing is switched
        // back on after it.
        tvTermBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTermBtn.getPaint().setAntiAlias(true);
        tvTermBtn.setOnClickListener((v) -> {
            // Opens the fixed terms page through PackageUtils.
            PackageUtils.openUrl(context, "http://resource.cdn.example/terms/user_agreement.html");
        });
    }

    @Override
    public void initVideoView() {
        // ViewStub.inflate() replaces the stub in the hierarchy, so this lookup and cast work only
        // on the first call for a root view.
        videoView = (TorveTecVideoView) ((ViewStub) rootView.findViewById(Ids.subs_vip_banner_vs_video)).inflate();
        videoView.setVideoSource(videoUri);
        videoView.setLooping(true);
        // Sizing happens only once, guarded by videoSizeApplied, however many size reports arrive.
        videoView.setOnVideoSizeChangedListener(new VideoSizeChangeListener(this));
        videoView.play();
    }

    public final void applyCloseButtonPosition() {
        final ImageView btnClose = (ImageView) rootView.findViewById(Ids.subs_vip_style6_fragment_tv_close_btn);
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) btnClose.getLayoutParams();
        // 1: hidden, 2: shown after a delay, 3: top right, 4: shown; any other value leaves the button as it is.
        switch (subsConfig.getCloseButtonPosition()) {
            case 1:
                btnClose.setVisibility(View.GONE);
                break;
            case 2:
                // The button is not hidden first here, so until the 5000 ms delay ends it keeps
                // whatever visibility the layout gives it.
                btnClose.postDelayed(() -> {
                    btnClose.setVisibility(View.VISIBLE);
                }, 5000L);
                break;
            case 3:
                // Right alignment is applied only for FrameLayout or RelativeLayout parents; with
                // any other parent type the button is just made visible.
                if (lp instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) lp).gravity = Gravity.RIGHT;
                } else if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                }
                btnClose.setVisibility(View.VISIBLE);
                break;
            case 4:
                btnClose.setVisibility(View.VISIBLE);
                break;
        }
        // Written back in every case, which the case 3 changes to lp need to take effect.
        btnClose.setLayoutParams(lp);
    }
}
