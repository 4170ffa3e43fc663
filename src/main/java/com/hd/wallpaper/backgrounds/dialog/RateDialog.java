/*
 * Full-screen prompt asking the user to rate the app. Callers use showDialogSafely or
 * showIfEligible, which ask FiveStarRateManager for permission, record the showing and log a
 * rating_f000 event. The entrance string travels in the fragment arguments and tags each event.
 * Yes opens the store page, shows a thank-you toast and records the like. No opens
 * FeedbackActivity. Both answers turn the prompt off for good and log rating_a000 with map id 1 or
 * 2.
 */
package com.hd.wallpaper.backgrounds.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.feedback.FeedbackActivity;
import com.torvetec.module.common.dialog.FullScreenDialog;

import app.fivestar.FiveStarRateManager;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.toast.ToastUtil;
import app.util.PackageUtils;

public class RateDialog extends FullScreenDialog {

    public String entrance;

    /**
     * 在合适的场景下显示评分提示框
     */
    public static boolean showIfEligible(Context context, FragmentManager fm, String tag, String entrance) {
        // The showing is recorded before the dialog is committed. True is returned only on this
        // path.
        FiveStarRateManager manager = FiveStarRateManager.getInstance(context);
        if (manager.canShowRateDialog()) {
            manager.recordShow();
            RateDialog rateDialog = new RateDialog();
            Bundle bundle = new Bundle();
            // Kept in the arguments rather than set on the field, so the fragment framework
            // restores it when the dialog is recreated. onCreate reads it back.
            bundle.putString("key_entrance", entrance);
            rateDialog.setArguments(bundle);
            rateDialog.show(fm, tag);
            StatisticsEvent.Builder builder = new StatisticsEvent.Builder(context, "rating_f000");
            builder.setEntrance(entrance);
            StatisticsUpload1331.upload(builder.build());
            return true;
        }
        return false;
    }

    public static void showDialogSafely(final AppCompatActivity activity, final String tag, final String entrance) {
        // DialogFragment.show commits a transaction, and committing after the manager saved its
        // state throws IllegalStateException. In that case the show waits until a fragment of this
        // manager next resumes.
        if (!activity.getSupportFragmentManager().isStateSaved()) {
            // A fragment with this tag means the prompt is already up, so a second copy is not
            // stacked on it.
            if (activity.getSupportFragmentManager().findFragmentByTag(tag) != null) {
                return; // already shown
            }
            RateDialog.showIfEligible(activity, activity.getSupportFragmentManager(), tag, entrance);
        } else {
            // Fires on the first resumed fragment, rechecks the tag, then unregisters itself so it
            // runs at most once. false limits it to fragments held directly by this manager.
            activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    if (activity.getSupportFragmentManager().findFragmentByTag(tag) == null) {
                        RateDialog.showIfEligible(activity, activity.getSupportFragmentManager(), tag, entrance);
                    }
                    fm.unregisterFragmentLifecycleCallbacks(this);
                }
            }, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null) {
            entrance = getArguments().getString("key_entrance");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_rate_us, container, false);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dims the area behind the dialog to 90 percent. This is done in onStart because the
        // dialog and its window exist by then.
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setDimAmount(0.9f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView yesView = view.findViewById(R.id.dialog_rate_yes);
        final TextView noView = view.findViewById(R.id.dialog_rate_no);

        yesView.setOnClickListener(v -> {
            // getContext is null once the fragment is detached, so a late click does nothing.
            final Context context = getContext();
            if (context == null) {
                return;
            }
            PackageUtils.openGooglePlayOrUrl(context, "market://details?id=com.hd.wallpaper.backgrounds",
                    "https://play.google.com/store/apps/details?id=com.hd.wallpaper.backgrounds");
            View toastView = LayoutInflater.from(context).inflate(R.layout.toast, null);
            final TextView toastTv = toastView.findViewById(R.id.toast_tv);
            toastTv.setText(getString(R.string.toast_rate_thank));
            // The toast uses a custom inflated view with the thank-you text and a duration
            // argument of 4000.
            ToastUtil.showViewToast(toastView, 4000);
            // A positive answer both stops future prompts and records the like. Map id 1 marks the
            // event as the yes choice.
            FiveStarRateManager.getInstance(v.getContext()).disableRatePermanently();
            FiveStarRateManager.getInstance(v.getContext()).onLikeClicked();
            StatisticsUpload1331.upload(new StatisticsEvent.Builder(context, "rating_a000")
                    .setEntrance(entrance)
                    .setMapId("1")
                    .build());
            dismiss();
        });
        noView.setOnClickListener(v -> {
            final Context context = getContext();
            if (context == null) {
                return;
            }
            FeedbackActivity.start(context);
            // A negative answer sends the user to the feedback form and also stops future prompts.
            // Map id 2 marks the no choice.
            FiveStarRateManager.getInstance(v.getContext()).disableRatePermanently();
            StatisticsUpload1331.upload(new StatisticsEvent.Builder(context, "rating_a000")
                    .setEntrance(entrance)
                    .setMapId("2")
                    .build());
            dismiss();
        });
    }


}
