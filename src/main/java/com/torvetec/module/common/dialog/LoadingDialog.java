/*
 * Shows a dialog fragment whose content is the loading layout and which a touch outside its bounds
 * does not dismiss.
 */
package com.torvetec.module.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ui.common.LayoutIds;

/**
 * Loading Dialog
 */

public class LoadingDialog extends CommonDialog {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dialog_loading, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only when the fragment is shown as a dialog is there a dialog to configure.
        if (getShowsDialog()) {
            getDialog().setCanceledOnTouchOutside(false);
        }
    }
}
