/*
 * Builds a GL program from vertex and fragment source read from raw resources and keeps its id,
 * which is 0 if compiling or linking failed. The constructor and useProgram issue GL calls, so
 * they need a current GL context.
 */
package app.livewallpaper;

import android.content.Context;
import android.opengl.GLES20;

import androidx.annotation.RawRes;

public abstract class ShaderProgram {

    public int programId;

    public ShaderProgram(Context context, @RawRes int vertexShaderResId, @RawRes int fragmentShaderResId) {
        programId = ShaderUtils.createProgram(
                ResourceReader.readRawResource(context, vertexShaderResId),
                ResourceReader.readRawResource(context, fragmentShaderResId)
        );
    }

    public int getProgramId() {
        return programId;
    }

    public void useProgram() {
        GLES20.glUseProgram(programId);
    }

}
