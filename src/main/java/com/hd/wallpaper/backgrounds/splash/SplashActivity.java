/*
 * Full-screen splash that plays a packaged video and then lets the presenter decide what follows.
 * The release() override builds the SurfaceView and MediaPlayer and registers this class as their
 * listener; surfaceCreated prepares the player asynchronously or resumes it, onPrepared starts
 * playback, onVideoSizeChanged scales the surface to cover the view, and onCompletion calls the
 * presenter. showSubscribePage tears down surface and player and runs from finishSplash and
 * onDestroy; a result for request 777 finishes the splash.
 */
package com.hd.wallpaper.backgrounds.splash;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;

import app.ui.navbar.NavigationBarHelper;
import app.util2.StatusBarUtils;
import app.util.log.LogUtils;
import app.splash.SplashView;
import app.splash.presenter.SplashPresenter;
import app.splash.presenter.SplashPresenterImpl;

import java.io.IOException;

/**
 * 闪屏Activity
 */
public class SplashActivity extends CommonActivity<SplashPresenter> implements SplashView,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {

    /**
     * These three are set in release() and nulled by showSubscribePage, so null means not built
     * yet or already torn down.
     */
    public SurfaceView surfaceView;
    public MediaPlayer mediaPlayer;
    public AssetFileDescriptor assetFileDescriptor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.getStatusBarHeight(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown repeats on destroy; if finishSplash already ran, both fields are null and
        // nothing more happens.
        showSubscribePage();
    }

    @Override
    public SplashPresenter getPresenter() {
        return new SplashPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void setNavigationBar(NavigationBarHelper helper) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onBackPressed() {
        // 闪屏期间屏蔽返回键
    }

    /**
     * 播放器初始化成功之后的回调方法
     *
     * @param mp 播放器
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();//播放器准备成功后启动播放。
    }

    /**
     * 播放完成的回调方法
     *
     * @param player 播放器
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        LogUtils.logTrace("SplashActivity", "播放结束");
        // When the video ends, control passes to the presenter.
        presenter.checkAndShowSubs();
    }

    //当视频解码的分辨率发生变化的时候回调
    //在视频播放之前至少调用一次
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The callback can arrive after showSubscribePage has nulled the surface.
        if (surfaceView == null) {
            return;
        }
        // 按较小的缩放比例放大，使视频铺满SurfaceView
        float widthRatio = width * 1.0f / surfaceView.getWidth();
        float heightRatio = height * 1.0f / surfaceView.getHeight();
        // Example: a 1080x1920 video on a 1080x2160 surface gives ratios 1.0 and about 0.889;
        // dividing by 0.889 yields 1215x2160, filling the height and overflowing the width.
        float minRatio = Math.min(widthRatio, heightRatio);
        int finalWidth = (int) Math.ceil(width / minRatio);
        int finalHeight = (int) Math.ceil(height / minRatio);
        ViewGroup.LayoutParams svParams = surfaceView.getLayoutParams();
        svParams.width = finalWidth;
        svParams.height = finalHeight;
        surfaceView.setLayoutParams(svParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 777 ends the splash whatever the result code.
            case 777:
                finishSplash();
                break;
        }
    }

    @Override
    public void release() {
        //视频播放
        try {
            surfaceView = findViewById(R.id.sv_splash);
            // Registering the holder callback lets surfaceCreated, not this method, prepare and
            // start playback.
            surfaceView.getHolder().addCallback(this);
            // The surface draws above the window with a translucent pixel format.
            surfaceView.setZOrderOnTop(true);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            assetFileDescriptor = getAssets().openFd("splash_video.mp4");
            mediaPlayer = new MediaPlayer();
            // Offset and length are passed because the descriptor from openFd points into the
            // packaged APK, not at a file holding only the video.
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);

        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.logError("SplashActivity", "读取Assets文件失败");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //播放器正常工作的情况下，播放。
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setDisplay(surfaceView.getHolder());
        // A position above zero means the player was prepared and later paused by
        // surfaceDestroyed, so it resumes instead of being prepared again.
        if (mediaPlayer.getCurrentPosition() > 0) {
            LogUtils.logTrace("SplashActivity", "重新播放");
            mediaPlayer.start();
        } else {
            LogUtils.logTrace("SplashActivity", "开始播放");
            mediaPlayer.prepareAsync();//一般用这个方法去初始化播放器，因为这样用户还可以继续在主线程做其他的事情。
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pausing keeps the position, which surfaceCreated checks to resume when the surface
        // returns.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            LogUtils.logTrace("SplashActivity", "暂停播放");
            mediaPlayer.pause();
        }
    }

    @Override
    public void showSubscribePage() {
        if (surfaceView != null) {
            ViewGroup parent = (ViewGroup) surfaceView.getParent();
            // This clears every child of the surface's parent, not just the surface.
            parent.removeAllViews();
            surfaceView.getHolder().removeCallback(this);
            surfaceView = null;
        }
        // The player is stopped, unhooked and released before the asset descriptor is closed, and
        // every field is nulled so a repeat call finds nothing to do.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            assetFileDescriptor = null;
            mediaPlayer = null;
        }
    }

    @Override
    public void finishSplash() {
        // The isFinishing check keeps a second call from tearing down and finishing twice.
        if (!isFinishing()) {
            showSubscribePage();
            finish();
        }
    }
}
