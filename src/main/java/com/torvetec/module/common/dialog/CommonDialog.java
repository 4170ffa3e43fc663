package com.torvetec.module.common.dialog;

import com.torvetec.module.framework.base.view.widget.dialog.BaseDialog;

/**
 * The app's dialogs: a BaseDialog shown through showInOrder2/showRightNow2 and closed with cancel2.
 */
public class CommonDialog extends BaseDialog {
}
