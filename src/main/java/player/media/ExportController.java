/*
 * Starts one export of a template project with the user's videos. It loads the videos into the
 * project's preloader and works out how long the template content lasts. It then builds a
 * RenderDecoder that draws into the given surface and hands it to a StoryLineInternal player. The
 * player runs on the caller's looper and is fed a concatenation of the poster-uri source and the
 * thumbnail-uri source. The player field stays set after start, and stop releases it.
 */
package player.media;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;

import storyline.playback.StoryLineInternal;
import app.media.source.loader.ConcatenatingMediaSource;
import app.media.source.loader.LimitedMediaSource;
import app.media.source.loader.LocalMediaExtractor;
import app.media.source.loader.MediaSource;
import app.template.xml.MediaDescriptor;
import video.gl.util.Preconditions;

import java.util.List;

public class ExportController {

    public Context context;

    public StoryLineInternal player;

    public Surface surface;

    public RenderDecoder.Listener listener;

    public ExportController(Context context, Surface surface, RenderDecoder.Listener listener) {
        this.context = context;
        this.surface = surface;
        this.listener = listener;
    }

    public void start(MediaDescriptor project, List<Uri> userVideos, boolean useWatermark) {
        // start fails while a player exists, so a second start on the same controller is rejected.
        Preconditions.checkState(player == null, "Player is exporting...");
        Preconditions.checkArgument((userVideos != null && !userVideos.isEmpty()));
        // The number of user videos may not exceed the preloader's slot count.
        Preconditions.checkArgument(userVideos.size() <= project.getPreloader().size(),
                "User selected picture size must equals or less than template external image size currently.");
        // The preloader is cleared and then filled from slot 0 with the user videos, in order.
        project.getPreloader().reset();
        project.getPreloader().preload(userVideos, 0, userVideos.size());

        long durationUs = -1;
        // With every slot filled, the whole project duration is used. Otherwise the sample time at
        // index n-1 is used: for example, 2 videos in a 3-slot project take
        // getSampleTimes().get(1).
        if(userVideos.size() ==  project.getPreloader().size()) {
            durationUs = project.getDuration();
        } else {
            durationUs = project.getSampleTimes().get(userVideos.size() - 1);
        }

        RenderDecoder decoder  = new RenderDecoder(context, surface, project,
                durationUs, useWatermark, listener);
        // The calling thread's looper is used, or the main looper when the thread has none.
        Looper looper = Looper.myLooper();
        if(looper == null) {
            looper = Looper.getMainLooper();
        }
        player = new StoryLineInternal(looper, decoder);
        MediaSource audio = new LocalMediaExtractor(context, project.getPosterUri());
        // With fewer videos than slots, the poster source is wrapped with the same sample time
        // that bounds durationUs.
        if(project.getPreloader().size() > userVideos.size()) {
            long from = project.getSampleTimes().get(userVideos.size() - 1);
            audio = new LimitedMediaSource(audio, from);
        }
        ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource(audio,
                new LocalMediaExtractor(context, project.getThumbnailUri()));
        // The source is sent first, then play-when-ready, then prepare.
        player.sendSource(mediaSource);
        player.sendPlayWhenReady(true);
        player.sendPrepare();
    }

    /**
     * Blocks until the player is released, so start must have run first or player is null.
     */
    public void stop() {
        player.releaseBlocking();
    }
}
