/*
 * Enables a renderer on a size change and disables it on destroy, checking the enabled flag so
 * neither step runs twice in a row.
 */
package media.render.gl;

import video.gl.util.Preconditions;
import video.gl.util.Renderer;

public abstract class StatefulBuffer implements Renderer {

	public boolean enabled;

	@Override
	public void onDestroy() {
		Preconditions.checkState(isEnabled());
		enabled = false;
		onDisable();
	}

	@Override
	public void onSizeChanged(int width, int height) {
		Preconditions.checkState(!isEnabled());
		onEnable(width, height);
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public abstract void onEnable(int width, int height);
	
	public abstract void onDisable();
}
