/*
 * Plays a single video source through a MediaPlayer drawn on a centered child surface resized to
 * the video's aspect ratio. Two states are kept apart: mExternalState holds what play and pause
 * requested, and mMediaPlayerState holds what the player has reached. Every start, pause and
 * prepare call goes through setMediaPlayerState, so each is made only from a fitting state. play
 * starts a prepared or paused player at once; otherwise onPrepared, surface creation or onResume
 * start it later, and only while a surface exists and a start is still requested.
 */
package com.torvetec.module.common.widget.videoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import app.util.log.LogUtils;

import java.io.IOException;

/**
 * 基于SurfaceView和MediaPlayer实现的 VideoView
 */
public class TorveTecVideoView extends FrameLayout implements SurfaceHolder.Callback {

    public static final String LOG_TAG = "TorveTec_VideoView";

    public static final int STATE_INITIAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_START = 3;
    public static final int STATE_PAUSE = 4;

    public SurfaceView mSurfaceView;
    public MediaPlayer mMediaPlayer;

    public Uri mVideoUri;
    /**
     * The caller's request, left unchanged by surface loss and onStop, so playback can resume
     * later.
     */
    public int mExternalState = STATE_INITIAL;
    /**
     * Last state reached through setMediaPlayerState; resetMediaPlayer and releasePlayer set it
     * back to INITIAL.
     */
    public int mMediaPlayerState = STATE_INITIAL;

    /**
     * True between surface creation and destruction.
     */
    public boolean mIsReady = false;

    /**
     * Kept so resetMediaPlayer can reapply it, since reset clears looping.
     */
    public boolean mIsLooping = false;

    public TorveTecVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TorveTecVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21.
     */
    @TargetApi(value = 21)
    public TorveTecVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Builds the surface before the player; subclasses override initSurfaceView, which therefore
     * runs during construction.
     */
    public void init() {
        initSurfaceView();
        initMediaPlayer();
    }

    public void initSurfaceView() {
        mSurfaceView = new SurfaceView(getContext());

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(mSurfaceView, params);

        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(this);
    }

