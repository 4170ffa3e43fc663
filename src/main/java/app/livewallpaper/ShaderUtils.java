/*
 * Compiles GLSL vertex and fragment source and links them into an OpenGL ES 2.0 program. Each step
 * reports failure by returning 0, and failed shader or program objects are deleted without reading
 * any info log.
 */
package app.livewallpaper;

import static android.opengl.GLES20.*;

public class ShaderUtils {

    public static int createProgram(String vertexShaderCode, String fragmentShaderCode) {
        int vertexShader = compileVertexShader(vertexShaderCode);
        int fragmentShader = compileFragmentShader(fragmentShaderCode);
        int program = linkProgram(vertexShader, fragmentShader);
        // After linking, the shader objects are not needed on their own; GL only marks attached
        // shaders for deletion and frees them once the program is deleted.
        glDeleteShader(vertexShader);
        glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * 编译顶点着色器
     */
    public static int compileVertexShader(String shaderCode) {
        return compileShader(GL_VERTEX_SHADER, shaderCode);
    }

    /**
     * 编译片段着色器
     */
    public static int compileFragmentShader(String shaderCode) {
        return compileShader(GL_FRAGMENT_SHADER, shaderCode);
    }

    /**
     * 编译着色器
     */
    public static int compileShader(int type, String shaderCode) {
        // 创建新的着色器对象并将 id 保存在 shaderObjectId 变量
        final int shaderObjectId = glCreateShader(type);
        if (shaderObjectId == 0) {
            return 0;
        }
        // 将源码上传到着色器对象
        glShaderSource(shaderObjectId, shaderCode);
        // 编译着色器
        glCompileShader(shaderObjectId);
        // 检索编译状态，并将其存储在 compileStatus 中
        final int[] compileStatus = new int[1];
        glGetShaderiv(shaderObjectId, GL_COMPILE_STATUS, compileStatus, 0);
        // 验证编译状态
        if (compileStatus[0] == 0) {
            glDeleteShader(shaderObjectId);
            return 0;
        }
        return shaderObjectId;
    }

    /**
     * 将顶点着色器和片段着色器链接到一个 OpenGL ES 程序中
     */
    public static int linkProgram(int vertexShaderId, int fragmentShaderId) {
        // 创建一个新的程序对象并将 id 保存在 programObjectId 变
        final int programObjectId = glCreateProgram();
        if (programObjectId == 0) {
            return 0;
        }
        // 将顶点着色器附加到程序
        glAttachShader(programObjectId, vertexShaderId);
        // 将片段着色器附加到程序
        glAttachShader(programObjectId, fragmentShaderId);

        // 将两个着色器链接到一个程序
        glLinkProgram(programObjectId);
        final int[] linkStatus = new int[1];
        glGetProgramiv(programObjectId, GL_LINK_STATUS, linkStatus, 0);
        // Link failure is handled the same way: the program is deleted and 0 returned, so the
        // caller cannot tell which stage failed.
        if (linkStatus[0] == 0) {
            glDeleteProgram(programObjectId);
            return 0;
        }
        return programObjectId;
    }

}
