/*
 * Pay presenter that also owns an UnlockAdPresenter. showLoading shows the loading view and starts
 * an ad load. destroy releases and drops the loader after the parent's cleanup.
 */
package app.vip.subscribe;

import com.torvetec.module.subscription.vip.bean.SubsEventCallback;

import app.unlock.presenter.UnlockAdPresenter;
import app.vip.view.VipAdView;

public class SubscribeLoadingPresenter extends SubscribePayPresenter implements SubscribeView
{
	public UnlockAdPresenter loader;

	public SubscribeLoadingPresenter(VipAdView view, SubsEventCallback eventCallback, int scene, int style)
	{
		super(view, eventCallback);
		loader = new UnlockAdPresenter(getContext2(), view, scene, style, 1);
	}

	@Override
	public void destroy()
	{
		super.destroy();
		loader.release();
		// After destroy the loader is null, so showLoading must not follow destroy.
		loader = null;
	}

	@Override
	public void showLoading()
	{
		view.showLoadingView();
		loader.loadAd();
	}
}
