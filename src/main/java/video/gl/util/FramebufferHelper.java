/*
 * Static helpers that allocate, attach and free OpenGL ES 2.0 framebuffers paired with RGBA color
 * textures. createFramebufferTextures makes the texture storage, bindFramebufferTexture attaches
 * one texture as a framebuffer's color attachment, and deleteFramebufferTextures frees the pairs;
 * every call needs a current GL context.
 */
package video.gl.util;

import android.opengl.GLES20;

public class FramebufferHelper {
  public static void bindFramebufferTexture(int framebuffer, int texture) {
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    GLES20.glFramebufferTexture2D(
        GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);

    // Both bindings are reset to 0, so the default framebuffer is active on return and callers
    // must bind the framebuffer again before drawing into it.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
  }

  /**
   * The first count entries of both arrays are filled, so each array needs at least count
   * elements; for example 1280 by 720 reserves 1280*720*4 bytes of RGBA storage per texture.
   */
  public static void createFramebufferTextures(
      int width, int height, int[] framebuffers, int[] textures, int count) {
    GLES20.glGenFramebuffers(count, framebuffers, 0);
    GLES20.glGenTextures(count, textures, 0);
    for (int i = 0; i < count; i++) {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
      // Null pixel data reserves storage without uploading anything, so the contents are undefined
      // until rendered to.
      GLES20.glTexImage2D(
          GLES20.GL_TEXTURE_2D,
          0,
          GLES20.GL_RGBA,
          width,
          height,
          0,
          GLES20.GL_RGBA,
          GLES20.GL_UNSIGNED_BYTE,
          null);
      GLES20.glTexParameterf(
          GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameterf(
          GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      // Clamp-to-edge wrapping with non-mipmap linear filtering keeps non-power-of-two sizes
      // usable under ES 2.0.
      GLES20.glTexParameterf(
          GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameterf(
          GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
  }

  /**
   * Slots whose framebuffer is GL_NONE are skipped, and each processed slot is reset to GL_NONE so
   * a repeat call skips it.
   */
  public static void deleteFramebufferTextures(int[] framebuffers, int[] textures, int count) {
    for (int i = 0; i < count; i++) {
      if (framebuffers[i] != GLES20.GL_NONE) {
        GLES20.glDeleteTextures(count, textures, 0);
        textures[i] = GLES20.GL_NONE;
        GLES20.glDeleteFramebuffers(count, framebuffers, 0);
        framebuffers[i] = GLES20.GL_NONE;
      }
    }
  }
}
