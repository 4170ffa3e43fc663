/*
 * Shows a permission rationale dialog with a title and a settings link that opens this app's
 * system details page. The title travels through the fragment arguments: onCreate reads it into
 * the field, and onViewCreated puts it on the title view. Calling setTitle while the dialog is
 * showing also updates the view directly. The dialog is sized to a fixed density-scaled width.
 */
package com.torvetec.module.common.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ui.common.LayoutIds;
import app.res.ui.common.ViewIds;

public class StoragePermissionRationaleDialog extends CommonDialog {
    private static final String ARGUMENT_TITLE = "ARGUMENT_TITLE";

    public TextView titleView;
    public String title;

    /**
     * Always replaces the arguments with a bundle holding only the title; the field and view
     * change only while showing, and otherwise onCreate later reads the title from these
     * arguments.
     */
    public void setTitle(String title) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_TITLE, title);
        setArguments(arguments);
        if (isShowing()) {
            titleView.setText(title);
            this.title = title;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            title = getArguments().getString(ARGUMENT_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dialog_permission_rationale, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(ViewIds.permission_rationale_title);
        titleView.setText(title);
        TextView settingTextView = (TextView) view.findViewById(ViewIds.permission_rationale_setting);
        // The tap does nothing when the fragment is no longer attached to an activity.
        settingTextView.setOnClickListener(v -> {
            if (null != getActivity()) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                // 12679 is passed as the request code, so the activity's result handler sees that
                // value when the user returns from the settings page.
                getActivity().startActivityForResult(intent, 12679);
                cancel();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getShowsDialog() && getDialog().getWindow() != null && getContext() != null) {
            // 304 dp is converted to pixels with the screen density, for example 912 px at density
            // 3.0; the height wraps the content.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 304, getContext().getResources().getDisplayMetrics());
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
