/*
 * Marks types that can be torn down through a single destroy call.
 */
package app.component;

/** Destroyable,能够被销毁 */
public interface Destroyable {
    void destroy();
}
