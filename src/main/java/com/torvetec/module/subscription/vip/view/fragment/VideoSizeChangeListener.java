/*
 * Sizes the style-6 fragment's video view once, the first time the player reports a usable video
 * size, so the view spans the container width at the video's aspect ratio. If the view has no
 * measured width yet, the work is handed to a VideoSizeLayoutListener on the content container,
 * which later calls resizeVideoView with that container's width. The fragment's videoSizeApplied
 * flag is the shared state that stops later size reports from resizing again.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import app.core.module.subscription.Ids;

public class VideoSizeChangeListener implements MediaPlayer.OnVideoSizeChangedListener {
    private final VipSubsStyle6Fragment fragment;

    public VideoSizeChangeListener(VipSubsStyle6Fragment fragment) {
        this.fragment = fragment;
    }

    // Scales the video view's height to the container width while keeping the video's aspect ratio.
    public final void resizeVideoView(int videoContainerWidth, int videoWidth, int videoHeight) {
        // Set before the resize so any later onVideoSizeChanged call returns at once.
        fragment.videoSizeApplied = true;
        final ViewGroup.LayoutParams layoutParams = fragment.videoView.getLayoutParams();
        // Multiplies before dividing to keep integer precision: a 1080 px container and a 1280x720
        // video give 1080 * 720 / 1280 = 607. videoWidth must be non-zero, which
        // onVideoSizeChanged checks.
        layoutParams.height = videoContainerWidth * videoHeight / videoWidth;
        fragment.videoView.setLayoutParams(layoutParams);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int videoWidth, int videoHeight) {
        // Zero or negative sizes would divide by zero or give a zero height, so they are ignored.
        if (fragment.videoSizeApplied || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        final int measuredWidth = fragment.videoView.getMeasuredWidth();
        // Zero width means the view has not been laid out yet.
        if (measuredWidth <= 0) {
            final View videoContainerLayout = VipSubsStyle6Fragment.rootViewOf(fragment).findViewById(Ids.subs_vip_style6_fragment_container_content);
            videoContainerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new VideoSizeLayoutListener(this, videoContainerLayout, videoWidth, videoHeight));
            return;
        }

        resizeVideoView(measuredWidth, videoWidth, videoHeight);
    }
}
