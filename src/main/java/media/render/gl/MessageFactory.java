/*
 * Turns a template and its photos into a preview that is paced by a wall clock. deliver stores the
 * prepare and surface messages on the playback thread. A prepare message must come before
 * onAttach, because onAttach sizes every GL object from the project. onAttach builds the offscreen
 * buffers, the decoder's output surface and both renderers. After that, each decoded video frame
 * reaches onSecondaryOutputAvailable, which holds it until the clock catches up and then draws it
 * through the watermark and frame renderers. The surface fields are shared: deliver writes them,
 * and applySurface reads them either at once or at the next attach.
 */
package media.render.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.torvetec.module.story.core.media.render.PlaybackException;
import com.torvetec.module.story.core.utils.GLSurface;

import java.nio.ByteBuffer;
import java.util.List;

import app.studio.video.core.Drawables;
import app.template.xml.MediaDescriptor;
import storyline.playback.PlayerMessage;
import video.gl.util.SurfaceTextureHolder;
import view.render.GLRenderer;

/**
 * The preview renderer of StoryLinePlayer, and the maker of the messages that reach it on the
 * playback thread. Like RenderDecoder it draws the template video over the photos, but onto the
 * screen surface (or an offscreen buffer while there is none), with each frame held back until
 * the playback clock reaches it. The audio track is decoded and dropped: the preview is silent.
 */
public class MessageFactory extends MediaDecoder implements PlayerMessage.MessageTarget {

    /**
     * The message codes that deliver switches on.
     */
    public static final int MSG_PREPARE = 0;
    public static final int MSG_SURFACE = 1;

    public static class PrepareInfo {
        public final MediaDescriptor project;
        public final List<Uri> photos;
        public final boolean useWatermark;

        public PrepareInfo(MediaDescriptor project, List<Uri> photos, boolean useWatermark) {
            this.project = project;
            this.photos = photos;
            this.useWatermark = useWatermark;
        }
    }

    public static class SurfaceInfo {
        public final Surface surface;
        public final int width;
        public final int height;

        public SurfaceInfo(Surface surface, int width, int height) {
            this.surface = surface;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Wall-clock playback position: it runs between start and pause.
     */
    public static class PlaybackClock implements TimeSource {
        /**
         * baseUs is the position up to the last pause. startedAtUs is -1 while the clock is
         * paused.
         */
        public long baseUs;
        public long startedAtUs = -1;

        public void start() {
            // A second start while the clock runs keeps the first start time, so the position does
            // not jump back.
            if (startedAtUs < 0) {
                startedAtUs = SystemClock.elapsedRealtimeNanos() / 1000;
            }
        }

        public void pause() {
            // The time run so far is folded into the base. Example: base 0, started at 5,000,000
            // us, paused at 7,500,000 us gives a base of 2,500,000.
            baseUs = getTimestamp();
            startedAtUs = -1;
        }

        public void reset() {
            baseUs = 0;
            startedAtUs = -1;
        }

        @Override
        public long getTimestamp() {
            // While running, the position is the base plus the time since start, in microseconds.
            return startedAtUs < 0 ? baseUs : baseUs + SystemClock.elapsedRealtimeNanos() / 1000 - startedAtUs;
        }
    }

    public Context context;
    public MediaDescriptor project;
    public boolean useWatermark;
    public long durationUs;

    @Nullable
    public Surface surface;
    /**
     * The size of the screen surface, as the latest MSG_SURFACE gave it.
     */
    public int surfaceWidth, surfaceHeight;

    public SurfaceFboBuffer surfaceHelper;
    public SurfaceTextureHolder textureHolder;
    public GLSurface glSurface;
    public GLRenderer frameRenderer;
    public WatermarkRenderer watermark;
    public PlaybackClock clock = new PlaybackClock();
    /**
     * Reused for every frame to hold the decoder surface's texture transform.
     */
    public float[] transformMatrix = new float[16];
    /**
     * -1 until the first frame is drawn; it then holds the pts of the frame drawn last.
     */
    public long lastTimestamp = -1;

    public MessageFactory(Context context) {
        this.context = context;
    }

    /**
     * The template and photos to play; the flag draws the watermark over the template frames.
     */
    public PlayerMessage createPrepareMessage(MediaDescriptor project, List<Uri> photos, boolean useWatermark) {
        return new PlayerMessage(this, MSG_PREPARE, new PrepareInfo(project, photos, useWatermark));
    }

    /**
     * A null surface with a size of 0 means the screen surface is gone.
     */
    public PlayerMessage createSurfaceMessage(@Nullable Surface surface, int width, int height) {
        return new PlayerMessage(this, MSG_SURFACE, new SurfaceInfo(surface, width, height));
    }

    @Override
    public void deliver(int what, Object payload) throws PlaybackException {
        // Unknown codes are ignored.
        switch (what) {
            case MSG_PREPARE: {
                PrepareInfo info = (PrepareInfo) payload;
                project = info.project;
                useWatermark = info.useWatermark;
                project.getPreloader().reset();
                project.getPreloader().preload(info.photos, 0, info.photos.size());
                // Same rule as ExportController: a partly filled template ends at the last photo.
                durationUs = info.photos.size() == project.getPreloader().size()
                        ? project.getDuration() : project.getSampleTimes().get(info.photos.size() - 1);
                break;
            }
            case MSG_SURFACE: {
                SurfaceInfo info = (SurfaceInfo) payload;
                surface = info.surface;
                surfaceWidth = info.width;
                surfaceHeight = info.height;
                // If the GL buffer does not exist yet, the surface is only stored; onAttach
                // applies it later.
                if (surfaceHelper != null && surfaceHelper.isEnabled()) {
                    applySurface();
                }
                break;
            }
            default:
                break;
        }
    }

    public final void applySurface() {
        // A missing or invalid surface falls back to an offscreen buffer of the project's size, so
        // decoding and drawing can go on without a screen.
        if (surface != null && surface.isValid()) {
            surfaceHelper.resizeSurface(surface, surfaceWidth, surfaceHeight);
        } else {
            surfaceHelper.resizeSurface(null, project.getWidth(), project.getHeight());
        }
    }

    @Override
    public TimeSource getTimeSource() {
        return clock;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        clock.reset();
        lastTimestamp = -1;

        surfaceHelper = new SurfaceFboBuffer(null);
        surfaceHelper.onSizeChanged(project.getWidth(), project.getHeight());
        // The surface is applied before the texture holder and the renderers are created.
        // WatermarkRenderer.setup needs a current GL context.
        applySurface();

        textureHolder = new SurfaceTextureHolder();
        textureHolder.create();
        glSurface = new GLSurface(textureHolder);

        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(Drawables.watermark_torvetec)).getBitmap();
        // The watermark sits in the bottom-right corner, 30 px in from each edge. Example: a
        // 1080x1920 project with a 200x60 bitmap gives (850, 1830, 1050, 1890).
        Rect dst = new Rect(project.getWidth() - bitmap.getWidth() - 30,
                project.getHeight() - bitmap.getHeight() - 30,
                project.getWidth() - 30,
                project.getHeight() - 30);
        // The watermark renderer draws into the back buffer and the frame renderer into the front
        // buffer of the same helper.
        watermark = new WatermarkRenderer(surfaceHelper.getBack());
        watermark.setup(project.getWidth(), project.getHeight(), bitmap, dst);
        frameRenderer = new GLRenderer(surfaceHelper.getFront());
        frameRenderer.setGLFrame(project.getTrack(), project.getWidth(), project.getHeight());
    }

