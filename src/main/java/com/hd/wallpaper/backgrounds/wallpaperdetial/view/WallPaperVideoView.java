/*
 * Shows a wallpaper video in a full-size SurfaceView and drives one player that every instance
 * shares through static fields. When the surface is created the view marks itself ready, builds
 * the player if needed, attaches the display and passes the stored url to setVideoUrl. That goes
 * through resetMediaPlayer, which picks a downloaded local file or a proxy url and starts async
 * preparation. Playback begins from the prepared or buffering callbacks through play, and a static
 * state code decides which stop, reset and start calls run. Errors retry through a reset up to
 * MAX_RETRY_COUNT, after which onPlayError is posted to the listener on the main thread.
 */
package com.hd.wallpaper.backgrounds.wallpaperdetial.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.WallpaperUrls;
import app.storage.VideoProxy;
import app.util.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 壁纸视频预览, 所有实例共用一个静态播放器
 */
public class WallPaperVideoView extends FrameLayout implements SurfaceHolder.Callback {
    public static final String LOG_TAG = "WallPaperVideoView";


    /**
     * 播放状态回调
     */
    public interface VideoPlayerListener {
        void onBufferingUpdate(int percent);

        void onPrepared();

        void onPlayError();

        void onRenderStart();
    }

    /**
     * Set by surfaceCreated only when no player exists yet, and cleared by destroy; startPlayer
     * and stopPlayer act on whichever instance it holds.
     */
    public static WallPaperVideoView sShowingInstance;//显示的实例
    /**
     * Holds either a platform MediaPlayer or an IjkMediaPlayer; each *Impl method checks for
     * MediaPlayer and otherwise casts to IMediaPlayer. Being static, one player serves every
     * instance until destroy releases it and sets this to null.
     */
    public static Object mMediaPlayer;
    /**
     * Callbacks reach this only through posts to the main thread, and destroy sets it to null
     * first, so posts still pending afterwards skip the call.
     */
    public VideoPlayerListener mListener;
    public String mVideoSrc;
    public boolean mIsLooping = false;
    /**
     * True once this view's surface exists or startPlayer has run, and false again after
     * stopPlayer. Resets, retries and auto-play from the player callbacks all require it.
     */
    public boolean mIsReady = false;
    /**
     * Used only by pause. It belongs to each instance, so it does not order calls made through
     * different instances on the shared player.
     */
    public Object mLock = new Object();
    //VideoView相关属性
    public SurfaceView mSurfaceView;
    /**
     * mCurHolder is set to null when the surface is destroyed, while mLastHolder keeps the last
     * holder so play and startPlayer can attach it to the player again.
     */
    public SurfaceHolder mCurHolder;
    public SurfaceHolder mLastHolder;
    //重试相关属性
    public int mCurRetryCount;
    public static final int MAX_RETRY_COUNT = 5;//最大重试次数5次

    /**
     * Static like the player, so the state one instance writes is the state every other instance
     * reads.
     */
    public static int mMediaPlayerState;
    /**
     * 每次使用时均处于这个状态
     */
    public static final int STATE_INITIAL = 0;
    /**
     * 准备中状态
     */
    public static final int STATE_PREPARING = 1;
    /**
     * 完成状态
     */
    public static final int STATE_PREPARED = 2;
    /**
     * 播放状态
     */
    public static final int STATE_START = 3;
    /**
     * 暂停状态
     */
    public static final int STATE_PAUSE = 4;
    /**
     * 出错状态
     */
    public static final int STATE_DESTROY = 5;

    /**
     * Each constructor ends in init, so the SurfaceView child exists however the view is created
     * or inflated.
     */
    public WallPaperVideoView(@NonNull Context context) {
        this(context, null);
    }

    public WallPaperVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WallPaperVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WallPaperVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * The surface fills this layout and registers this view as its callback, so the surface
     * lifecycle is what starts and stops playback.
     */
    private void initSurfaceView() {
        //初始化SurfaceView
        mSurfaceView = new SurfaceView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView(mSurfaceView, params);
        mSurfaceView.setVisibility(VISIBLE);

        //设置SurfaceView回调
        mSurfaceView.getHolder().addCallback(this);
    }

