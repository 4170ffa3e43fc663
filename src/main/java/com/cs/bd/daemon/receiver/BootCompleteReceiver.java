package com.cs.bd.daemon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import external.daemon.core.strategy.boot.BootHelper;

public class BootCompleteReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        BootHelper.handleBootCompleted(context, intent);
    }

}
