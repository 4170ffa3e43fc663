package app.ad.config;

import app.subscribe.custom.event.SubscribeEvent;
import app.subscribe.custom.style.CustomStyleRenderer;

/**
 * Passes emptyLimit through and gives no renderer.
 */
public class AdPolicy extends SubscribeEvent
{
	public AdPolicy(int emptyLimit)
	{
		super(emptyLimit);
	}

	@Override
	public CustomStyleRenderer createRenderer(int eventCode)
	{
		// Returns null for every event code.
		return null;
	}
}
