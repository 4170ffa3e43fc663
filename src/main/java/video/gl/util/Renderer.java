/*
 * Lifecycle callbacks for a renderer: create, resize, prepare and destroy.
 */
package video.gl.util;

public interface Renderer {
    void onCreate();

    void onSizeChanged(int width, int height);

    void prepare();

    void onDestroy();
}
