/*
 * Draws IjkMediaPlayer video frames as an OpenGL ES 2.0 quad through an external OES texture. The
 * constructor needs a current GL context: it looks up shader locations, generates the texture and
 * fills fixed texture coordinates. setupPlayer wraps that texture in a SurfaceTexture and Surface
 * for the player; its frame listener sets frameAvailable and requests a render, and drawFrame
 * latches the frame and draws. setViewSize and setVideoSize feed updateVertices, which sizes the
 * quad for the scale mode once all four sizes are non-zero.
 */
package com.torvetec.module.common.livewallpaper;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.ShaderResources;
import app.livewallpaper.ShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ScaleVideoProgram extends ShaderProgram {
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    // 顶点着色器position
    public int positionLocation;
    // 顶点着色器texCoord
    public int texCoordLocation;
    // 顶点着色器u_STMatrix
    public int matrixLocation;
    public int[] textureIds;
    public SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Written by the frame listener, read and cleared in drawFrame, both under the lock on this
     * object.
     */
    public volatile boolean frameAvailable = false;
    public float[] transformMatrix;

    /**
     * Floats so the ratios in updateVertices divide without truncation.
     */
    public float viewWidth;
    public float viewHeight;
    public float videoWidth;
    public float videoHeight;

    public ScaleMode scaleMode;

    /**
     * 拉伸模式，主要有两种：
     * 1.拉伸充满，
     * 2.视图中按视图比例裁剪视频画面
     */
    public enum ScaleMode {
        CENTER_CROP, FIT_XY
    }

    public ScaleVideoProgram(Context context, @NonNull ScaleMode scaleMode) {
        super(context, ShaderResources.screenquad_vertex, ShaderResources.screenquad_fragment);
        // 按不同的拉伸模式，进行顶点坐标的设置
        this.scaleMode = scaleMode;
        // We use 4 vertices
        vertexBuffer = ByteBuffer
                .allocateDirect(4 * 3 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        // Texture buffer
        // 纹理坐标的设置：这里注意纹理坐标和顶点坐标的对应关系看需求旋转一下。
        float texCoords[] = {
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                1.0f, 1.0f,
        };

        // 4 vertices × 2 floats × 4 bytes = 32 bytes; the vertex buffer above is 4 × 3 × 4 = 48.
        // Order follows the vertex list, so (-1,-1) gets (0,0) and (1,1) gets (1,1).
        texCoordBuffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(texCoords).position(0);

        transformMatrix = new float[16];

        positionLocation = glGetAttribLocation(getProgramId(), "a_Position");
        texCoordLocation = glGetAttribLocation(getProgramId(), "a_TexCoord");
        matrixLocation = glGetUniformLocation(getProgramId(), "u_STMatrix");

        // 激活顶点着色器和位置和纹理
        glEnableVertexAttribArray(positionLocation);
        glEnableVertexAttribArray(texCoordLocation);

        // Texture
        // 生成纹理对象id
        textureIds = new int[1];
        // The external OES target is needed because SurfaceTexture writes decoded frames into it.
        glGenTextures(1, textureIds, 0);

        // 绑定纹理
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureIds[0]);

        // 设置过滤模式为线性。
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        // 设置纹理包装模式为不循环拓展。
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

    }

    public void setupPlayer(IjkMediaPlayer mediaPlayer , GLSurfaceView glSurfaceView) {
        // Frees any earlier SurfaceTexture and Surface first, so setting up a new video does not
        // leak them.
        releaseSurface(mediaPlayer);
        // 创建SurfaceTexture，使用前面生成的纹理索引。
        surfaceTexture = new SurfaceTexture(textureIds[0]);

        // 设置监听器，表示有帧到达，请求刷新屏幕。
        surfaceTexture.setOnFrameAvailableListener(surfaceTexture1 -> {
            // The listener may fire off the GL thread; this lock pairs with the check in
            // drawFrame.
            synchronized (ScaleVideoProgram.this) {
                frameAvailable = true;
                // 请求GLSurfaceView重新绘制
                glSurfaceView.requestRender();
            }
        });

        // 构建Surface，并将Surface设置为此MediaPlayer的Surface。
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    /**
     * 更新顶点坐标，依据是：
     * 1.拉伸模式，
     * 2.GLSurfaceView和视频的宽高比。
     * [x,y,z]
     */
    public final void updateVertices() {
        // clear resets position and limit but keeps the floats. A direct buffer starts
        // zero-filled, so before all sizes are known the quad is degenerate and draws nothing;
        // later early returns keep the previous quad.
        vertexBuffer.clear();

        // 确保视频和视图尺寸都已配置，否则没有根据去进行拉伸。
        if(videoHeight == 0 || videoWidth == 0 || viewHeight == 0 || viewWidth == 0) return;

        // 针对不同的拉伸模式，进行顶点坐标的设置
        switch (scaleMode) {
            // 拉伸充满，直接按照默认归一化设备坐标显示视频画面。
            case FIT_XY:
                // Full NDC square: the video is stretched to the view, ignoring aspect ratio.
                float fitXyCoor[] = {
                        -1.0f, -1.0f, 0.0f, // Vertex1
                        -1.0f, 1.0f, 0.0f, // Vertex2
                        1.0f, -1.0f, 0.0f, // Vertex3
                        1.0f, 1.0f, 0.0f // Vertex4
                };
                vertexBuffer.put(fitXyCoor);
                break;
            // Example: view 1080×1920, video 1920×1080 gives ratios 0.5625 and 1.778, so baseScale
            // is 1.778, batScaleX = 1.778×1920/1080 ≈ 3.16 and batScaleY = 1.0; height fills the
            // view and both sides are cropped. Taking the max keeps one scale at 1 and the other
            // at least 1.
            case CENTER_CROP:
                // 在视图中按视图比例裁剪视频画面，居中显示
                // baseScale是使得视频和视图中有一个方向相贴合的尺寸。
                float baseScale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
                // batScale就是我们从归一化设备坐标放大到视图尺寸时，需要乘以的系数。
                float batScaleX = baseScale * videoWidth / viewWidth;
                float batScaleY = baseScale * videoHeight / viewHeight;

                float centerCropCoor[] = {
                        -batScaleX, -batScaleY, 0.0f, // Vertex1
                        -batScaleX, batScaleY, 0.0f, // Vertex2
                        batScaleX, -batScaleY, 0.0f, // Vertex3
                        batScaleX, batScaleY, 0.0f // Vertex4
                };
                vertexBuffer.put(centerCropCoor);
                break;
        }

        // Rewinds so glVertexAttribPointer reads from the first vertex.
        vertexBuffer.position(0);
    }

    /**
     * 绘制方法，在GLSurfaceView的onDrawFrame（GLSurfaceRender接口）中调用，每一次绘制。
     */
    public void drawFrame() {
        // Nothing to draw until setupPlayer has made a SurfaceTexture.
        if (surfaceTexture == null) return;

        // SurfaceTexture.OnFrameAvailableListener 是在其它线程中运行的
        synchronized (this) {
            // updateTexImage must run on the thread owning the GL context, so it happens here, not
            // in the listener; the matrix is uploaded only with a new frame, and the uniform keeps
            // it between draws.
            if (frameAvailable) {
                // 使用最新的视频帧来更新SurfaceTexture里面的纹理内容
                surfaceTexture.updateTexImage();
                // 更新当前SurfaceTexture平面的位置和方向矩阵给顶点着色器
                surfaceTexture.getTransformMatrix(transformMatrix);
                glUniformMatrix4fv(matrixLocation, 1, false, transformMatrix, 0);
                frameAvailable = false;
            }
        }

        // Draw texture
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureIds[0]);

        // 将顶点和纹理坐标传递给顶点着色器。
        glVertexAttribPointer(positionLocation, 3, GL_FLOAT, false, 0, vertexBuffer);
        // A four-vertex strip forms triangles (0,1,2) and (1,2,3).
        glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, texCoordBuffer);

        // 调用方法绘制矩形，以两个三角形的方式绘制矩形。
        // 四个顶点：（-1，-1，0.0），（-1，1，0.0），（1，-1，0.0），（1，1，0.0）,第一个三角形按前三个顶点的顺序构成，第二个三角形按（-1,1,0.0）（1，-1，0.0）（1，1，0.0）构成。
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Either setter may come first; updateVertices waits until both sizes are non-zero.
     */
    public void setViewSize(float viewWidth , float viewHeight){
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        updateVertices();
    }

    public void setVideoSize(float videoWidth , float videoHeight){
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        updateVertices();
    }

    /**
     * Returns at once when nothing is attached, so repeated calls do nothing; otherwise the player
     * must be non-null to detach the Surface.
     */
    public void releaseSurface(IjkMediaPlayer mediaPlayer) {
        if (surfaceTexture == null) return;
        surfaceTexture.release();
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture = null;
        mediaPlayer.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

}
