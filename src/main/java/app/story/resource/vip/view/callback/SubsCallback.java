package app.story.resource.vip.view.callback;

/**
 * Taps on a paywall pager page: next, the last page's start, and the "not now" link.
 */
public interface SubsCallback {
    void onNext();

    void onFinish();

    void onNotStart();
}
