/*
 * Declares the subscription operations that callers obtain as an ARouter provider: product lookup,
 * opening the page, feature checks, expiry updates, restore, a dialog and purchase launch. Every
 * method except isSubscribed takes a Context.
 */
package com.torvetec.module.common.router.subscription;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ISubsService extends IProvider {
    String getSubsProductId(Context context);
    void openSubsPage(Context context,int source,Bundle bundle);
    boolean checkSubsFeature(Context context, int i);
    void updateExpireTime(Context context,long time);
    boolean isSubscribed();
    void restoreSubs(Context context);
    void showSubsDialog(Context context, int i, int i2, int i3);
    void launchSubsPurchase(Context context, int i);
}
