/*
 * Holds shader sources and the linked program ID through a prepare, draw, release cycle.
 * initProgram builds the program via ShaderHelper, makes it current and runs the subclass's
 * onInitialize before ready turns true; render requires ready, makes the program current and calls
 * onDraw; close calls onRelease, then clears programId and ready. Every GLES20 call needs a
 * current GL context on the calling thread.
 */
package video.gl.util;

import android.content.Context;
import android.opengl.GLES20;

import androidx.annotation.RawRes;

import java.io.Closeable;

/**
 * An OpenGL program built from a vertex shader source and a fragment shader source.
 */
public abstract class GlProgram implements Closeable {
    public String vertexSource;
    public String fragmentSource;
    public boolean ready;
    public int programId;

    /**
     * A missing or unreadable resource makes RawResourceReader throw a RuntimeException before any
     * field is set.
     */
    public GlProgram(Context context, @RawRes int vertexShaderRawId, @RawRes int fragmentShaderRawId) {
        this(RawResourceReader.readRawResource(context, vertexShaderRawId),
                RawResourceReader.readRawResource(context, fragmentShaderRawId));
    }

    public GlProgram(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexSource = vertexShaderSource;
        this.fragmentSource = fragmentShaderSource;
    }

    public abstract void onRelease();

    public void close() {
        // onRelease runs while programId still holds the linked ID.
        onRelease();
        this.programId = GLES20.GL_NONE;
        this.ready = false;
    }

    public int getProgramId() {
        return this.programId;
    }

    public abstract void onInitialize();

    public void initProgram() {
        // Calling initProgram again without close fails here instead of building a second program.
        Preconditions.checkState(!this.ready, "program has been prepared");
        this.programId = ShaderHelper.createProgram(vertexSource, fragmentSource);
        Preconditions.checkState(this.programId != GLES20.GL_NONE, "program could not be created");
        // Making the program current first means uniforms set in onInitialize apply to this
        // program.
        GLES20.glUseProgram(this.programId);
        onInitialize();
        this.ready = true;
    }

    /**
     * Returns whether {@link #initProgram()} has been called and {@link #close()} has not.
     */
    public boolean isReady() {
        return ready;
    }

    public abstract void onDraw();

    /**
     * {@link GLES20#glUseProgram Activates} this program and then calls {@link #onDraw()}.
     */
    public void render() {
        Preconditions.checkState(this.ready, "program is not ready.");
        GLES20.glUseProgram(this.programId);
        onDraw();
    }
}
