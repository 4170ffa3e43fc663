/*
 * Draws an external OES texture as a full-screen quad with a GLES 2.0 program. onInitialize looks
 * up locations and fills the quad buffers, applyStMatrix uploads the texture transform, and onDraw
 * binds the texture and draws a four-vertex triangle strip. In mode 1 the fragment shader builds
 * each pixel from the two halves of the texture: colour from the right half and alpha from the red
 * channel of the left half.
 */
package media.render.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import video.gl.util.GlProgram;
import video.gl.util.Preconditions;

public class OesTextureProgram extends GlProgram {

	public int positionLoc;
	public int texCoordLoc;
	public int stMatrixLoc;
	public int textureLoc;
	public int modeLoc;
	public int mode;
	/**
	 * Eight floats, four vertices of two components each, in native byte order because
	 * glVertexAttribPointer reads the buffer directly.
	 */
	public FloatBuffer vertexBuffer = ByteBuffer
			.allocateDirect(8 * Float.BYTES).order(ByteOrder.nativeOrder())
			.asFloatBuffer();
	public FloatBuffer texCoordBuffer = ByteBuffer
			.allocateDirect(8 * Float.BYTES).order(ByteOrder.nativeOrder())
			.asFloatBuffer();
	public float[] stMatrix = new float[16];
	public int textureId = 0;

	public OesTextureProgram() {
		// In mode 1 a texture x of 0.4 samples 0.2 for alpha and 0.7 for colour, so each half is
		// stretched over the full width.
		super("attribute vec4 aPosition;\n"
					+ "attribute vec4 aTexCoord;\n\n"
					+ "uniform mat4 uSTMatrix;\n\n"
					+ "varying vec2 vTexCoord;\n\n"
					+ "void main() {\n"
					+ "    gl_Position = aPosition;\n"
					+ "    vTexCoord = (uSTMatrix * aTexCoord).xy;\n"
					+ "}\n",
				"// important to include in order to use rendered Android View to gl texture\n"
					+ "#extension GL_OES_EGL_image_external : require\n\n"
					+ "precision mediump float;\n\n"
					+ "// The input texture.\n"
					+ "uniform samplerExternalOES uTexture;\n"
					+ "uniform int uMode;\n"
					+ "varying vec2 vTexCoord;\n"
					+ "\n"
					+ "void main() {\n"
					+ "    if (uMode ==1) {\n"
					+ "        vec2 left = vec2(vTexCoord.x * 0.5, vTexCoord.y);\n"
					+ "        vec2 right = vec2(left.x+ 0.5, left.y);\n"
					+ "        gl_FragColor  = vec4(texture2D(uTexture, right).rgb, texture2D(uTexture, left).r);\n"
					+ "    } else {\n"
					+ "        gl_FragColor = texture2D(uTexture, vTexCoord);\n"
					+ "    }\n"
					+ "}\n");
	}

	public void setTextureId(int textureId) {
		this.textureId = textureId;
	}

	public void applyStMatrix(float[] stMatrix) {
		Preconditions.checkState(isReady(), "program is not ready.");
		// Copies exactly 16 floats, so the argument needs at least that many; glUseProgram comes
		// first because uniforms go to the current program.
		System.arraycopy(stMatrix, 0, this.stMatrix, 0, 16);
		GLES20.glUseProgram(getProgramId());
		GLES20.glUniformMatrix4fv(stMatrixLoc, 1, false, this.stMatrix, 0);
	}

	@Override
	public void onInitialize() {
		int programId = getProgramId();
		
		positionLoc = GLES20.glGetAttribLocation(programId, "aPosition");
		texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
		stMatrixLoc = GLES20.glGetUniformLocation(programId, "uSTMatrix");
		textureLoc = GLES20.glGetUniformLocation(programId, "uTexture");
		modeLoc = GLES20.glGetUniformLocation(programId, "uMode");

		// Fill the vertex buffer.
		// predefine vertex coordinates
		vertexBuffer.put(new float[] {
				-1.0f, -1.0f, // 0 bottom left
				-1.0f,  1.0f, // 1 top left
				1.0f,	-1.0f, // 2 bottom right
				1.0f,	 1.0f  // 3 top right
		});

		// Fill the texture coordinate buffer.
		// predefine texture coordinates
		texCoordBuffer.put(new float[] {
				0f, 0f,
				0f, 1f,
				1f, 0f,
				1f, 1f
		});

		// put leaves the position at 8; rewinding makes the attribute pointers read from the first
		// vertex.
		vertexBuffer.rewind();
		texCoordBuffer.rewind();

		setMode(0);
	}

	@Override
	public void onDraw() {
		// Set the vertex positions.
		GLES20.glEnableVertexAttribArray(positionLoc);
		GLES20.glEnableVertexAttribArray(texCoordLoc);

		// The strip order bottom-left, top-left, bottom-right, top-right forms two triangles that
		// cover clip space from -1 to 1.
		GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false,
				0, vertexBuffer);

		// Set the texture coordinates.
		GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false,
				0, texCoordBuffer);

		// Bind the texture.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
		// The sampler reads texture unit 0, where the external texture was just bound.
		GLES20.glUniform1i(textureLoc, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		// Draw the rectangle.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// Done -- disable vertex arrays.
		GLES20.glDisableVertexAttribArray(positionLoc);
		GLES20.glDisableVertexAttribArray(texCoordLoc);
	}

	@Override
	public void onRelease() {
	}
	
	public void setMode(int mode) {
		// Skips the GL calls when the cached mode already matches.
		if (this.mode==mode)return;
		GLES20.glUseProgram(getProgramId());
		GLES20.glUniform1i(modeLoc, mode);
		this.mode=mode;
	}
}
