/*
 * Declares the renderer lifecycle: attach buffers, start, stop, release, process, and query
 * preparation, state and time source.
 */
package media.render.gl;

import com.torvetec.module.story.core.media.render.PlaybackException;

import app.media.source.loader.SampleReader;

public interface RenderLifecycle {
	
	boolean isPrepared();
	
	void process() throws PlaybackException;
	
	void release();
	
	void start();
	
	void stop();
	
	void setBuffers(SampleReader input, SampleReader output);
	
	TimeSource getTimeSource();
	
	int getState();
}
