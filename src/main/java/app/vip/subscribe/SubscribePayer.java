package app.vip.subscribe;

import android.app.Activity;

import app.mvp.presenter.Lifecycle2;

import com.cs.bd.subscribe.client.custom.SubscribeData;

public interface SubscribePayer extends Lifecycle2
{
	/**
	 * Starts buying subsItem from activity.
	 */
	void startPay(Activity activity, SubscribeData.SubscribeItem subsItem);
}
