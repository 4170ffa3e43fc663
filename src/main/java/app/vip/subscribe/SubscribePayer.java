/*
 * Presenter lifecycle contract with one added method that starts paying for a chosen subscription
 * item.
 */
package app.vip.subscribe;

import android.app.Activity;

import app.mvp.presenter.PresenterLifecycle;

import com.cs.bd.subscribe.client.custom.SubscribeData;

public interface SubscribePayer extends PresenterLifecycle
{
	void startPay(Activity activity, SubscribeData.SubscribeItem subsItem);
}
