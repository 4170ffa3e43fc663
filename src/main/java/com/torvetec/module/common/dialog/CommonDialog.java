package com.torvetec.module.common.dialog;

import com.torvetec.module.framework.base.view.widget.dialog.BaseDialog;

/**
 * The app's dialogs: a BaseDialog shown through showInOrder/showRightNow and closed with cancel.
 */
public class CommonDialog extends BaseDialog {
}
