/*
 * Starts a subscription purchase through the event callback and turns the billing status into view
 * callbacks. A successful purchase is first reported to statistics and analytics. It then falls
 * into the already-owned branch, which records the done state in a lazily created
 * VipStatePresenter and posts a Flag(true) event. destroy clears both held references.
 */
package app.vip.subscribe;

import android.app.Activity;

import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.torvetec.module.subscription.vip.bean.SubsEventCallback;

import app.analytics.Analytics;
import app.empty.EventManager;
import app.eventbus.model.Flag;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;
import app.statistics2.StatisticsUploader;
import app.story.resource.SubscribeManager;
import app.subscribe.billing.Purchase;
import app.ui.base.BasePresenter;
import app.vip.state.VipStatePresenter;
import app.vip.store.WuRenDaSwitch;
import app.vip.view.VipView;

public class SubscribePayPresenter extends BasePresenter<VipView> implements SubscribePayer
{
	public WuRenDaSwitch   vipStore;
	public SubsEventCallback eventCallback;

	public SubscribePayPresenter(VipView view, SubsEventCallback eventCallback)
	{
		super(view);
		this.eventCallback = eventCallback;
	}

	@Override
	public void startPay(final Activity activity, SubscribeData.SubscribeItem subsItem)
	{
		app.util.log.LogUtils.logTrace("Subscription", "Start pay: product ID = " + subsItem.getSubscribeId());
		// The loading view stays until the result callback reports success or failure.
		view.showLoadingView();

		// Every status ends in onPurchaseSuccess or onPurchaseFailed. Only OK with a non-null purchase
		// uploads the purchase statistics.
		eventCallback.onBuyClick(activity, subsItem, null, result -> {
			app.util.log.LogUtils.logTrace("Subscription", "statusCode = " + result.getStatusCode() + "; purchase = " + result.getPurchase());
			StatusCode statusCode = result.getStatusCode();
			switch (statusCode)
			{
				case OK:
					Purchase purchase = result.getPurchase();
					if (purchase == null) {
						// OK without a purchase object is treated as a failure with the reason
						// "ok".
						view.onPurchaseFailed(statusCode.name().toLowerCase());
						return;
					}

					// Order type 2, with entrance and tab taken from the callback's scene and
					// style.
					StatisticsUploader.uploadWithPosition(activity, 2,
							eventCallback.getScene(), eventCallback.getStyle(),
							purchase.getSku(), purchase.getOrderId());

					StatisticsEvent.Builder builder =
							new StatisticsEvent.Builder(activity, "sub_success");
					builder.setMapId(purchase.getSku());
					builder.setEntrance("" + eventCallback.getScene());
					builder.setTabCategory("" + eventCallback.getStyle());
					builder.setPosition(purchase.getOrderId());
					builder.setRelatedObject(SubscribeManager.getOnlineAbTestId(activity));
					StatisticsUpload1560.upload(builder.build());

					Analytics.trackPurchase(purchase.getSku(), purchase.getOrderId());
				// OK has no break and falls through here, so a fresh purchase and an already-owned
				// item both mark the state done and report success.
				case ITEM_ALREADY_OWNED:
					// Writes the encoded flag into WuRenDaStore through
					// VipStatePresenter.setState.
					getStore().setState(true);
					EventManager.getInstance().post(new Flag(true));
					view.onPurchaseSuccess();
					break;
				case USER_CANCELED:
					// A cancel passes a null reason, while other failures pass the lowercase
					// status name.
					view.onPurchaseFailed(null);
					break;
				default:
					view.onPurchaseFailed(statusCode.name().toLowerCase());
					break;
			}
		});
	}

	public final WuRenDaSwitch getStore()
	{
		// Created on first use with the presenter's context. Because destroy clears it, the next
		// call creates a new one.
		if (vipStore == null)
		{
			vipStore = new VipStatePresenter(getContext2());
		}
		return vipStore;
	}

	@Override
	public void start()
	{
	}

	@Override
	public void destroy()
	{
		eventCallback = null;
		vipStore = null;
	}
}
