/*
 * Offers a watch-an-ad unlock dialog for one of the RewardModelType scenes and reports show and
 * click events with a map id, an entrance code and a show type. newInstanceForType checks the
 * scene's model, derives an unlock type and passes it, with the scene name and show type, through
 * the fragment arguments. onCreate reads them back, and onActivityCreated, which runs later,
 * builds an AdUnlockHandler from them and the host activity. Tapping the watch button hands off to
 * that handler and closes the dialog. The handler then shows a loading dialog, loads the ad
 * through UnlockAdPresenter and, when the ad finishes, tells the host activity which unlock type
 * was earned.
 */
package com.torvetec.module.common.dialog.reward;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.torvetec.module.common.dialog.CommonDialog;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.framework.base.BaseApplication;

import app.main.module.common.AppResources;
import app.main.module.common.LayoutIds;
import app.main.module.common.StringResources;
import app.main.module.common.ViewIds;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.toast.ToastUtil;
import app.unlock.callback.UnlockAdListener;
import app.unlock.presenter.UnlockAdPresenter;

public class RewardDialog extends CommonDialog {

    /**
     * Argument keys shared by newInstance and onCreate. Changing one side alone leaves the ints at
     * 0 and the name null.
     */
    private static final String ARGUMENT_SENSE = "ARGUMENT SENSE";
    private static final String ARGUMENT_SHOW_TYPE = "ARGUMENT SHOW TYPE";
    private static final String ARGUMENT_UNLOCK_TYPE = "ARGUMENT UNLOCK TYPE";

    /**
     * Must be implemented by the host activity, or onActivityCreated throws. It receives the
     * unlock type once an ad finishes.
     */
    public interface AdShowListener {
        void onAdUnlocked(int unlockType);
    }

    /**
     * Null until onActivityCreated runs; the watch button depends on it.
     */
    public AdUnlockHandler adHandler;

    /**
     * Set to 3, 4 or 5 by newInstanceForType. It picks the map id in logEvent and one of the
     * description texts.
     */
    public int unlockType;
    /**
     * Holds a RewardModelType constant name. logEvent resolves it with valueOf, so it must match a
     * constant exactly.
     */
    public String modelName;
    public int showType;

