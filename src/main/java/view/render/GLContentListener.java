/*
 * Callbacks that a node tree uses to ask its renderer for a redraw or a new layout.
 */
package view.render;

public interface GLContentListener {
    void invalidateGLContent(boolean discard);

    void requestLayoutGLContent(boolean discard);
}