    /**
     * Re-registers every listener on each call, even when the player already exists. The lambdas
     * capture the calling instance, so callbacks from then on read that instance's listener, url
     * and ready flag.
     */
    private synchronized void initMediaPlayer() {
        createijkplayer();
    }

    /**
     * Builds a platform MediaPlayer with the music stream type. Its listeners follow the same
     * pattern as the Ijk ones, except that buffering starts playback only at exactly 100 percent
     * and only some error codes are retried.
     */
    private void createMediaplayer() {
        if (mMediaPlayer == null) {
            logState("initMediaplayer");
            mMediaPlayer = new MediaPlayer();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((MediaPlayer) mMediaPlayer).setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build());

                } else {
                    ((MediaPlayer) mMediaPlayer).setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
            }
            ((MediaPlayer) mMediaPlayer).setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayerState = STATE_INITIAL;
        }
        //加载时
        ((MediaPlayer) mMediaPlayer).setOnBufferingUpdateListener((mp, percent) -> {
            //如果视频文件存在
            if (isVideoDownloaded()) {
                return;
            }
            //实时加载后进入
            Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
                if (mListener != null) {
                    mListener.onBufferingUpdate(percent);
                }
                if (percent == 100) {
                    if (mIsReady) {
                        logState("initMediaplayer:listener=" + mListener);
                        if (mMediaPlayerState == STATE_PREPARING) {
                            mMediaPlayerState = STATE_PREPARED;
                        }
                        play();
                        mMediaPlayerState = STATE_START;
                    }
                } else {
                    mMediaPlayerState = STATE_PREPARING;
                }
            });
        });

        ((MediaPlayer) mMediaPlayer).setOnPreparedListener((mp) -> {
            if (mMediaPlayerState == STATE_PREPARED ||
                    mMediaPlayerState == STATE_PREPARING) {
                logState("onPrepared and play");
                mMediaPlayerState = STATE_PREPARED;
                if (mIsReady) {
                    play();
                    Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
                        if (mListener != null)
                            mListener.onPrepared();
                    });
                }
            } else {
                logState("onPrepared and reset next");
                mMediaPlayerState = STATE_PREPARED;
            }
        });
        ((MediaPlayer) mMediaPlayer).setOnInfoListener((mp, what, extra) -> {
            LogUtils.logTrace(LOG_TAG, "what=" + what);
            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                if (mMediaPlayerState == STATE_PREPARING ||
                        mMediaPlayerState == STATE_START) {
                    Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
                        if (mListener != null) {
                            mListener.onRenderStart();
                        }
                    });
                }
            }
            return false;
        });
        ((MediaPlayer) mMediaPlayer).setOnErrorListener((mp, what, extra) -> {
            LogUtils.logError(LOG_TAG, "onError(): \u02dbwhat = " + what + "; extra = " + extra);
            logState("onError");
            //未知错误、-38 或 extra 为 -19 时重试
            if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN ||
                    what == -38 ||
                    extra == 0xffffffed) {
                // Once the counter has reached the limit, the error is reported once and swallowed
                // by returning true, with no further reset.
                if (mCurRetryCount == MAX_RETRY_COUNT) {
                    Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
                        if (mListener != null) {
                            mListener.onPlayError();
                        }
                    });
                    return true;
                }
                if (mIsReady) {
                    mCurRetryCount++;
                    this.resetMediaPlayer();
                    return true;
                }
            }
            return false;
        });
        ((MediaPlayer) mMediaPlayer).setOnVideoSizeChangedListener((mp, width, height) -> {
            centerVideo(width, height);
        });
    }

    private void createijkplayer() {
        if (mMediaPlayer == null) {
            logState("initijkMediaplayer");
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayerState = STATE_INITIAL;
        }

        //加载时
        ((IjkMediaPlayer) mMediaPlayer).setOnBufferingUpdateListener((mp, percent) -> {
            //如果视频文件存在
            if (isVideoDownloaded()) {
                return;
            }
            //实时加载后进入
            Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
                if (mListener != null) {
                    mListener.onBufferingUpdate(percent);
                }
                // Above 90 percent counts as enough to play. For example, 91 starts playback and
                // moves to STATE_START, while 90 marks the state preparing. A paused state is
                // excluded so buffering never overrides a user pause.
                if (percent > 90) {
                    if (mIsReady && mMediaPlayerState != STATE_PAUSE) {
                        logState("initMediaplayer:listener=" + mListener);
                        if (mMediaPlayerState == STATE_PREPARING) {
                            mMediaPlayerState = STATE_PREPARED;
                        }
                        play();
                        mMediaPlayerState = STATE_START;
                    }
                } else {
                    if (mIsReady) {
                        mMediaPlayerState = STATE_PREPARING;
                    }
                }
            });
        });

        ((IjkMediaPlayer) mMediaPlayer).setOnPreparedListener((mp) -> {
            // Plays only if a reset left the state preparing or prepared. In any other state, for
            // example INITIAL after stop, it only records STATE_PREPARED so that a later play call
            // can start the stream.
            if (mMediaPlayerState == STATE_PREPARED ||
                    mMediaPlayerState == STATE_PREPARING) {
                logState("onPrepared and play");
                mMediaPlayerState = STATE_PREPARED;
                if (mIsReady) {
                    play();
                    Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
                        if (mListener != null)
                            mListener.onPrepared();
                    });
                }
            } else {
                logState("onPrepared and reset next");
                mMediaPlayerState = STATE_PREPARED;
            }
        });
        ((IjkMediaPlayer) mMediaPlayer).setOnInfoListener((mp, what, extra) -> {
            LogUtils.logTrace(LOG_TAG, "what=" + what);
            // Both the start of rendering and the end of a buffering stall report onRenderStart,
            // and only while preparing or started, so a paused or stopped view is not told it is
            // rendering.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (mMediaPlayerState == STATE_PREPARING ||
                            mMediaPlayerState == STATE_START) {
                        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
                            if (mListener != null) {
                                mListener.onRenderStart();
                            }
                        });
                    }
                    break;
            }
            return false;
        });
        ((IjkMediaPlayer) mMediaPlayer).setOnErrorListener((mp, what, extra) -> {
            LogUtils.logError(LOG_TAG, "onError(): \u02dbwhat = " + what + "; extra = " + extra);
            //播放出错
            logState("onError");
            // Unlike the platform player path, every Ijk error goes through the retry logic,
            // whatever its codes.
            if (mCurRetryCount == MAX_RETRY_COUNT) {
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
                    if (mListener != null) {
                        mListener.onPlayError();
                    }
                });
                return true;
            }
            if (mIsReady) {
                mCurRetryCount++;
                // resetMediaPlayer sets the counter to 0 when it succeeds, so the saved value
                // restores it. For example, a count of 2 becomes 3, the reset sets it to 0, and
                // max(0, 3) brings it back to 3. After five such errors the next one reports
                // onPlayError.
                int retryCount = mCurRetryCount;
                this.resetMediaPlayer();
                mCurRetryCount = Math.max(mCurRetryCount, retryCount);
                return true;
            }
            return false;
        });
        ((IjkMediaPlayer) mMediaPlayer).setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            centerVideo(width, height);
        });
    }

    /**
     * Divides both sizes by the smaller of the two ratios, so the surface covers the view in both
     * directions and the centered overflow is cropped. For example, a 1920x1080 video in a
     * 1080x1920 view gives k1 about 1.78 and k2 0.5625, so k is 0.5625 and the surface becomes
     * 3414x1920.
     */
    public void centerVideo(int mVideoWidth, int mVideoHeight) {
        //按比例缩放SurfaceView以铺满控件
        float k1 = mVideoWidth / (float) this.getWidth();
        float k2 = mVideoHeight / (float) this.getHeight();
        float k = Math.min(k1, k2);
        int mScaleWidth = (int) Math.ceil(mVideoWidth / k);
        int mScaleHeight = (int) Math.ceil(mVideoHeight / k);
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) lp;
        lp2.width = mScaleWidth;
        lp2.height = mScaleHeight;
        mSurfaceView.setLayoutParams(lp2);
    }

    /**
     * Only the superclass runs here; the player is torn down by destroy or by the surface
     * callbacks.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void init() {
        initSurfaceView();
    }

    /**
     * Clears static state, so it ends playback for every instance. An exception from stop is
     * ignored, but the finally block still resets and releases the player and returns the state to
     * INITIAL, so the next surfaceCreated builds a new player.
     */
    public void destroy() {
        LogUtils.logError(LOG_TAG, "destroy");
        this.mListener = null;
        try {
            if (mMediaPlayerState == STATE_START ||
                    mMediaPlayerState == STATE_PAUSE) {
                stopImpl();
            }
        } catch (Exception e) {
        } finally {
            resetImpl();
            releaseImpl();
            mMediaPlayer = null;
            sShowingInstance = null;
            mCurHolder = null;
            mLastHolder = null;
            mMediaPlayerState = STATE_INITIAL;
        }
    }

    private void logState(String level) {
        LogUtils.logTrace(LOG_TAG, level + "(): mMediaPlayerState = " + mMediaPlayerState);
    }

    public void setVideoUrl(String url) {
        logState("setVideoUrl##" + "url=" + url);
        // An empty url only clears the source. The player is not stopped, so any current video
        // keeps playing until the next reset or stop.
        if (TextUtils.isEmpty(url)) {
            mVideoSrc = null;
            return;
        }
        if (mVideoSrc instanceof String &&
                !TextUtils.isEmpty(mVideoSrc)) {
            logState("setVideoUrl##" + "lastUrl=" + mVideoSrc);
        }
        // With no earlier source the url is always stored. With an earlier source the url is
        // always stored but reset only while mIsReady, so a new url given before the surface is
        // ready is played once it is. The same url while ready still resets and restarts from the beginning.
        if (mVideoSrc == null) {
            //如果第一次就调用这个方法,则要执行一次stop/restart状态
            this.mVideoSrc = url;
            if (mIsReady) {
                this.resetMediaPlayer();
            }
        } else {
            //如果不等于就赋值
            if (!mVideoSrc.equals(url)) {
                mVideoSrc = url;
            }
            if (mIsReady) {
                this.resetMediaPlayer();
            }
        }
    }


    public void setLooping(boolean isLooping) {
        this.mIsLooping = isLooping;
    }

    /**
     * 暂停
     */
    public void pause() {
        // Only a started player moves to paused. The retry counter is cleared in every case, so
        // errors after a pause start counting from zero.
        synchronized (mLock) {
            if (mMediaPlayerState == STATE_START) {
                mMediaPlayerState = STATE_PAUSE;
                pauseImpl();
            }
            mCurRetryCount = 0;
        }
    }

    /**
     * 重新开始
     * 开始播放
     */
    private void play() {
        // From paused or prepared it attaches the last holder again, applies looping and starts.
        // While already started it only repeats onRenderStart. In INITIAL, PREPARING and DESTROY
        // it does nothing, and the prepared or buffering callbacks call it again later.
        logState("play");
        if (mVideoSrc == null) {
            // 没有设置url时 不处理
            return;
        }
        if (mMediaPlayerState == STATE_PAUSE ||
                mMediaPlayerState == STATE_PREPARED) {
            surfaceCreateImpl(mLastHolder);
            setLoopingImpl(mIsLooping);
            startImpl();
            //回调开始
            mMediaPlayerState = STATE_START;
        } else if (mMediaPlayerState == STATE_START) {
            //播放时—》播放
            Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
                if (mListener != null) {
                    mListener.onRenderStart();
                }
            });
        }
    }

    /**
     * 如果SurfaceView被重新创建 需要重新其赋值
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is ignored before any field changes.
        logState("surfaceCreated" + this);
        if (holder == null) {
            return;
        }
        mCurHolder = holder;
        mLastHolder = holder;
        LogUtils.logTrace(LOG_TAG, "更新Holder");
        // The first branch runs when no player exists and makes this the showing instance. The
        // second runs when this instance already owned the player and its surface was rebuilt. A
        // different instance whose surface appears while the player exists matches neither branch
        // and stays not ready.
        if (mMediaPlayer == null) {
            //第一次
            sShowingInstance = this;
            mIsReady = true;
            initMediaPlayer();
            surfaceCreateImpl(mCurHolder);
            setVideoUrl(mVideoSrc);
        } else if (sShowingInstance == this) {
            //是同一个, 之前有创建
            mIsReady = true;
            initMediaPlayer();
            surfaceCreateImpl(mLastHolder);
            setVideoUrl(mVideoSrc);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        logState("surfaceChanged");
    }

    @Override
    @SuppressLint("CheckResult")
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only a ready view stops the player. stop returns the state to INITIAL, and onPlayError
        // is then sent to tell the listener that playback ended. stopPlayer calls this with a null
        // holder.
        logState("surfaceDestroyed" + this);
        if (mIsReady) {
            mCurHolder = null;
            stop();
            Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
                        if (mListener != null) {
                            //结束播放
                            mListener.onPlayError();
                        }
                    }
            );
        }
    }

    /**
     * 暂停
     */
    private void pauseImpl() {
        // Every *Impl method does nothing when the player is null, so calls made after destroy are
        // no-ops.
        if (mMediaPlayer != null) {
            if (mMediaPlayer instanceof MediaPlayer)
                ((MediaPlayer) mMediaPlayer).pause();
            else
                ((IMediaPlayer) mMediaPlayer).pause();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Stops the player only while it is started or paused and resets it only when it has left
        // INITIAL. If either call throws, the exception is logged and the state and counter keep
        // their old values.
        logState("stop");
        try {
            if (mMediaPlayerState == STATE_START ||
                    mMediaPlayerState == STATE_PAUSE) {
                stopImpl();
            }
            if (mMediaPlayerState != STATE_INITIAL) {
                resetImpl();
            }
            mMediaPlayerState = STATE_INITIAL;
            mCurRetryCount = 0;
        } catch (Exception e) {
            logState(e.getMessage());
        }
    }

    /**
     * 停止播放器
     */
    private void stopImpl() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer instanceof MediaPlayer)
                ((MediaPlayer) mMediaPlayer).stop();
            else
                ((IMediaPlayer) mMediaPlayer).stop();
        }
    }

    /**
     * 准备
     */
    private void prepardAsyncImpl() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer instanceof MediaPlayer)
                ((MediaPlayer) mMediaPlayer).prepareAsync();
            else
                ((IMediaPlayer) mMediaPlayer).prepareAsync();
        }
    }

    /**
     * Performs the sequence stop if playing, reset if used, set the source, then prepareAsync, and
     * marks the state PREPARING. With no url, the player is only stopped and reset.
     */
    private void resetMediaPlayer() {
        logState("resetMediaPlayer");
        try {
            if (mMediaPlayerState == STATE_START ||
                    mMediaPlayerState == STATE_PAUSE) {
                stopImpl();
            }
            if (mMediaPlayerState != STATE_INITIAL)
                resetImpl();
            if (mVideoSrc != null) {
                boolean isfileexsit = isVideoDownloaded();
                // A downloaded file is opened by its local path as a file Uri. Otherwise the
                // string url from VideoProxy is given to the player.
                if (isfileexsit) {
                    Uri uri = Uri.fromFile(new File(WallpaperUrls.getLocalPathForUrl(mVideoSrc)));
                    setDataSourceImpl(uri);
                } else {
                    setDataSourceImpl(VideoProxy.getInstance(getContext()).getProxyUrl(mVideoSrc));
                }
                prepardAsyncImpl();
                mMediaPlayerState = STATE_PREPARING;
            }
            // A successful reset clears the counter; the error listener keeps its own count across
            // the reset, so MAX_RETRY_COUNT limits both failing resets and repeated playback errors.
            mCurRetryCount = 0;
        } catch (Exception e) {
            //发生异常
            LogUtils.logError(LOG_TAG, "e = " + e.getMessage());
            // Each failure sets the state to DESTROY and calls this method again. DESTROY skips
            // stop but still forces a reset. Starting from 0, failures raise the count to 5 and
            // the sixth failure reports onPlayError, so the recursion is bounded. When the view is
            // not ready, a failure is only logged.
            if (mCurRetryCount == MAX_RETRY_COUNT) {
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
                    if (mListener != null) {
                        mListener.onPlayError();
                    }
                });
                return;
            }
            if (mIsReady) {
                mCurRetryCount++;
                mMediaPlayerState = STATE_DESTROY;
                this.resetMediaPlayer();
            }
        }
    }

    /**
     * 单独进行设置DataSource
     */
    private void setDataSourceImpl(String dataSource) throws IOException {
        // The String overload takes the proxy url and the Uri overload takes the local file, which
        // needs the view's context.
        if (mMediaPlayer != null) {
            if (mMediaPlayer instanceof MediaPlayer)
                ((MediaPlayer) mMediaPlayer).setDataSource(dataSource);
            else
                ((IMediaPlayer) mMediaPlayer).setDataSource(dataSource);
        }
    }

    private void setDataSourceImpl(Uri uri) throws IOException {
        if (mMediaPlayer != null) {
            if (mMediaPlayer instanceof MediaPlayer)
                ((MediaPlayer) mMediaPlayer).setDataSource(getContext(), uri);
            else
                ((IMediaPlayer) mMediaPlayer).setDataSource(getContext(), uri);
        }
    }

    private void setLoopingImpl(boolean isLooping) {
        if (mMediaPlayer != null) {
            if (mMediaPlayer instanceof MediaPlayer)
                ((MediaPlayer) mMediaPlayer).setLooping(isLooping);
            else
                ((IMediaPlayer) mMediaPlayer).setLooping(isLooping);
        }
    }

    /**
     * 开始
     */
    private void startImpl() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer instanceof MediaPlayer)
                ((MediaPlayer) mMediaPlayer).start();
            else
                ((IMediaPlayer) mMediaPlayer).start();
        }
    }

    private void resetImpl() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer instanceof MediaPlayer)
                ((MediaPlayer) mMediaPlayer).reset();
            else
                ((IMediaPlayer) mMediaPlayer).reset();
        }
    }

    private void releaseImpl() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer instanceof MediaPlayer)
                ((MediaPlayer) mMediaPlayer).release();
            else
                ((IMediaPlayer) mMediaPlayer).release();
        }
    }

    /**
     * Expects the player to exist, which holds because every caller runs after initMediaPlayer. On
     * the Ijk player the display is cleared first and then set again to the given holder.
     */
    private void surfaceCreateImpl(SurfaceHolder holder) {
        if (holder != null) {
            LogUtils.logTrace(LOG_TAG, "设置Holder:" + holder);
            if (mMediaPlayer instanceof MediaPlayer) {
                //设置播放视图
                ((MediaPlayer) mMediaPlayer).setDisplay(holder);
            } else {
                ((IMediaPlayer) mMediaPlayer).setDisplay(null);
                ((IMediaPlayer) mMediaPlayer).setDisplay(holder);
            }

        }
    }

    public void setListener(VideoPlayerListener listener) {
        this.mListener = listener;
    }

    /**
     * Before Android 10, without WRITE_EXTERNAL_STORAGE this is always false and the video is
     * streamed even if the file exists.
     */
    private boolean isVideoDownloaded() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) && WallpaperUrls.isFileDownloaded(getContext(), mVideoSrc);
    }

    /**
     * Does nothing when no instance is showing. The url is stored before setVideoUrl is called, so
     * that call sees the same url and, because the view is now ready, still resets and prepares it
     * from the beginning.
     */
    public static void startPlayer(String wallpaper_url) {
        LogUtils.logTrace(LOG_TAG, "startPlayer");
        if (sShowingInstance != null) {
            WallPaperVideoView instance = sShowingInstance;
            instance.mIsReady = true;
            instance.mVideoSrc = wallpaper_url;
            instance.initMediaPlayer();
            instance.surfaceCreateImpl(sShowingInstance.mLastHolder);
            instance.setVideoUrl(sShowingInstance.mVideoSrc);
        }

    }

    public static void stopPlayer() {
        LogUtils.logTrace(LOG_TAG, "stopPlayer");
        if (sShowingInstance != null) {
            // surfaceDestroyed runs while the view is still ready so that its stop takes effect.
            // Clearing the flag afterwards keeps later buffering, prepared and error callbacks
            // from restarting or retrying playback.
            sShowingInstance.surfaceDestroyed(null);
            sShowingInstance.mIsReady = false;
        }
    }

}
