package app.mvp.presenter;

public interface Lifecycle2 {
    void start();

    // 销毁的时候进行调用
    void destroy();


}
