/*
 * Opens the VIP page for each received broadcast, passing the intent's "scene" int (0 if it is
 * absent) and its "subs_extra_params" bundle (null if it is absent).
 */
package com.torvetec.module.subscription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.story.resource.SubscribeManager;

public class GoSubsVipReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int subsType = intent.getIntExtra("scene", 0);
        Bundle bundle = intent.getBundleExtra("subs_extra_params");

        // The same false flag is passed here as in SubsService.openSubsPage.
        SubscribeManager.openVipPageWithParams(context, subsType, false, bundle);
    }
}
