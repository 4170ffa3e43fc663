/*
 * Plays a chosen video as an Android live wallpaper, drawing it with OpenGL ES 2.0 into the
 * wallpaper's own surface. The static helpers store the video URI through LiveWallpaperModel, then
 * either open the system live-wallpaper screen or broadcast a change to running engines. Each
 * engine pairs a GLSurfaceView bound to its SurfaceHolder with a renderer that owns an
 * IjkMediaPlayer and a ScaleVideoProgram. Player work is queued onto the GL thread with
 * queueEvent, and the player and program only exist after onSurfaceCreated.
 */
package com.torvetec.module.common.livewallpaper;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import app.StringResources;
import app.livewallpaper.LiveWallpaperModel;
import app.toast.ToastUtil;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频壁纸服务
 */
public class LiveWallpaperService extends WallpaperService {

    /**
     * The URI is stored before the screen opens because the renderer reads it back through a new
     * LiveWallpaperModel when its surface is created; the extra preselects this service.
     */
    public static void setLiveWallpaper(Context context , Uri uri){
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER); //设置壁纸要传入的intent
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, LiveWallpaperService.class));
        LiveWallpaperModel liveWallpaperModel = new LiveWallpaperModel(context);
        liveWallpaperModel.setVideoUri(uri);
        context.startActivity(intent);
    }

    /**
     * The action string and the action extra 112 must match the engine's filter and check, or
     * playNewVideo is never queued.
     */
    public static void broadcastVideoChange(Context context , Uri uri){
        LiveWallpaperModel liveWallpaperModel = new LiveWallpaperModel(context);
        liveWallpaperModel.setVideoUri(uri);
        Intent intent = new Intent("com.torvetec.www.liveVideoWallpaperChangeAction");
        intent.putExtra("action" , 112);
        context.sendBroadcast(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine();
    }

    public class LiveWallpaperEngine extends Engine {

        public BroadcastReceiver videoReceiver;

        /**
         * 自定义GLSurfaceView，在这里我们使用WallpaperService提供的Holder，用于渲染视频画面。
         */
        public class WallpaperGLView extends GLSurfaceView{

            public WallpaperGLView(Context context) {
                super(context);
            }

            /**
             * The view is never added to a window, so onDestroy calls this itself to end the GL
             * thread.
             */
            public void detach() {
                onDetachedFromWindow();
            }

            /**
             * 返回WallpaperService提供的SurfaceHolder
             */
            @Override
            public SurfaceHolder getHolder(){
                // GLSurfaceView builds its EGL surface from what this returns, so frames go to the
                // wallpaper surface.
                return getSurfaceHolder();
            }
        }

        // 渲染器
        public VideoRenderer renderer;
        // GLSufaceView的子类
        public WallpaperGLView glView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // 创建渲染器
            renderer = new VideoRenderer();
            // 创建一个GLView的子类，并进行配置。
            glView = new WallpaperGLView(getApplicationContext());
            // The version must be set before setRenderer, which starts the GL thread; WHEN_DIRTY
            // draws only on requestRender, which ScaleVideoProgram calls when a video frame
            // arrives.
            glView.setEGLContextClientVersion(2);
            glView.setRenderer(renderer);
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

            IntentFilter intentFilter = new IntentFilter("com.torvetec.www.liveVideoWallpaperChangeAction");
            videoReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int action = intent.getIntExtra("action" , -1);
                    if(action == 112){
                        // onReceive runs on the main thread, so the reload is queued onto the GL
                        // thread that owns the player and texture.
                        glView.queueEvent(renderer::playNewVideo);
                    }
                }
            };

            // From Android 13 a runtime receiver needs an export flag; RECEIVER_NOT_EXPORTED
            // limits it to this app's broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(videoReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(videoReceiver, intentFilter);
            }
        }

        @Override
        public void onDestroy(){
            super.onDestroy();
            // Ends the GL thread, frees player and surfaces, and drops the receiver from onCreate.
            glView.detach();
            renderer.releasePlayer();
            unregisterReceiver(videoReceiver);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // Before the first onSurfaceCreated the player is null and both calls do nothing.
                glView.queueEvent(() -> renderer.resumePlayback());
            } else {
                glView.queueEvent(() -> renderer.pausePlayback());
            }
        }

        public class VideoRenderer implements GLSurfaceView.Renderer {
            public ScaleVideoProgram scaleProgram;
            public IjkMediaPlayer mediaPlayer;

            public int videoWidth;
            public int videoHeight;

            /**
             * 释放播放器相关的内存
             */
            public void releasePlayer(){
                // Program and player are created together in onSurfaceCreated, so a non-null
                // program means a player exists; its surface is detached before stop and release.
                if(scaleProgram != null){
                    scaleProgram.releaseSurface(mediaPlayer);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }

            public void pausePlayback(){
                if(mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
            }

            public void playNewVideo(){
                if(mediaPlayer == null) return;
                try {
                    LiveWallpaperModel liveWallpaperModel = new LiveWallpaperModel(getApplicationContext());
                    // reset returns the player to idle so a new data source can be set even
                    // mid-playback.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(getApplicationContext(), liveWallpaperModel.getVideoUri());
                    //为视频播放设置Surface，也就是进行纹理和视频画面的绑定。
                    scaleProgram.setupPlayer(mediaPlayer , glView);

                    // Muted; once prepared it starts and loops.
                    mediaPlayer.setVolume(0, 0);
                    mediaPlayer.setOnPreparedListener(mp -> {
                        mp.start();
                        mp.setLooping(true);
                    });

                    // Until this fires both video sizes are 0 and updateVertices draws nothing;
                    // the success toast shows on every size change.
                    mediaPlayer.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
                        videoWidth = width;
                        videoHeight = height;

                        if(scaleProgram != null) scaleProgram.setVideoSize(videoWidth, videoHeight);
                        ToastUtil.showText(getApplicationContext().getString(StringResources.set_successful) , 2000);
                    });
                    mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                        Log.e("LiveWallpaperService", "playNewVideo: what " + what + " extra " + extra);
                        ToastUtil.showText(getApplication().getString(StringResources.set_failed) , 2000);
                        return false;
                    });

                    // From here failures arrive through the error listener, not the catch.
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    Log.e("LiveWallpaperService", "playNewVideo: " , e);
                    // This runs on the GL thread, so the toast is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(() ->
                            ToastUtil.showText(getApplication().getString(StringResources.set_failed) , 2000));
                }
            }

            public void resumePlayback(){
                if(mediaPlayer != null && !mediaPlayer.isPlaying()){
                    mediaPlayer.start();
                }
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                scaleProgram.drawFrame();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0,0,width,height);
                scaleProgram.setViewSize(width, height);
            }

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // A repeated onSurfaceCreated, as after a lost EGL context, finds the old program
                // and player and tears them down, since their texture belonged to the old context.
                if(scaleProgram != null){
                    scaleProgram.releaseSurface(mediaPlayer);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                // 当Surface创建的时候，调用此方法。
                // 创建和编译ScaleVideoProgram，生成GLPrgram实例。
                // 这里采用CENTER_CROP按视图中间裁剪的方式进行拉伸：当视图比例大视频比例时，先在宽度方向填满，再在高度方向中间裁剪。
                scaleProgram = new ScaleVideoProgram(getApplicationContext(), ScaleVideoProgram.ScaleMode.CENTER_CROP);
                scaleProgram.useProgram();
                mediaPlayer = new IjkMediaPlayer();
                playNewVideo();
                // Reapplies the last known size; on first start it is 0×0 and updateVertices
                // returns early.
                scaleProgram.setVideoSize(videoWidth, videoHeight);
            }
        }

    }

}
