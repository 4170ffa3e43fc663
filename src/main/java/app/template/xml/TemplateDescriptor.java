/*
 * Holds one parsed template as final fields and hands them out through MediaDescriptor.
 * TemplateFactory.parse fills it with the TemplateInfo's first three uris, the config's size and
 * duration, the root view and a PhotoLoader over the photo slots.
 */
package app.template.xml;

import android.net.Uri;

import java.util.List;

import view.render.ViewNode;

/**
 * One parsed template: its media uris, output size, duration, view tree and photo slots.
 */
public class TemplateDescriptor implements MediaDescriptor {

    public final Uri audioUri;
    public final Uri videoUri;
    public final Uri runoutUri;
    public final int width;
    public final int height;
    public final long durationUs;
    public final ViewNode track;
    public final UriPreloader preloader;
    /**
     * This is the factory's own list, with one entry per back asset in document order, so entry i
     * belongs to slot i.
     */
    public final List<Long> sampleTimes;

    public TemplateDescriptor(Uri audioUri, Uri videoUri, Uri runoutUri, int width, int height,
                              long durationUs, ViewNode track, UriPreloader preloader, List<Long> sampleTimes) {
        this.audioUri = audioUri;
        this.videoUri = videoUri;
        this.runoutUri = runoutUri;
        this.width = width;
        this.height = height;
        this.durationUs = durationUs;
        this.track = track;
        this.preloader = preloader;
        this.sampleTimes = sampleTimes;
    }

    @Override
    public Uri getUri() {
        // Returns the TemplateInfo's first uri, which the factory stores as audioUri.
        return audioUri;
    }

    @Override
    public Uri getPosterUri() {
        return videoUri;
    }

    @Override
    public Uri getThumbnailUri() {
        return runoutUri;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getDuration() {
        return durationUs;
    }

    @Override
    public ViewNode getTrack() {
        return track;
    }

    @Override
    public UriPreloader getPreloader() {
        return preloader;
    }

    /**
     * The end time of each photo slot in microseconds, in slot order.
     */
    @Override
    public List<Long> getSampleTimes() {
        return sampleTimes;
    }

    @Override
    public void close() {
        // When the preloader is the PhotoLoader that TemplateFactory builds, this empties every
        // slot and recycles the cached bitmaps, so nothing it decoded can be drawn after close.
        preloader.close();
    }
}
