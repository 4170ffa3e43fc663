/*
 * Binds a subscription (VIP) paywall screen from the SubscribeData passed in the fragment
 * arguments. Titles, description, purchase buttons, term link and bottom tips are filled in a
 * fixed order, and each view is hidden when its text is empty or "null". A purchase button stores
 * its SubscribeItem as the view tag, and a debounced click hands that item to the presenter's
 * startPay. The presenter reports back through onPurchaseSuccess or onPurchaseFailed. A looping
 * raw-resource video plays in the banner, and its visible time is summed across resume/stop cycles
 * and reported in whole seconds on destroy.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.torvetec.module.common.base.fragment.CommonFragment;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.widget.videoview.TorveTecVideoView;
import com.torvetec.module.subscription.vip.bean.SubsEventCallback;

import app.storage.StoragePaths;
import app.util.PackageUtils;
import app.mvp.view.widget.DebouncedClickListener;
import app.util2.ScreenUtils;
import app.util.log.LogUtils;
import app.core.lib.subscription.Ids;
import app.story.resource.Raws;
import app.core.lib.subscription.Strings;
import app.vip.subscribe.SubscribePayer;
import app.vip.view.VipView;

import java.io.File;
import java.util.List;

public abstract class BaseVipSubsFragment<P extends SubscribePayer> extends CommonFragment<P> implements VipView {

    static {
        String imageFolder = StoragePaths.obbDir + File.separator + StoragePaths.bannerDir;
    }

    /**
     * Set only in restoreState and cleared in onDestroy; onDestroy reads it whenever a video view
     * exists, so it must be non-null by then.
     */
    public SubsEventCallback subsEventCallback;
    public SubscribeData subsConfig;
    public TorveTecVideoView videoView;
    public LoadingDialog loadingDialog;

    /**
     * Guards the banner resize so only the first valid video size report changes the layout
     * height.
     */
    public boolean videoSizeApplied = false;
    /**
     * Milliseconds the video has been on screen, added to on each stop and on each
     * getVideoShowTime call.
     */
    public long videoShowTime = 0;
    /**
     * Start of the span not yet counted in videoShowTime; set on resume and after each
     * getVideoShowTime call.
     */
    public long lastTimestamp;
    public Uri videoUri;

    @Override
    public void restoreState(Bundle bundle) {
        // Values come from the fragment arguments, not the saved-state bundle, so getArguments
        // must not return null.
        Bundle argumentsBundle = getArguments();
        subsConfig = (SubscribeData) argumentsBundle.getSerializable("subs_config");
        subsEventCallback = (SubsEventCallback) argumentsBundle.getSerializable("subs_event_callback");
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    public abstract void initPurchaseButtons();

    public abstract int getBannerOffset();

    @Override
    public void showLoadingView() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        // The context is cast, so the fragment must be attached to a FragmentActivity; the one
        // dialog instance is reused across calls.
        loadingDialog.showInOrder((FragmentActivity) context);
    }

    @Override
    public void onPurchaseFailed(String reason) {
        dismissLoadingDialog();
        // A null or empty reason still closes the loading dialog, but no toast is shown.
        if (!TextUtils.isEmpty(reason)) {
            showToast("purchase fail: " + reason);
        }
    }

    @Override
    public void onPurchaseSuccess() {
        showToast(getString(Strings.subs_pay_success));
        dismissLoadingDialog();
        // Finishes the host activity, so the paywall closes right after a successful payment.
        getActivity().finish();
    }

    /**
     * Maps a button position to a subscription item. With two items, -1 is clamped to 0 and
     * logged, 1 returns the second item, and 2 returns null. A null or empty item list also
     * returns null.
     */
    public SubscribeData.SubscribeItem getSubscribeItem(int purchaseBtnPos) {
        List<SubscribeData.SubscribeItem> items = subsConfig.getSubscribeItems();
        if (items != null && items.size() > 0) {
            if (purchaseBtnPos < 0) {
                LogUtils.logTrace("Subscription", "btnPos illegal: orgPos = " + purchaseBtnPos + "; newPos = " + 0);
                purchaseBtnPos = 0;
            } else if (purchaseBtnPos >= items.size()) {
                return null;
            }
            return items.get(purchaseBtnPos);
        } else {
            return null;
        }
    }

    /**
     * A null container is ignored. When no item exists for the position, the whole container is
     * hidden. Otherwise each of the label, title and small-text children is filled, or hidden if
     * its text is invalid.
     */
    public void bindPurchaseButton(View btnContainer, int purchaseBtnPos) {
        if (btnContainer == null) {
            return;
        }
        SubscribeData.SubscribeItem buttonConfig = getSubscribeItem(purchaseBtnPos);
        if (buttonConfig == null) {
            btnContainer.setVisibility(View.GONE);
            return;
        }

        TextView tvLabel = btnContainer.findViewById(Ids.subs_vip_fragment_tv_btn_label);
        if (tvLabel != null) {
            if (isInvalidText(buttonConfig.getLabel())) {
                tvLabel.setVisibility(View.GONE);
            } else {
                tvLabel.setText(buttonConfig.getLabel());
            }
        }
        TextView tvBtnText = btnContainer.findViewById(Ids.subs_vip_fragment_tv_btn_text);
        if (tvBtnText != null) {
            if (isInvalidText(buttonConfig.getItemTitle())) {
                tvBtnText.setVisibility(View.GONE);
            } else {
                tvBtnText.setText(buttonConfig.getItemTitle());
            }
        }
        TextView tvSmallText = btnContainer.findViewById(Ids.subs_vip_fragment_tv_btn_small_text);
        if (tvSmallText != null) {
            if (isInvalidText(buttonConfig.getItemSubTitle())) {
                tvSmallText.setVisibility(View.GONE);
            } else {
                tvSmallText.setText(buttonConfig.getItemSubTitle());
            }
        }

        // The click handler reads the item from the tag instead of capturing it, so binding the
        // same container again switches which product is bought.
        btnContainer.setTag(buttonConfig);
        btnContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (v.getTag() == null) {
                    LogUtils.logTrace("Subscription", "NO available product.");
                    return;
                }
                presenter.startPay(getActivity(), (SubscribeData.SubscribeItem) v.getTag());
            }
        });
    }

    public Animation createBounceAnimation() {
        // Moves only along X, from 0 to 3 dp, and the cycle interpolator swings that offset
        // between about -3 dp and +3 dp.
        TranslateAnimation bounceAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, ScreenUtils.dpToPx(3),
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0);
        // Eight cycles in 2000 ms gives one 250 ms shake, and the animation repeats until the view
        // clears it.
        bounceAnimation.setInterpolator(new CycleInterpolator(8.0f));
        bounceAnimation.setDuration(2000);
        bounceAnimation.setRepeatCount(Animation.INFINITE);
        return bounceAnimation;
    }

    public long getVideoShowTime() {
        if (videoView == null) {
            return 0;
        } else {
            // Adds the time since the last stamp and restamps, so calling this twice does not
            // count the same span twice. For example, a stamp at 1000 and a call at 4000 add 3000
            // ms.
            videoShowTime += Math.abs(System.currentTimeMillis() - lastTimestamp);
            lastTimestamp = System.currentTimeMillis();
            return videoShowTime;
        }
    }

    /**
     * The view-binding step (ViewHelper runs it before onReady); styles that override onReady
     * without calling super still get their views bound here.
     */
    @Override
    public void release() {
        // Binding order matters: the video goes first, then the text, then the purchase buttons
        // from the subclass, and only then the term link and tips.
        showDefaultVideo();
        initTitles();
        initDescription();
        initPurchaseButtons();
        initTermButton();
        initBottomTips();
    }

    @Override
    public void onReady() {
        // Listeners are attached here, after release has bound the views they use.
        initListeners();
    }

    /**
     * The listener step; runs after the purchase buttons are bound.
     */
    public void initListeners() {
    }

    public void showDefaultVideo() {
        LogUtils.logTrace("Subscription", "Show default video.");
        // Points at the bundled raw video through an android.resource URI built from the package
        // name and resource id.
        videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + Raws.subs_vip_video);
        initVideoView();
    }

    public void initBottomTips() {
        TextView tvBottomTips = rootView.findViewById(Ids.subs_vip_fragment_tv_bottom_tips);
        if (tvBottomTips != null) {
            // Unlike the other text views, the tips view stays visible and is given an empty
            // string when the text is invalid.
            tvBottomTips.setText(isInvalidText(subsConfig.getMoreText()) ? "" : subsConfig.getMoreText());
        }
    }

    public void initDescription() {
        TextView tvDescription = rootView.findViewById(Ids.subs_vip_fragment_tv_description);
        if (tvDescription != null) {
            if (isInvalidText(subsConfig.getDescription())) {
                tvDescription.setVisibility(View.GONE);
            } else {
                tvDescription.setText(subsConfig.getDescription());
            }
        }
    }

    public void initTermButton() {
        TextView tvTermBtn = rootView.findViewById(Ids.subs_vip_fragment_tv_term_btn);
        if (tvTermBtn != null) {
            tvTermBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tvTermBtn.getPaint().setAntiAlias(true);
            tvTermBtn.setOnClickListener(v -> PackageUtils.openUrl(context, "http://resources.example/terms/user_agreement.html"));
            tvTermBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Remembers the margin last applied, so a layout pass that produces the same
                // margin does not call setLayoutParams again; each call triggers another layout
                // and another callback.
                int lastMargin = Integer.MAX_VALUE;

                @Override
                public void onGlobalLayout() {
                    // A top of 0 or less means the view has not been positioned yet, so the pass
                    // is skipped.
                    if (tvTermBtn.getTop() <= 0) {
                        return;
                    }
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvTermBtn.getLayoutParams();
                    getResources();
                    // Takes the button's top without its margin and asks for enough margin to move
                    // the top to the root height minus the banner offset. For example, a root of
                    // 2000, an offset of 0 and a top of 1500 with a margin of 100 give a margin of
                    // 600.
                    int margin = rootView.getHeight() - getBannerOffset() - (tvTermBtn.getTop() - layoutParams.topMargin);
                    if (lastMargin != margin) {
                        lastMargin = margin;
                        // A negative result, which happens when the content is already taller than
                        // the target, is clamped to 0.
                        layoutParams.topMargin = (margin < 0) ? 0 : margin;
                        tvTermBtn.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    public void initTitles() {
        TextView tvTitle = rootView.findViewById(Ids.subs_vip_fragment_tv_title);
        if (tvTitle != null) {
            if (isInvalidText(subsConfig.getTitle())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(subsConfig.getTitle());
            }
        }

        TextView tvSmallTitle = rootView.findViewById(Ids.subs_vip_fragment_tv_small_title);
        if (tvSmallTitle != null) {
            if (isInvalidText(subsConfig.getSubTitle())) {
                tvSmallTitle.setVisibility(View.GONE);
            } else {
                tvSmallTitle.setText(subsConfig.getSubTitle());
            }
        }
    }

    public void initVideoView() {
        //Init video.
        ViewStub videoStub = rootView.findViewById(Ids.subs_vip_banner_vs_video);
        // A ViewStub can be inflated only once, so this method must run at most once per created
        // view.
        videoView = (TorveTecVideoView) videoStub.inflate();
        videoView.setVideoSource(videoUri);
        videoView.setLooping(true);
        videoView.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                // Zero sizes are ignored, so the resize waits for a real size report and then
                // applies only once.
                if (videoSizeApplied || width <= 0 || height <= 0) {
                    return;
                }

                int videoWidth = videoView.getMeasuredWidth();
                // Falls back to the screen width when the view has not been measured yet.
                if (videoWidth <= 0) {
                    videoWidth = ScreenUtils.screenWidth;
                }

                videoSizeApplied = true;
                ViewGroup.LayoutParams videoLayoutParams = videoView.getLayoutParams();
                // Keeps the video's aspect ratio with integer math. A width of 1080 and a 1280x720
                // video give a height of 1080*720/1280 = 607.
                videoLayoutParams.height = videoWidth * height / width;
                videoView.setLayoutParams(videoLayoutParams);
            }
        });
        videoView.play();
    }

    public boolean isInvalidText(String text) {
        // The comparison is case-insensitive, so "NULL" and "Null" also count as invalid.
        return TextUtils.isEmpty(text) || "null".equals(text.toLowerCase());
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView.onDestroy();
            // Reports the total in whole seconds with truncation, so 12345 ms is sent as 12. This
            // must run before the config and callback are cleared below.
            subsEventCallback.finishVideoShow(subsConfig.getVideoUrl(), (int) (videoShowTime / 1000));
            LogUtils.logTrace("Subscription", "Total video show second = " + videoShowTime / 1000);
        }
        super.onDestroy();
        dismissLoadingDialog();
        subsConfig = null;
        subsEventCallback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open loading dialog when the screen leaves the foreground.
        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
            // Starts a new timing span each time the video resumes.
            lastTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.onStop();
            // Adds the span since the last resume or getVideoShowTime call to the total.
            videoShowTime += Math.abs(System.currentTimeMillis() - lastTimestamp);
        }
    }

}
