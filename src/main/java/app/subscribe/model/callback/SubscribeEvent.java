package app.subscribe.model.callback;

import app.subscribe.model.custom.CustomStyleRenderer;

/**
 * The client's side of one subscribe request: the scene (entrance) that opens the page, an
 * optional sub-scene, and the renderer for a custom page style.
 */
public abstract class SubscribeEvent {
    public final int scene;
    public String subScene;

    public SubscribeEvent(int scene) {
        this.scene = scene;
    }

    public SubscribeEvent(int scene, String subScene) {
        this.scene = scene;
        this.subScene = subScene;
    }

    /**
     * The renderer for this custom style id, or null when the client has none, so the SDK's own
     * page is shown.
     */
    public abstract CustomStyleRenderer createStyleRenderer(int styleId);

    public int getScene() {
        return scene;
    }

    public String getSubScene() {
        return subScene;
    }
}
