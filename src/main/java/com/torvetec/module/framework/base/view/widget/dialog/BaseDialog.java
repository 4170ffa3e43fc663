/*
 * Dialog fragment that refuses the inherited show and dismiss calls and routes every display and
 * removal through its own methods and DialogManager. showRightNow shows the dialog at once or
 * reports failure, while showInOrder hands the dialog to DialogManager when it cannot show yet.
 * cancel dismisses at once when fragment state allows, otherwise it marks the dialog in
 * DialogManager. The saved hash code lets a re-created instance find that mark in onCreate, and
 * onResume then finishes the dismissal. The showing flag is raised when showing starts or on
 * attach, and cleared only in onCancel.
 */
package com.torvetec.module.framework.base.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mvp.view.dialog.DialogManager;
import app.util.log.LogUtils;

public class BaseDialog extends DialogFragment {
    /**
     * Used as the fragment tag by both show methods, so setTag takes effect only if called before
     * showing.
     */
    public String tag = "baseDialog";
    // Show in order. Defualt is right now.
    public int showMode = 0;

    /**
     * True while a dismissal is owed; onResume dismisses whenever it is still set.
     */
    public boolean pendingDismiss = false;
    public boolean showing = false;

    public DialogInterface.OnCancelListener cancelListener;

    public final boolean canShow(FragmentActivity act) {
        if (showing) {
            LogUtils.logError("BaseDialog",
                    "Can not show dialog: dialog is showing.");
            return false;
        }

        if (act == null) {
            LogUtils.logError("BaseDialog",
                    "Can not show dialog: activity is null.");
            return false;
        }

        // Showing commits a fragment transaction, which throws IllegalStateException once the
        // manager has saved its state, so this returns false instead.
        if (act.getSupportFragmentManager().isStateSaved()) {
            LogUtils.logError("BaseDialog",
                    "Can not show dialog: activity" +
                            ".getSupportFragmentManager()" +
                            ".isStateSaved() = true");
            return false;
        }
        return true;
    }

    public final boolean canCancel() {
        if (getActivity() == null) {
            LogUtils.logError("BaseDialog",
                    "Can not cancel dialog: activity is null.");
            return false;
        }
        // Dismissing also commits a transaction, so the same saved-state guard applies here.
        if (getActivity().getSupportFragmentManager().isStateSaved()) {
            LogUtils.logError("BaseDialog",
                    "Can not cancel dialog: activity" +
                            ".getSupportFragmentManager()" +
                            ".isStateSaved() = true");
            return false;
        }
        return true;
    }

    /**
     * True once showInOrder has run; showMode is never reset afterwards.
     */
    public boolean isShowInOrder() {
        return showMode == Integer.MIN_VALUE;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    @Deprecated
    public int show(FragmentTransaction transaction, String tag) {
        // Every inherited entry point throws, so all showing goes through canShow and sets the
        // showing flag.
        throw new RuntimeException("Please use "
                + "showRightNow() or showInOrder() instead.");
    }

    @Override
    @Deprecated
    public void show(FragmentManager manager, String tag) {
        throw new RuntimeException("Please use "
                + "showRightNow() or showInOrder() instead.");
    }

    @Override
    @Deprecated
    public void showNow(FragmentManager manager, String tag) {
        throw new RuntimeException("Please use "
                + "showRightNow() or showInOrder() instead.");
    }

    @Override
    @Deprecated
    public void dismiss() {
        throw new RuntimeException("Please use "
                + "cancel() instead.");
    }

    /**
     * onCancel runs at the end whether or not the dismissal happened now, so the listener is told
     * and the DialogManager entry is removed immediately.
     */
    public void cancel() {
        // Set before trying, so a dismissal that cannot run now is still owed when onResume comes.
        pendingDismiss = true;
        if (canCancel()) {
            // try to cancel dialog.
            super.dismiss();
            pendingDismiss = false;
        } else {
            // Mark, cancel after dialog resume.
            DialogManager.getInstance().markPending(this);
        }
        // Call cancel listener.
        onCancel(getDialog());
    }

    /**
     * Show right now.
     */
    public boolean showRightNow(FragmentActivity act) {
        if (!canShow(act)) {
            return false;
        }
        showing = true;
        // Reached only after canShow passes, so the commit inside show does not run against saved
        // state.
        super.show(act.getSupportFragmentManager(), tag);
        return true;
    }

    /**
     * Controlled In DialogManager.
     * Dialog will show in order until last finished.
     */
    public void showInOrder(FragmentActivity act) {
        // Set before the check, so the dialog counts as ordered even when it is queued instead of
        // shown.
        showMode = Integer.MIN_VALUE;
        if (!canShow(act)) {
            // Every refusal from canShow lands here, including an already showing dialog or a null
            // activity; the dialog goes to DialogManager and showing stays false.
            DialogManager.getInstance().addDialog(act, this);
            return;
        }

        showing = true;
        super.show(act.getSupportFragmentManager(), tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Also raised here, so a dialog restored by the fragment manager after re-creation counts
        // as showing without going through a show method.
        showing = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // hashCode differs after re-creation, so the old value is saved to keep the key under
        // which DialogManager may hold a mark.
        outState.putInt("saved_fragment_hashcode", hashCode());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int key;
        if (savedInstanceState == null) {
            // A fresh instance looks itself up by its own hash code.
            key = hashCode();
        } else {
            key = savedInstanceState.getInt("saved_fragment_hashcode");
        }
        DialogManager manager = DialogManager.getInstance();
        // A mark found under the key is used once: pendingDismiss makes onResume dismiss this
        // instance, and the mark is cleared.
        if (manager.isMarked(key)) {
            pendingDismiss = true;
            manager.unmarkDialog(key);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes a dismissal deferred by cancel() or found marked in onCreate.
        if (pendingDismiss) {
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs for system cancels and for cancel(); the queue entry is removed either way.
        showing = false;
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        DialogManager.getInstance().removeDialog(this);
    }
}
