/*
 * Lazily created single instance that remembers the last dialog shown. removeDialog clears it only
 * when that same dialog is dismissed, so closing an older dialog keeps a newer one current.
 */
package version.dialog;

import android.app.Dialog;

/**
 * 管理弹出通用弹窗
 */
public class DialogManager {
    public static DialogManager instance;
    public Dialog currentDialog;

    public static DialogManager getInstance() {
        if(instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void removeDialog(Dialog dialog) {
        if(currentDialog == dialog) {
            currentDialog = null;
        }
    }

    public void setCurrentDialog(Dialog dialog) {
        currentDialog = dialog;
    }
}
