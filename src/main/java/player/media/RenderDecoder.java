/*
 * Drives two codecs from a MediaDecoder. The primary codec is configured without a surface and its
 * output buffers are released unrendered. The secondary codec decodes onto a GL surface, and each
 * new frame is drawn through a SurfaceFboBuffer into the output surface. Frames up to durationUs
 * get the template content and the optional watermark, while later frames are drawn plain.
 * onAttach creates all GL objects and onRelease tears them down and reports onFinish. frameClock
 * follows the timestamp of each drawn frame and serves as the decoder's time source.
 */
package player.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.studio.video.core.Drawables;
import media.render.gl.MediaDecoder;
import media.render.gl.SurfaceFboBuffer;
import media.render.gl.TimeSource;
import media.render.gl.WatermarkRenderer;
import app.template.xml.MediaDescriptor;
import video.gl.util.SurfaceTextureHolder;
import view.render.GLRenderer;

import com.torvetec.module.story.core.media.render.PlaybackException;
import com.torvetec.module.story.core.utils.GLSurface;

import java.nio.ByteBuffer;

/**
 * Decodes the media and renders the video frames with the template content and a watermark
 * to the output surface.
 */
public class RenderDecoder extends MediaDecoder {

    /**
     * onFrameRendered fires once per distinct video timestamp after drawing, and onFinish fires at
     * the end of onRelease.
     */
    public interface Listener {

        void onFrameRendered(long timestampUs);

        void onFinish();
    }

    public final MediaDescriptor project;

    public Surface outputSurface;

    public float[] transformMatrix;

    /**
     * -1 means no frame yet. A frame is drawn only when its timestamp differs from this value.
     */
    public long lastTimestamp;

    public int width, height;

    public GLRenderer frameRenderer;
    public WatermarkRenderer watermark;
    public FrameClock frameClock;

    public SurfaceTextureHolder glContext;
    public GLSurface glSurface;
    public SurfaceFboBuffer surfaceHelper;

    public boolean useWatermark;
    public long durationUs;
    public Listener listener;

    public Context context;

    /**
     * Only plain fields are set here; the GL objects do not exist until onAttach.
     */
    public RenderDecoder(Context context, @NonNull Surface outputSurface, @NonNull MediaDescriptor project,
                         long durationUs, boolean useWatermark, Listener listener) {
        this.context = context;
        this.project = project;
        this.outputSurface = outputSurface;
        width = project.getWidth();
        height = project.getHeight();
        this.listener = listener;
        this.durationUs = durationUs;
        this.useWatermark = useWatermark;
        frameClock = new FrameClock();
        transformMatrix = new float[16];
    }

    @Override
    public TimeSource getTimeSource() {
        return frameClock;
    }

    @Override
    public void onRelease() {
        // Assumes onAttach ran, since every GL field is dereferenced without a null check.
        super.onRelease();

        lastTimestamp = -1;
        glSurface.release();
        glContext.release();
        watermark.release();
        surfaceHelper.onDestroy();

        glSurface = null;
        glContext = null;
        watermark = null;
        frameRenderer = null;
        surfaceHelper = null;
        if(listener!= null) {
            // The listener hears onFinish only after all GL resources are released.
            listener.onFinish();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();

        frameClock.setTimeUs(0);

        // The buffer is sized to the project before the renderers take its back and front targets.
        surfaceHelper = new SurfaceFboBuffer(outputSurface);
        surfaceHelper.onSizeChanged(width, height);

        glContext = new SurfaceTextureHolder();
        glContext.create();
        glSurface = new GLSurface(glContext);

        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(Drawables.watermark_torvetec)).getBitmap();

        // The watermark sits 30px from the bottom right corner.
        Rect dst = new Rect(project.getWidth() - bitmap.getWidth() - 30,
                project.getHeight() - bitmap.getHeight() - 30,
                project.getWidth() - 30,
                project.getHeight() - 30);

        // The watermark renderer is bound to the back target and the template renderer to the
        // front target. Example placement: a 1280x720 project with a 200x100 bitmap gives dst
        // (1050, 590, 1250, 690).
        watermark = new WatermarkRenderer(surfaceHelper.getBack());
        watermark.setup(project.getWidth(), project.getHeight(), bitmap, dst);
        frameRenderer = new GLRenderer(surfaceHelper.getFront());
        frameRenderer.setGLFrame(project.getTrack(), project.getWidth(), project.getHeight());
        lastTimestamp = -1;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The clock restarts at 0 each time playback starts.
        frameClock.reset();
    }

    @Override
    public void onStop() {
        super.onStop();
        frameClock.release();
    }

    @Override
    public void onPrimaryCodecCreated(MediaCodec codec, MediaFormat format) {
        // With no output surface, decoded data arrives as byte buffers.
        codec.configure(format, null, null, 0);
    }

    @Override
    public void onPrimaryFormatChanged(MediaFormat format) {
    }

    @Override
    public void onPrimaryOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }

    @Override
    public void onPrimaryStopped() { }

    @Override
    public boolean onPrimaryOutputAvailable(MediaCodec codec, int index, ByteBuffer outputBuffer, int flags, long timestampUs) throws PlaybackException {
        String message = "processOutputAudioData: " + timestampUs;
        codec.releaseOutputBuffer(index, false);
        return true;
    }

    @Override
    public void onSecondaryCodecCreated(MediaCodec codec, MediaFormat format) {
        // Decodes onto glSurface, so onAttach must have created it before this codec exists.
        codec.configure(format, glSurface, null, 0);
    }

    @Override
    public void onSecondaryFormatChanged(MediaFormat format) {
    }

    @Override
    public void onSecondaryOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }

    @Override
    public void onSecondaryStopped() {
    }

    @Override
    public boolean onSecondaryOutputAvailable(MediaCodec codec, int index, ByteBuffer outputBuffer, int flags, long timestampUs) throws PlaybackException {
        // Passing true renders the buffer to glSurface, which makes the frame available to
        // readFrame below.
        codec.releaseOutputBuffer(index, true);
        String message = "processOutputVideoData: " + timestampUs;

        // A repeated timestamp is skipped, but lastTimestamp is still updated after the block.
        if(lastTimestamp != timestampUs) {

            surfaceHelper.prepare();
            int texId = glSurface.readFrame();
            glSurface.getTransformMatrix(transformMatrix);

            // Frames after durationUs are rendered as they are, earlier ones are combined
            // with the template content.
            if(timestampUs > durationUs) {
                String frameMessage = "processOutputVideoData: normal " + timestampUs;
                // The comparison is strict. With durationUs 10,000,000, a frame at exactly
                // 10,000,000 is still combined, while one at 10,000,001 is drawn plain.
                watermark.renderFrame(texId, transformMatrix, false);
            } else {
                String frameMessage = "processOutputVideoData: combined " + timestampUs;
                // The template is laid out for this timestamp before the watermark pass draws the
                // frame texture.
                frameRenderer.invalidateGLContent(timestampUs, true);
                watermark.renderWithWatermark(texId, transformMatrix, useWatermark);
            }

            surfaceHelper.onCreate();

            if(listener != null) {
                listener.onFrameRendered(timestampUs);
            }

            // The clock moves only after drawing and notifying, so it reports the last drawn
            // frame.
            frameClock.setTimeUs(timestampUs);
        }
        lastTimestamp = timestampUs;
        return true;
    }
}