    private void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        // Both branches route audio to the music stream; AudioAttributes exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build());
        } else {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mMediaPlayer.setOnPreparedListener(mp -> {
            logState("onPrepared");
            // PREPARED has no case in setMediaPlayerState, so it is stored through the default
            // branch.
            setMediaPlayerState(STATE_PREPARED);
            // Start now only if play() was requested while preparing and the surface is ready.
            if (mIsReady && mExternalState == STATE_START) {
                setMediaPlayerState(STATE_START);
            }
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtils.logError(LOG_TAG, "onError(): what = " + what + "; extra = " + extra);
            logState("onError");
            // Returning false leaves the error unhandled, so MediaPlayer goes on to call its
            // completion listener, which this class never sets.
            return false;
        });
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            // Zero sizes, reported while the size is unknown, are ignored.
            if (width > 0 && height > 0) {
                // The first child is the video surface: this view's SurfaceView, or a subclass's own.
                View surface = getChildAt(0);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surface.getLayoutParams();

                // Fits the longer video side to at least the view's matching side and scales the
                // other to keep the ratio, e.g. 1280x720 in a 1080x1920 view gives 1280 by 720,
                // and 720x1280 gives 1080 by 1920; integer division truncates.
                if (width > height) {
                    params.width = Math.max(getWidth(), width);
                    params.height = params.width * height / width;
                }
                else {
                    params.height = Math.max(getHeight(), height);
                    params.width = params.height * width / height;
                }
                surface.setLayoutParams(params);
            }
        });

        if (mVideoUri != null) {
            try {
                mMediaPlayer.setDataSource(getContext(), mVideoUri);
            } catch (IOException e) {
                LogUtils.logTrace(LOG_TAG, "e = " + e);
                mVideoUri = null;
            }
        }
    }

    /**
     * Restarts only when a start was requested and a surface exists; otherwise it just logs.
     */
    public void onResume() {
        logState("onResume");
        if (mIsReady && mExternalState == STATE_START) {
            setMediaPlayerState(STATE_START);
        }
    }

    /**
     * Records the request first, so onPrepared or surface creation can finish it if the player is
     * not ready yet.
     */
    public void play() {
        mExternalState = STATE_START;
        innerPlay();
    }

    private void innerPlay() {
        logState("innerPlay");
        setMediaPlayerState(STATE_START);
    }

    public void pause() {
        mExternalState = STATE_PAUSE;
        logState("pause");
        setMediaPlayerState(STATE_PAUSE);
    }

    public void onPause() {
        logState("onPause");
    }

    /**
     * Pauses the player but keeps mExternalState, so a later onResume restarts playback.
     */
    public void onStop() {
        logState("onStop");
        setMediaPlayerState(STATE_PAUSE);
    }

    /**
     * After release mMediaPlayer is null, which the surface callbacks and
     * setOnVideoSizeChangedListener check for.
     */
    public void onDestroy() {
        logState("onDestroy");
        releasePlayer();
    }

    private boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public void setLooping(boolean value) {
        mIsLooping = value;
        mMediaPlayer.setLooping(value);
    }

    /**
     * Each overload sets mVideoUri, loads it and then asks for START. The player is prepared even
     * without play, but onPrepared starts it only if play was requested, e.g. a fresh view given a
     * URI stays in PREPARED until play is called.
     */
    public void setVideoSource(@RawRes int rawResId) {
        logState("setVideoSource");
        mVideoUri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + rawResId);
        setVideoSource();
        innerPlay();
    }

    public void setVideoSource(Uri videoUri) {
        logState("setVideoSource");
        mVideoUri = videoUri;
        setVideoSource();
        innerPlay();
    }

    public void setVideoSource(String videoPath) {
        logState("setVideoSource");
        mVideoUri = Uri.parse(videoPath);
        setVideoSource();
        innerPlay();
    }

    /**
     * 设置视频源
     */
    private void setVideoSource() {
        // A player past INITIAL is reset, which loads the new mVideoUri, and is prepared again at
        // once only if a start was requested. A player still in INITIAL just takes the data
        // source; a failed load clears mVideoUri, so the following START does not prepare.
        if (mMediaPlayerState != STATE_INITIAL) {
            setMediaPlayerState(STATE_INITIAL);
            if (mExternalState == STATE_START) {
                setMediaPlayerState(STATE_START);
            }
        }
        else {
            try {
                mMediaPlayer.setDataSource(getContext(), mVideoUri);
            } catch (IOException e) {
                LogUtils.logError(LOG_TAG, "e = " + e);
                mVideoUri = null;
            }
        }
    }

    /**
     * MediaPlayer keeps a single size listener, so this replaces the built-in one that resizes the
     * surface; after onDestroy it does nothing.
     */
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnVideoSizeChangedListener(listener);
        }
    }

    /**
     * Attaches the display first and then honours a pending play request.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        logState("surfaceCreated");
        mIsReady = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
            if (mExternalState == STATE_START) {
                setMediaPlayerState(STATE_START);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        logState("surfaceChanged");
    }

    /**
     * Pauses without touching mExternalState, so the next surface creation restarts a requested
     * play.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        logState("surfaceDestroyed");
        mIsReady = false;
        if (mMediaPlayer != null) {
            setMediaPlayerState(STATE_PAUSE);
        }
    }

    /**
     * Moves the player toward the requested state using only calls valid in its current state.
     * START from INITIAL prepares asynchronously and stays PREPARING until onPrepared. PAUSE is
     * recorded once the player is prepared, but pause() is called only while started; unknown states are stored
     * as given.
     */
    public void setMediaPlayerState(int state) {
        LogUtils.logTrace(LOG_TAG, "Start setMediaPlayerState(): state = " + state + "; mCurrentState = " + mMediaPlayerState);

        // Defaults to the current state, so a request with no valid move changes nothing.
        int resultState = mMediaPlayerState;

        switch (state) {
            case STATE_INITIAL:
                if (mMediaPlayerState != STATE_INITIAL) {
                    resetMediaPlayer();
                }
                resultState = STATE_INITIAL;
                break;
            case STATE_PREPARING:
                // PREPARED keeps its state; START, PAUSE and any other state fall to the default
                // branch, which resets and prepares again.
                switch (mMediaPlayerState) {
                    case STATE_INITIAL:
                        mMediaPlayer.prepareAsync();
                        resultState = STATE_PREPARING;
                        break;
                    case STATE_PREPARING:
                        break;
                    case STATE_PREPARED:
                        break;
                    default:
                        resetMediaPlayer();
                        mMediaPlayer.prepareAsync();
                        resultState = STATE_PREPARING;
                        break;
                }
                break;
            case STATE_START:
                switch (mMediaPlayerState) {
                    case STATE_INITIAL:
                        // Without a source there is nothing to prepare, and the state stays
                        // INITIAL.
                        if (mVideoUri != null) {
                            mMediaPlayer.prepareAsync();
                            resultState = STATE_PREPARING;
                        }
                        break;
                    case STATE_PREPARING:
                        // The start waits for onPrepared, which starts the player if the request
                        // and surface are still there.
                        resultState = STATE_PREPARING;
                        break;
                    case STATE_PREPARED:
                        resultState = STATE_START;
                        mMediaPlayer.start();
                        break;
                    case STATE_START:
                        resultState = STATE_START;
                        break;
                    case STATE_PAUSE:
                        resultState = STATE_START;
                        mMediaPlayer.start();
                        break;
                    default:
                        resultState = STATE_START;
                        break;
                }
                break;
            case STATE_PAUSE:
                switch (mMediaPlayerState) {
                    case STATE_INITIAL:
                        break;
                    case STATE_PREPARING:
                        break;
                    // Recorded as PAUSE without a call; a later START then calls start(), which
                    // MediaPlayer accepts from the Prepared state as well as Paused.
                    case STATE_PREPARED:
                        break;
                    case STATE_PAUSE:
                        break;
                    case STATE_START:
                        mMediaPlayer.pause();
                        break;
                    default:
                        break;
                }
                // An unprepared player keeps its state, so a later START does not call start().
                if (mMediaPlayerState != STATE_INITIAL && mMediaPlayerState != STATE_PREPARING) {
                    resultState = STATE_PAUSE;
                }
                break;
            default:
                resultState = state;
                break;
        }

        mMediaPlayerState = resultState;
        LogUtils.logTrace(LOG_TAG, "End setMediaPlayerState(): state = " + state + "; resultState = " + resultState);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mMediaPlayerState = STATE_INITIAL;
        }
    }

    /**
     * Returns the player to INITIAL with looping and the current source reapplied, since reset
     * clears both; a load failure clears mVideoUri, so later STARTs do not prepare.
     */
    private void resetMediaPlayer() {
        mMediaPlayer.reset();
        mMediaPlayer.setLooping(mIsLooping);
        if (mVideoUri != null) {
            try {
                mMediaPlayer.setDataSource(getContext(), mVideoUri);
            } catch (IOException e) {
                LogUtils.logError(LOG_TAG, "e = " + e);
                mVideoUri = null;
            }
        }
        mMediaPlayerState = STATE_INITIAL;
    }

    /**
     * Traces both states after the step name, e.g. "onResume(): mExternalState = 3;
     * mMediaPlayerState = 2".
     */
    public void logState(String message) {
        LogUtils.logTrace(LOG_TAG, message + "(): mExternalState = " + mExternalState + "; mMediaPlayerState = " + mMediaPlayerState);
    }
}
