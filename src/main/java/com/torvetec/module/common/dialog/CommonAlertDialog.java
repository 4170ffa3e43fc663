/*
 * Shows a message dialog with optional positive and negative buttons, configured entirely by a
 * Parcelable Builder stored in the fragment arguments under the key "builder". The Builder
 * collects texts and background resources, newDialog or show wraps it into arguments, onCreate
 * reads it back, and onViewCreated applies it to the inflated layout. Taps on either button go to
 * the hosting activity, which must implement the item-click listener, and the tapped button's view
 * id tells which one it was. Because the settings live in the arguments, they come back when the
 * fragment is recreated.
 */
package com.torvetec.module.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.res.ui.common.LayoutIds;
import app.res.ui.common.ViewIds;
import app.ui.dialog.OnDialogItemClickListener;

public class CommonAlertDialog extends CommonDialog {

    /**
     * Hosting activity, assigned in onAttach; both buttons report through it.
     */
    public OnDialogItemClickListener listener;
    /**
     * Null when no arguments were set; onViewCreated then returns early and the layout keeps its
     * defaults.
     */
    public Builder builder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (null == activity) {
            throw new RuntimeException("The dialog is not hosted by Activity");
        }
        // Checking here makes a dialog attached to an activity without the listener fail at once
        // rather than at the first click.
        if (!(activity instanceof OnDialogItemClickListener)) {
            throw new RuntimeException("You should implement DialogFragmentInterface.OnDialogClickListener in Activity");
        } else {
            listener = (OnDialogItemClickListener) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // Reads the Parcelable under the same key that newDialog writes.
            builder = (Builder) getArguments().get("builder");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.common_alert_dialog_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getShowsDialog() && null != getDialog().getWindow()) {
            final Window window = getDialog().getWindow();
            // Insets the content by 72 raw pixels on the left and right; the value is not scaled
            // by density, so the visible margin is narrower on denser screens.
            window.getDecorView().setPadding(72, 0, 72, 0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null == builder) {
            return;
        }
        TextView messageTextView = (TextView) view.findViewById(ViewIds.dialog_message);
        Button positiveButton = (Button) view.findViewById(ViewIds.dialog_positive);
        Button negativeButton = (Button) view.findViewById(ViewIds.dialog_negative);
        Space space = (Space) view.findViewById(ViewIds.dialog_space);
        // A null message leaves the text view empty.
        messageTextView.setText(builder.message);
        // A button with no text is hidden along with the space; if either button is missing the
        // space goes, so a single remaining button has no gap beside it.
        if (null == builder.negativeText) {
            negativeButton.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }
        if (null == builder.positiveText) {
            positiveButton.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }
        // Zero means no custom background was chosen, which the one-argument setters pass, so the
        // layout's own background stays.
        if (0 != builder.positiveBackgroundRes) {
            positiveButton.setBackgroundResource(builder.positiveBackgroundRes);
        }
        // Each click passes the button's own id, so the listener tells positive from negative by
        // comparing it with the dialog_positive and dialog_negative ids.
        positiveButton.setOnClickListener(view1 -> {
            listener.onItemClick(CommonAlertDialog.this, view1, view1.getId());
        });
        if (0 != builder.negativeBackgroundRes) {
            negativeButton.setBackgroundResource(builder.negativeBackgroundRes);
        }
        negativeButton.setOnClickListener(view1 -> {
            listener.onItemClick(CommonAlertDialog.this, view1, view1.getId());
        });
    }

    /**
     * Parcelable so it can be carried in the fragment arguments and rebuilt through CREATOR.
     */
    public static class Builder implements Parcelable {

        public String tag;
        @Nullable
        public CharSequence message;
        @Nullable
        public CharSequence negativeText;
        @Nullable
        public CharSequence positiveText;
        public int positiveBackgroundRes;
        public int negativeBackgroundRes;

        public Builder setPositiveText(@Nullable CharSequence positiveText) {
            // Passing 0 as the background means onViewCreated keeps the button's layout
            // background.
            return setPositiveText(positiveText, 0);
        }

        public Builder setPositiveText(@Nullable CharSequence positiveText, @DrawableRes int positiveBackgroundRes) {
            this.positiveText = positiveText;
            this.positiveBackgroundRes = positiveBackgroundRes;
            return this;
        }

        public Builder setNegativeText(@Nullable CharSequence negativeText) {
            return setNegativeText(negativeText, 0);
        }

        public Builder setNegativeText(@Nullable CharSequence negativeText, @DrawableRes int negativeBackgroundRes) {
            this.negativeText = negativeText;
            this.negativeBackgroundRes = negativeBackgroundRes;
            return this;
        }

        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: positive text, negative
         * text, message, the two background ints, then tag; changing one side without the other
         * shifts every later field.
         */
        public Builder(Parcel in) {
            this.positiveText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            this.negativeText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            this.message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            this.positiveBackgroundRes = in.readInt();
            this.negativeBackgroundRes = in.readInt();
            this.tag = in.readString();
        }

        public Builder() {
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        /**
         * Records the tag, then stores this builder under "builder" so that onCreate can find it.
         */
        public CommonAlertDialog newDialog(String tag) {
            this.tag = tag;
            CommonAlertDialog commonAlertDialog = new CommonAlertDialog();
            Bundle args = new Bundle();
            args.putParcelable("builder", this);
            commonAlertDialog.setArguments(args);
            return commonAlertDialog;
        }

        /**
         * Builds the dialog, sets the same tag on the fragment and shows it through showInOrder.
         */
        public CommonAlertDialog show(AppCompatActivity activity, String tag) {
            CommonAlertDialog dialog = newDialog(tag);
            dialog.setTag(tag);
            dialog.showInOrder(activity);
            return dialog;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            TextUtils.writeToParcel(positiveText, dest, flags);
            TextUtils.writeToParcel(negativeText, dest, flags);
            TextUtils.writeToParcel(message, dest, flags);
            dest.writeInt(positiveBackgroundRes);
            dest.writeInt(negativeBackgroundRes);
            dest.writeString(tag);
        }
    }

}
