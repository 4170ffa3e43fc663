/*
 * Waits for a view to get a positive measured width, then unregisters itself and passes that width
 * and the stored video size to VideoSizeChangeListener.resizeVideoView.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

public class VideoSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final VideoSizeChangeListener listener;
    private final View view;
    private final int videoWidth;
    private final int videoHeight;

    public VideoSizeLayoutListener(VideoSizeChangeListener listener, View view, int videoWidth, int videoHeight) {
        this.listener = listener;
        this.view = view;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void onGlobalLayout() {
        final int measuredWidth = view.getMeasuredWidth();
        // Passes that still report zero width leave the listener registered for the next pass.
        if (measuredWidth <= 0) {
            return;
        }
        // Removed before resizing so the layout pass that setLayoutParams triggers does not resize
        // again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener.resizeVideoView(measuredWidth, videoWidth, videoHeight);
    }
}
