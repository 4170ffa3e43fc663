package video.gl.util;

import android.opengl.GLES20;

/**
 * Returns 0 instead of throwing on any GL failure, so callers have to check for 0 themselves.
 */
public class ShaderHelper {
    /**
     * @return The program {@link GLES20#glUseProgram(int) ID} or {@code 0} if any step fails.
     */
    public static int createProgram(String vertexShader, String fragmentShader) {
        // Both shaders are compiled before linking, even when the first one fails.
        int vertexShaderId = createVertexShader(vertexShader);
        int fragmentShaderId = createFragmentShader(fragmentShader);

        int programId = linkProgram(vertexShaderId, fragmentShaderId);
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);
        return programId;
    }

    /**
     * @return The shader {@link GLES20#glCreateShader(int) ID} or {@code 0} if any step fails.
     */
    public static int createFragmentShader(String shaderSource) {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, shaderSource);
    }

    /**
     * @param shaderSource The shader source code.
     * @return The shader {@link GLES20#glCreateShader(int) ID} or {@code 0} if any step fails.
     */
    public static int compileShader(int type, String shaderSource) {
        int shaderId = GLES20.glCreateShader(type);
        if (shaderId == GLES20.GL_NONE) {
            return 0;
        }

        GLES20.glShaderSource(shaderId, shaderSource);
        // A failed compile does not throw. Success is only known after the status query below.
        GLES20.glCompileShader(shaderId);

        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        if (compileStatus[0] == GLES20.GL_FALSE) {
            // The failed shader is deleted so its ID is not leaked. The info log is not read.
            GLES20.glDeleteShader(shaderId);
            return 0;
        }
        return shaderId;
    }

    /**
     * @return The shader {@link GLES20#glCreateShader(int) ID} or {@code 0} if any step fails.
     */
    public static int createVertexShader(String shaderSource) {
        return compileShader(GLES20.GL_VERTEX_SHADER, shaderSource);
    }

    /**
     * @return The program {@link GLES20#glUseProgram(int) ID} or {@code 0} if any step fails.
     */
    public static int linkProgram(int vertexShaderId, int fragmentShaderId) {
        // Needs a current GL context. glCreateProgram returns 0 without one or on error.
        int programId = GLES20.glCreateProgram();
        if (programId == GLES20.GL_NONE) {
            return 0;
        }

        // Attach the vertex and fragment shaders to the program
        GLES20.glAttachShader(programId, vertexShaderId);
        GLES20.glAttachShader(programId, fragmentShaderId);
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);

        if (linkStatus[0] == GLES20.GL_FALSE) {
            // Only the program is deleted. The attached shaders are left as they are.
            GLES20.glDeleteProgram(programId);
            return 0;
        }
        return programId;
    }
}
