/*
 * Shows a rate prompt in one of two layouts, chosen by a test id from FiveStarRateManager, and
 * logs a show event and a click event tagged with that layout and an entrance string. Callers use
 * newInstanceIfEligible, which asks the manager first, or newInstance, which shows the dialog
 * without asking. The entrance travels through the fragment arguments. onCreate reads entrance and
 * variant before onViewCreated uses them to pick texts, image and margins, and onDestroyView stops
 * the star animation that onViewCreated started. Tapping the image or the rate button opens the
 * store listing, shows a custom toast, extends the subscription and closes the dialog.
 */
package com.torvetec.module.common.dialog.rate;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvetec.module.common.dialog.CommonDialog;
import com.torvetec.module.common.router.subscription.ISubsService;

import app.main.module.common.LayoutIds;
import app.main.module.common.StringResources;
import app.main.module.common.AppResources;
import app.main.module.common.ViewIds;
import app.util.PackageUtils;
import app.fivestar.FiveStarRateManager;
import app.fivestar.StarRatingDrawable;
import app.router.RouterHelper;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.toast.ToastUtil;

public class FiveStarDialog extends CommonDialog {

    // 201 shows the animated star drawable, 202 shows the lock banner
    public int variant = 202;
    /**
     * Read from the arguments in onCreate and attached to both statistics events; it stays null
     * when no arguments were supplied.
     */
    public String entrance;

    /**
     * Puts entrance under the same key that onCreate reads back, then queues the dialog through
     * showInOrder, so the returned instance is already scheduled for display.
     */
    public static FiveStarDialog newInstance(AppCompatActivity activity, String tag, String entrance) {
        FiveStarDialog dialog = new FiveStarDialog();

        Bundle args = new Bundle();
        args.putString("argument entrance", entrance);
        dialog.setArguments(args);

        dialog.setTag(tag);
        dialog.showInOrder(activity);

        return dialog;
    }

    /**
     * Returns null without creating anything when shouldShowFiveStarDialog is false, so callers
     * must handle that null.
     */
    @Nullable
    public static FiveStarDialog newInstanceIfEligible(AppCompatActivity activity, String tag, String entrance) {
        FiveStarRateManager fiveStarRateManager = FiveStarRateManager.getInstance(activity);
        if (fiveStarRateManager.shouldShowFiveStarDialog()) {
            return newInstance(activity, tag, entrance);
        }
        return null;
    }

