/*
 * Forwards a broadcast to the subclass's showDialog only when its action is exactly SHOW_DIALOG;
 * any other action, or a null one, is ignored.
 */
package com.torvetec.module.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ShowRateDialogBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("SHOW_DIALOG".equals(intent.getAction())) {
            showDialog(context);
        }
    }

    public abstract void showDialog(Context context);
}
