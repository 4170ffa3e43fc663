/*
 * Replaces the base player's SurfaceView with a TextureView and drives the player from the
 * texture's lifecycle. When the texture becomes available it is wrapped in a Surface, handed to
 * the player, and playback resumes if play was requested. When it is destroyed, that Surface is
 * released and the player paused, while the request is kept.
 */
package com.torvetec.module.common.widget.videoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 基于TextureView实现的 TorveTecVideoView
 */
public class TorveTecTextureView extends TorveTecVideoView implements TextureView.SurfaceTextureListener {

    public TextureView mTextureView;

    public Surface mSurface;
    public TorveTecTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the superclass constructor through init, so no SurfaceView is created. This
     * TextureView becomes child 0, the view the base class's video size listener resizes.
     */
    @Override
    public void initSurfaceView() {
        mTextureView = new TextureView(getContext());

        mTextureView.setSurfaceTextureListener(this);

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(mTextureView, params);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        logState("onSurfaceTextureAvailable");
        mIsReady = true;
        mSurface = new Surface(surface);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
            if (mExternalState == STATE_START) {
                setMediaPlayerState(STATE_START);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        logState("onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        logState("onSurfaceTextureDestroyed");
        // mIsReady also gates the starts in onPrepared and onResume.
        mIsReady = false;
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        if (mMediaPlayer != null) {
            setMediaPlayerState(STATE_PAUSE);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        logState("onSurfaceTextureUpdated");
    }
}