    /**
     * Runs from the click listeners with the clicked view's context and hands the store both a
     * market URI and a web URL. getString below is a Fragment call, so the fragment must still be
     * attached when this runs.
     */
    public final void openStoreAndShowToast(Context appContext) {
        PackageUtils.openGooglePlayOrUrl(appContext, "market://details?id=com.hd.wallpaper.backgrounds",
            "https://play.google.com/store/apps/details?id=com.hd.wallpaper.backgrounds");
        FiveStarRateManager.getInstance(appContext).disableFiveStarPermanently();

        View toastView = LayoutInflater.from(appContext).inflate(LayoutIds.toast, null);
        ImageView toastImg = toastView.findViewById(ViewIds.toast_img);
        TextView toastTv = toastView.findViewById(ViewIds.toast_tv);
        toastImg.setImageResource(AppResources.dialog_five_star_toast);
        toastTv.setText(getString(StringResources.five_star_dialog_toast));
        ToastUtil.showViewToast(toastView, 4000);

        // The service is looked up at call time and may be absent, in which case the expiry update
        // is skipped. 24 * 3600 * 1000L is 86,400,000 ms, one day, and the L suffix makes the
        // product a long.
        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        if (subsService != null) {
            subsService.updateExpireTime(appContext, 24 * 3600 * 1000L);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent only when the dialog is built without newInstance; entrance then
        // stays null.
        if (getArguments() != null) {
            entrance = getArguments().getString("argument entrance");
        }

        // Without a context, variant keeps its default 202 and no show event is logged.
        if (getContext() != null) {
            FiveStarRateManager fiveStarRateManager = FiveStarRateManager.getInstance(getContext());
            variant = fiveStarRateManager.getTestId();

            StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext(), "5star_f000");
            builder.setEntrance(entrance);
            // Only 201 maps to "1"; 202 and any other id report "2".
            builder.setTabCategory(variant == 201 ? "1" : "2");
            StatisticsUpload1331.upload(builder.build());
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dialog_five_star, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the branch in onViewCreated, where every variant other than 202 received a
        // StarRatingDrawable, so the cast holds. The animation is stopped as the view goes away.
        if (variant != 202 && getView() != null) {
            StarRatingDrawable starDrawable = (StarRatingDrawable) getView().<ImageView>findViewById(ViewIds.dialog_five_star).getDrawable();
            starDrawable.stopAnimation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Padding is applied only when the fragment shows as a dialog. 23 dp is converted through
        // the display density, for example to 46 px at density 2.0, while the right padding of 69
        // is passed as pixels unchanged.
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            if (window != null) {
                View view = window.getDecorView();
                int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics());
                view.setPadding(paddingLeft, 0, 69, 0);
            }
        }
        // Taps outside the dialog no longer dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageView dialogImg = view.findViewById(ViewIds.dialog_five_star);
        TextView title = view.findViewById(ViewIds.dialog_five_star_title);
        TextView description = view.findViewById(ViewIds.dialog_five_star_subtitle);
        TextView goToRate = view.findViewById(ViewIds.dialog_five_star_rate);
        View close = view.findViewById(ViewIds.dialog_five_star_close);

        // Entrance "1" picks the wallpaper title; null or any other value falls through to the
        // feature title.
        if ("1".equals(entrance)) {
            title.setText(getString(StringResources.five_star_dialog_unlock_wallpaper));
        } else {
            title.setText(getString(StringResources.five_star_dialog_unlock_feature));
        }

        // Both views must sit in a ConstraintLayout for these casts to work. Their params are
        // changed in place, and because this runs before the first layout pass, the new margins
        // and heights take effect without a further layout request.
        ConstraintLayout.LayoutParams dialogImgLayoutParams = (ConstraintLayout.LayoutParams) dialogImg.getLayoutParams();
        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();

        // Variant 202 uses a 174 dp banner flush to the top with the title 22 dp below it. Any
        // other id uses a 106 dp star image 36 dp from the top with the title flush against it.
        if (variant == 202) {
            dialogImgLayoutParams.topMargin = 0;
            dialogImgLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 174, getResources().getDisplayMetrics());
            titleLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());

            if ("1".equals(entrance)) {
                dialogImg.setImageResource(AppResources.dialog_banner_lock_wallpaper);
            } else {
                dialogImg.setImageResource(AppResources.dialog_banner_lock_filter);
            }
            description.setText(getString(StringResources.five_star_dialog_subtittle_202));
            goToRate.setText(getString(StringResources.five_star_dialog_go_to_rate_202));
        } else {
            dialogImgLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
            dialogImgLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106, getResources().getDisplayMetrics());
            titleLayoutParams.topMargin = 0;

            // A new drawable is created and animated here; onDestroyView stops it.
            StarRatingDrawable starDrawable = new StarRatingDrawable(getResources());
            dialogImg.setImageDrawable(starDrawable);
            starDrawable.startAnimation();
            description.setText(getString(StringResources.five_star_dialog_subtittle_201));
            goToRate.setText(getString(StringResources.five_star_dialog_go_to_rate_201));
        }

        // The image and the rate button run the same sequence: open the store, log 5star_a000 with
        // the same tab mapping as the show event, then cancel.
        dialogImg.setOnClickListener(v -> {
            Context context = v.getContext();
            if (context == null) {
                return;
            }
            openStoreAndShowToast(context);

            StatisticsEvent.Builder builder = new StatisticsEvent.Builder(context, "5star_a000");
            builder.setEntrance(entrance);
            builder.setTabCategory(variant == 201 ? "1" : "2");
            StatisticsUpload1331.upload(builder.build());

            cancel();
        });

        goToRate.setOnClickListener(v -> {
            Context context = v.getContext();
            if (context == null) {
                return;
            }
            openStoreAndShowToast(context);

            StatisticsEvent.Builder builder = new StatisticsEvent.Builder(context, "5star_a000");
            builder.setEntrance(entrance);
            builder.setTabCategory(variant == 201 ? "1" : "2");
            StatisticsUpload1331.upload(builder.build());

            cancel();
        });

        // Close only cancels; it logs nothing and does not touch the rate manager.
        close.setOnClickListener(v -> cancel());
    }
}
