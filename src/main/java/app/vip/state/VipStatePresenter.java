/*
 * A component backed only by WuRenDaStore prefs, with no network or database. It combines the
 * stored flag with VipState to decide blocking, and forwards state changes, the skip window and
 * the subscription time to the store or to VipState.
 */
package app.vip.state;

import android.content.Context;

import app.component.BaseComponent;
import app.database.DatabaseWrapper;
import app.network.BaseNetworkApi;
import app.vip.store.WuRenDaStore;
import app.vip.store.WuRenDaSwitch;
import vip.VipState;

public class VipStatePresenter
		extends BaseComponent<WuRenDaStore, DatabaseWrapper, BaseNetworkApi>
		implements WuRenDaSwitch
{
	public VipStatePresenter(Context context)
	{
		super(context);
	}

	@Override
	public WuRenDaStore createPrefs()
	{
		return new WuRenDaStore(context);
	}

	@Override
	public BaseNetworkApi createNetwork()
	{
		return null;
	}

	@Override
	public DatabaseWrapper createDatabase()
	{
		return null;
	}

	public boolean isBlocked()
	{
		// Blocked when the store reports a matching flag or an open skip window, or when VipState
		// reports VIP.
		return prefs.isWuRenDaDone() || VipState.getInstance(context).isVip();
	}

	public void setDelay(long delay)
	{
		prefs.setSkipWindow(delay);
	}

	/**
	 * The stored flag (or an open skip window), as the purchase query keeps it.
	 */
	public boolean isVip()
	{
		return prefs.isWuRenDaDone();
	}

	public void setVip(boolean vip)
	{
		setState(vip);
	}

	public void saveSubsTime(long timeMillis)
	{
		VipState.getInstance(context).saveSubsTime(timeMillis);
	}

	@Override
	public void setState(boolean state)
	{
		prefs.setState(state);
	}
}
