/*
 * Gives callers a player that builds a media source chain from a template descriptor and the
 * user's photos. It hands that chain to StoryLineInternal, together with render messages from
 * MessageFactory. Calls return after posting. State comes back as PlaybackInfo copies on the
 * creating thread's looper, or on the main looper if that thread has none. onPlaybackInfoChanged
 * compares each copy with the last one to notify the state and position listeners. A SurfaceHolder
 * callback forwards surface creation and destruction to the renderer as messages.
 */
package storyline.playback;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import media.render.gl.MessageFactory;
import app.media.source.loader.ConcatenatingMediaSource;
import app.media.source.loader.LimitedMediaSource;
import app.media.source.loader.LocalMediaExtractor;
import app.media.source.loader.MediaSource;
import app.media.source.loader.MergingMediaSource;
import app.template.xml.MediaDescriptor;
import video.gl.util.Preconditions;

import java.util.List;

public class StoryLinePlayer {

    /**
     * Builds the render messages, and is also the clock that StoryLineInternal drives.
     */
    public MessageFactory messageFactory;
    public StoryLineInternal internalPlayer;

    public PositionListener positionListener;
    public StateListener stateListener;

    /**
     * Last snapshot from the playback thread. It is null until the first one arrives.
     */
    public PlaybackInfo playbackInfo;

    /**
     * Requested play flag. It is set here before the playback thread applies it, so isPlaying
     * reflects the request at once.
     */
    public boolean playWhenReady;

    public SurfaceHolder surfaceHolder;
    public SurfaceCallback surfaceCallback;

    public Context context;

    public StoryLinePlayer(Context context) {
        // Callbacks land on this thread's looper when it has one, and otherwise on the main
        // looper.
        Looper eventLooper = Looper.myLooper();
        if (eventLooper == null) {
            eventLooper = Looper.getMainLooper();
        }
        this.context = context;
        messageFactory = new MessageFactory(context.getApplicationContext());
        surfaceCallback = new SurfaceCallback();
        internalPlayer = new StoryLineInternal(eventLooper, messageFactory);
        internalPlayer.setListener(this::onPlaybackInfoChanged);
    }

    /** get position of current player in microsecond */
    public long getPosition() {
        // Reads the time from the timeline of the last snapshot. Outside state 3 it reports 0.
        if (playbackInfo != null && playbackInfo.getPlayState() == 3) {
            return playbackInfo.getTimeline().getTimeUs();
        }
        return 0;
    }

    public boolean isPlaying() {
        return playbackInfo != null
                && playbackInfo.getPlayState() == 3
                && playWhenReady;
    }

    public final void onPlaybackInfoChanged(PlaybackInfo newInfo) {
        // With no previous snapshot, both listeners fire. After that, each fires only when its own
        // fields change. Example: going from state 2 to 3 with the position staying at 0 calls
        // only the state listener.
        if (stateListener != null && (playbackInfo == null
                || playbackInfo.getPlayState() != newInfo.getPlayState()
                || playbackInfo.isPlayWhenReady() != newInfo.isPlayWhenReady())) {
            stateListener.onStateChanged(newInfo.getPlayState(), newInfo.isPlayWhenReady());
        }
        if (positionListener != null && (playbackInfo == null
                || playbackInfo.getCurrentPositionUs() != newInfo.getCurrentPositionUs())) {
            positionListener.onPositionChanged(newInfo.getCurrentPositionUs());
        }
        // Stored after the comparison, so the next call compares against this snapshot.
        playbackInfo = newInfo;
    }

    public void prepare(MediaDescriptor descriptor, List<Uri> selectedPhotos, boolean useImageAsCover, boolean appendThumbnail) {
        // Requires at least one photo and no more photos than preloader slots. The first check
        // also keeps the index used below from going negative.
        Preconditions.checkArgument(selectedPhotos != null && !selectedPhotos.isEmpty());
        Preconditions.checkArgument(selectedPhotos.size() <= descriptor.getPreloader().size(),
                "User selected picture size " +
                        "must equals or less than template external image size currently.");
        // Posted before the source, so the playback thread delivers the prepare message first.
        internalPlayer.sendMessage(messageFactory.createPrepareMessage(descriptor, selectedPhotos, useImageAsCover));

        MediaSource posterAndUserMedia = new MergingMediaSource(
                new LocalMediaExtractor(context, descriptor.getPosterUri()),
                new LocalMediaExtractor(context, descriptor.getUri()));

        // keep in order to add thumbnail cover to the end
        MediaSource sourceWithoutThumbnail = posterAndUserMedia;

        // With fewer photos than slots, the merged source is cut at the sample time of the last
        // filled slot. Example: 5 slots and 3 photos limit it to sampleTimes.get(2).
        if (descriptor.getPreloader().size() > selectedPhotos.size()) {
            long fillPartDurationUs = descriptor.getSampleTimes().get(selectedPhotos.size() - 1);
            sourceWithoutThumbnail = new LimitedMediaSource(posterAndUserMedia, fillPartDurationUs);
        }
        MediaSource finalSource = sourceWithoutThumbnail;

        // The thumbnail is concatenated after the possibly limited source, so it plays at the end.
        if (appendThumbnail) {
            MediaSource thumbnail = new LocalMediaExtractor(context, descriptor.getThumbnailUri());
            finalSource = new ConcatenatingMediaSource(sourceWithoutThumbnail, thumbnail);
        }

        internalPlayer.sendSource(finalSource);
        // The playback thread sets state 1 for the source, then prepares it and moves to state 2.
        internalPlayer.sendPrepare();
    }

    public void release() {
        // Listeners are cleared before the blocking release, so snapshots still queued on the
        // callback looper reach onPlaybackInfoChanged but call no listener.
        removeSurfaceCallback();
        positionListener = null;
        stateListener = null;
        // Blocks until the playback thread has released the source and quit.
        internalPlayer.releaseBlocking();
    }

    public final void removeSurfaceCallback() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceHolder = null;
        }
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Only changes are posted.
        if (playWhenReady != this.playWhenReady) {
            this.playWhenReady = playWhenReady;
            internalPlayer.sendPlayWhenReady(playWhenReady);
        }
    }

    public void setSurface(SurfaceHolder surfaceHolder) {
        // Detaches from any previous holder first. A surface that is already valid is sent right
        // away, since surfaceCreated would not fire for it.
        removeSurfaceCallback();
        this.surfaceHolder = surfaceHolder;
        surfaceHolder.addCallback(surfaceCallback);
        if (surfaceHolder.getSurface().isValid()) {
            Rect r = surfaceHolder.getSurfaceFrame();
            sendSurface(surfaceHolder.getSurface(), r.width(), r.height());
        }
    }

    public final void sendSurface(Surface surface, int width, int height) {
        // Goes through sendMessage, so it is dropped after release.
        internalPlayer.sendMessage(messageFactory.createSurfaceMessage(surface, width, height));
    }

    public class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Rect r = holder.getSurfaceFrame();
            sendSurface(holder.getSurface(), r.width(), r.height());
        }

        /**
         * Size changes are not forwarded. Only creation and destruction send a surface.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Destruction is forwarded as a null surface with a size of 0 by 0.
            sendSurface(null, 0, 0);
        }
    }
}
