/*
 * Drives a renderer through a checked state machine: setBuffers moves it from 0 to 1, start from 1
 * to 2, stop from 2 to 1, and release from 1 to 0. Each step checks the current state, stores the
 * new one and then calls its subclass hook, so each hook already sees the new state.
 */
package media.render.gl;

import app.media.source.loader.DecodeBuffer;
import app.media.source.loader.SampleReader;

import video.gl.util.Preconditions;

public abstract class ManagedRenderer implements RenderLifecycle {

    public SampleReader inputSlot;

    public SampleReader outputSlot;
		
	// 0: idle, 1: buffers attached, 2: started
	public int state = 0;
	
	@Override
    public void release() {
        Preconditions.checkEqual(state, 1);
        state = 0;
        onRelease();
    }

    @Override
    public void setBuffers(SampleReader inputSlot, SampleReader outputSlot) {
        Preconditions.checkEqual(state, 0);
        this.inputSlot = inputSlot;
        this.outputSlot = outputSlot;
        state = 1;
        onAttach();
    }

    @Override
    public void start() {
        Preconditions.checkEqual(state, 1);
        state = 2;
        onStart();
    }

    @Override
    public void stop() {
        Preconditions.checkEqual(state, 2);
        state = 1;
        onStop();
    }
	
	@Override
    public final int getState() {
        return state;
    }
	
    /**
     * Reads from outputSlot, so setBuffers must have run first.
     */
    public boolean readOutput(DecodeBuffer output) {
        return outputSlot.read(output);
    }

    public boolean readInput(DecodeBuffer output) {
        return inputSlot.read(output);
    }

    public abstract void onAttach();

    public abstract void onRelease();
    
    public abstract void onStart();

    public abstract void onStop();
}
