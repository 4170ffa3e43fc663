/*
 * Two presenter lifecycle hooks, start and destroy, for implementers to fill.
 */
package app.mvp.presenter;

public interface PresenterLifecycle {
    void start();

    // 销毁的时候进行调用
    void destroy();


}
