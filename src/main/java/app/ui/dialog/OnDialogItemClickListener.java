/*
 * Receives the CommonDialog, the tapped view and an int type per item tap.
 */
package app.ui.dialog;

import android.view.View;

import com.torvetec.module.common.dialog.CommonDialog;

/**
 * 选择器点击回调
 */
public interface OnDialogItemClickListener {

    void onItemClick(CommonDialog dialog, View view, int type);
}
