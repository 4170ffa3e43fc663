/*
 * Passes emptyLimit straight to SubscribeEvent and returns a null style renderer for every event
 * code.
 */
package app.ad.config;

import app.subscribe.model.callback.SubscribeEvent;
import app.subscribe.model.custom.CustomStyleRenderer;

public class AdPolicy extends SubscribeEvent
{
	public AdPolicy(int emptyLimit)
	{
		super(emptyLimit);
	}

	@Override
	public CustomStyleRenderer createStyleRenderer(int eventCode)
	{
		return null;
	}
}