    /**
     * The scene is stored by its name(), and the dialog is queued through showInOrder before it is
     * returned.
     */
    public static RewardDialog newInstance(AppCompatActivity activity, String tag,
                                           RewardModelType sense, int unlockType, int showType) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT_SENSE, sense.name());
        args.putInt(ARGUMENT_UNLOCK_TYPE, unlockType);
        args.putInt(ARGUMENT_SHOW_TYPE, showType);

        RewardDialog dialog = new RewardDialog();
        dialog.setArguments(args);
        dialog.setTag(tag);
        dialog.showInOrder(activity);
        return dialog;
    }

    public static RewardDialog newInstanceForType(AppCompatActivity activity, String tag, RewardModelType type) {
        // Returns null and shows nothing when checkReward on the scene's model returns false.
        if (type.getModel().checkReward()) {
            int showType = type.getModel().getConfig().showType;
            int unlockType;
            // FIRST_LAUNCH yields 3 when its config unlockMode is 2 and 4 otherwise. FIRST_EXIT
            // always yields 3, and UNLOCK_PAY always yields 5.
            if (type == RewardModelType.FIRST_LAUNCH) {
                unlockType = RewardModelType.FIRST_LAUNCH.getModel().getConfig().unlockMode == 2 ? 3 : 4;
            } else if (type == RewardModelType.FIRST_EXIT) {
                unlockType = 3;
            } else {
                unlockType = 5;
            }
            return newInstance(activity, tag, type, unlockType, showType);
        }
        return null;
    }

    /**
     * The map id is "1" for unlockType 3, "2" for 4, and an empty string for anything else, such
     * as 5 for UNLOCK_PAY. The entrance is the scene's numeric code. For example, FIRST_LAUNCH
     * with unlockMode 2 logs map id "1", entrance "1" and the stored show type. It uses the
     * application context, but it needs modelName set by onCreate.
     */
    public final void logEvent(String event) {
        String mapId = "";

        if (unlockType == 3) {
            mapId = "1";
        } else if (unlockType == 4) {
            mapId = "2";
        }

        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(BaseApplication.getApplication(), event);
        builder.setMapId(mapId);
        builder.setEntrance(String.valueOf(RewardModelType.valueOf(modelName).getCode()));
        builder.setTabCategory(String.valueOf(showType));
        StatisticsUpload1331.upload(builder.build());
    }

    /**
     * This runs after onCreate, so unlockType, modelName and showType are already read from the
     * arguments when the handler is built. A host activity that does not implement AdShowListener
     * fails here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (!(activity instanceof AdShowListener)) {
            throw new RuntimeException("activity should implement RewardDialog.AdShowListener");
        }
        this.adHandler = new AdUnlockHandler(activity, (AdShowListener) activity, unlockType, modelName, showType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments are treated as a hard error because logEvent below needs modelName.
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("argument is null");
        }
        modelName = args.getString(ARGUMENT_SENSE);
        showType = args.getInt(ARGUMENT_SHOW_TYPE);
        unlockType = args.getInt(ARGUMENT_UNLOCK_TYPE);

        // The show event is logged each time onCreate runs, including after recreation.
        logEvent("unclock_vedio_f000");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dialog_unlock_vip_access, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView unlockText = view.findViewById(ViewIds.unlock_vip_watch_video);
        TextView unlockByAd = view.findViewById(ViewIds.unlock_vip_watch);
        TextView description = view.findViewById(ViewIds.unlock_vip_description);
        ImageView close = view.findViewById(ViewIds.unlock_vip_close);
        ImageView icon = view.findViewById(ViewIds.unlock_vip_bg);

        // UNLOCK_PAY and FIRST_EXIT have fixed texts and images. FIRST_LAUNCH, the remaining
        // scene, picks the wallpaper text when unlockType is 4 and the VIP text otherwise. These
        // setText calls take string resource ids.
        if (RewardModelType.UNLOCK_PAY.name().equals(modelName)) {
            description.setText(StringResources.dialog_unlock_this_time_access);
            icon.setImageResource(AppResources.dialog_unlock_video);
        } else if (RewardModelType.FIRST_EXIT.name().equals(modelName)) {
            description.setText(StringResources.dialog_unlock_24_hour_vip);
            icon.setImageResource(AppResources.dialog_unlock_video2);
        } else {
            icon.setImageResource(AppResources.dialog_unlock_video);
            if (unlockType == 4) {
                description.setText(StringResources.dialog_unlock_24_hour_wallpaper);
            } else {
                description.setText(StringResources.dialog_unlock_24_hour_vip);
            }
        }

        CharSequence watchVideoText = getString(StringResources.dialog_reward_title);
        SpannableString watchVideoSpan = new SpannableString(watchVideoText);
        // 16 dp is converted to pixels because AbsoluteSizeSpan with an int treats the size as
        // pixels, for example 32 px at density 2.0. All three spans cover the whole string.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        watchVideoSpan.setSpan(new AbsoluteSizeSpan(textSize), 0, watchVideoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        watchVideoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, watchVideoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // draws the text with a vertical white-to-yellow gradient
        ReplacementSpan selfSpan = new ReplacementSpan() {
            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                // The gradient runs vertically from just under the ascent line (ascent is
                // negative, and +5 moves the start down) to the baseline y. The paint's color and
                // shader are saved and restored because the same Paint draws other text. Setting
                // the color to white keeps the color's alpha from dimming the shader.
                Shader shader = new LinearGradient(x, y + paint.ascent() + 5, x, y, Color.WHITE, Color.parseColor("#ffda5a"), Shader.TileMode.CLAMP);
                int color = paint.getColor();
                paint.setColor(Color.WHITE);
                Shader shader2 = paint.getShader();
                paint.setShader(shader);
                canvas.drawText(text, start, end, x, y, paint);
                paint.setShader(shader2);
                paint.setColor(color);
            }

            @Override
            public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
                // Copies the paint's metrics into fm so the line height matches plain text. The
                // width measures the whole text, which equals start..end only because the span
                // covers the full string.
                paint.getFontMetricsInt(fm);
                return (int) paint.measureText(text, 0, text.length());
            }
        };
        watchVideoSpan.setSpan(selfSpan, 0, watchVideoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        unlockText.setText(watchVideoSpan);

        close.setOnClickListener(v -> cancel());

        // Logs the click, then starts the ad through the handler. The handler holds the activity
        // rather than this fragment, so it outlives the cancelled dialog.
        unlockByAd.setOnClickListener(v -> {
            logEvent("unclock_vedio_a000");

            adHandler.showAd();
            cancel();
        });
    }

    /**
     * Connects UnlockAdPresenter callbacks to the host activity, and owns the loading dialog from
     * showAd until the first ready or fail callback.
     */
    public static final class AdUnlockHandler implements UnlockAdListener {
        public final FragmentActivity activity;
        public final AdShowListener listener;
        public final int unlockType;
        /**
         * Non-null only while the loading indicator is up; onAdReady or loadAdFail clears it.
         */
        public LoadingDialog loadingDialog;

        public AdUnlockHandler(@NonNull FragmentActivity activity, AdShowListener listener,
                        int unlockType, String modelName, int showType) {
            this.activity = activity;
            this.listener = listener;
            this.unlockType = unlockType;
        }

        public void showAd() {
            loadingDialog = new LoadingDialog();
            loadingDialog.showInOrder(activity);

            // Passes itself as the presenter's listener, so the callbacks below control the
            // loading dialog and the reward.
            UnlockAdPresenter unlockAdPresenter = new UnlockAdPresenter(activity, this, -1,
                unlockType, 4);
            unlockAdPresenter.loadAd();
        }

        @Override
        public void onAdReady() {
            // The isShowing check skips cancelling a loading dialog that is no longer up. When it
            // is showing, the reference is also cleared.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        }

        @Override
        public void loadAdFail() {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            // The network toast is shown on every failure, even if the loading dialog is already
            // gone.
            ToastUtil.showText(activity.getString(StringResources.dialog_reward_network_bad), 2000);
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdFinished() {
            // Reports the unlock type stored at construction, for example 3 or 4 for FIRST_LAUNCH,
            // to the host activity before showing the success toast.
            listener.onAdUnlocked(unlockType);
            ToastUtil.showText(activity.getString(StringResources.dialog_reward_unlock_success), 2000);
        }
    }

}