    @Override
    public void onRelease() {
        super.onRelease();
        glSurface.release();
        textureHolder.release();
        watermark.release();
        surfaceHelper.onDestroy();
        project.getPreloader().close();
        // The fields are cleared so a later attach creates everything again.
        glSurface = null;
        textureHolder = null;
        watermark = null;
        frameRenderer = null;
        surfaceHelper = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The clock runs only between onStart and onStop, so a stopped preview holds its position.
        clock.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        clock.pause();
    }

    @Override
    public void onPrimaryCodecCreated(MediaCodec codec, MediaFormat format) {
        // Configured with no output surface, so this track's output comes back as buffers that are
        // then released unrendered.
        codec.configure(format, null, null, 0);
    }

    @Override
    public void onPrimaryFormatChanged(MediaFormat format) {
    }

    @Override
    public void onPrimaryOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }

    @Override
    public boolean onPrimaryOutputAvailable(MediaCodec codec, int index, ByteBuffer buffer, int flags, long pts) {
        codec.releaseOutputBuffer(index, false);
        return true;
    }

    @Override
    public void onPrimaryStopped() {
    }

    @Override
    public void onSecondaryCodecCreated(MediaCodec codec, MediaFormat format) {
        // Video frames decode onto glSurface, and readFrame exposes each one as a texture.
        codec.configure(format, glSurface, null, 0);
    }

    @Override
    public void onSecondaryFormatChanged(MediaFormat format) {
    }

    @Override
    public void onSecondaryOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }

    /**
     * A frame ahead of the clock is kept (false) and offered again on a later step.
     */
    @Override
    public boolean onSecondaryOutputAvailable(MediaCodec codec, int index, ByteBuffer buffer, int flags, long pts) {
        // The first frame after attach is drawn whatever the clock says, so a picture appears at
        // once. Example: with the clock at 1,000,000 us, a frame with pts 1,033,000 returns false
        // and is offered again later.
        if (lastTimestamp >= 0 && pts > clock.getTimestamp()) {
            return false;
        }
        // Releasing with true sends the frame to glSurface.
        codec.releaseOutputBuffer(index, true);
        // A frame with the same pts as the last one is not drawn again.
        if (lastTimestamp != pts) {
            surfaceHelper.prepare();
            int textureId = glSurface.readFrame();
            glSurface.getTransformMatrix(transformMatrix);
            // Past the end set by the prepare message, the frame is drawn plain, without the
            // photos being advanced and without the watermark.
            if (pts > durationUs) {
                watermark.renderFrame(textureId, transformMatrix, false);
            } else {
                frameRenderer.invalidateGLContent(pts, true);
                watermark.renderWithWatermark(textureId, transformMatrix, useWatermark);
            }
            surfaceHelper.onCreate();
        }
        lastTimestamp = pts;
        return true;
    }

    @Override
    public void onSecondaryStopped() {
    }
}
