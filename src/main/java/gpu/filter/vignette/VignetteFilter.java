/*
 * Warps a GPUImage frame by rescaling texture lookups around a center point within a radius,
 * driven by fragment-shader uniforms for center, radius, scale and aspect ratio. Each setter
 * stores its value in a field and sends it to the uniform location found in onInit. onInitialized
 * resends all four stored values, and onOutputSizeChanged derives the aspect ratio from the output
 * size.
 */
package gpu.filter.vignette;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class VignetteFilter extends GPUImageFilter {
    public int aspectRatioLocation;
    public float aspectRatio;
    public int centerLocation;
    public PointF center;
    public int radiusLocation;
    public float radius;
    public int scaleLocation;
    public float scale;

    public VignetteFilter() {
        this(0.85f, 0.25f, new PointF(0.5f, 0.5f));
    }

    public VignetteFilter(float radius, float scale, PointF center) {
        // The fragment shader stretches y about 0.5 by aspectRatio before measuring distance, so
        // radius is in width units: with aspectRatio 0.5, y from 0 to 1 maps to 0.25 to 0.75.
        // Inside radius the offset from center is multiplied by 1 + ((0.5 - dist) / 0.5) * scale,
        // so with scale 0.25 the factor is 1.25 at the center and 1.0 at dist 0.5.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\n\nuniform highp float aspectRatio;\nuniform highp vec2 center;\nuniform highp float radius;\nuniform highp float scale;\n\nvoid main()\n{\n    highp vec2 textureCoordinateToUse = vec2(textureCoordinate.x, (textureCoordinate.y * aspectRatio + 0.5 - 0.5 * aspectRatio));\n    highp float dist = distance(center, textureCoordinateToUse);\n    textureCoordinateToUse = textureCoordinate;\n    \n    if (dist < radius)\n    {\n        textureCoordinateToUse -= center;\n        highp float percent = 1.0 + ((0.5 - dist) / 0.5) * scale;\n        textureCoordinateToUse = textureCoordinateToUse * percent;\n        textureCoordinateToUse += center;\n        \n        gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse );\n    }\n    else\n    {\n        gl_FragColor = texture2D(inputImageTexture, textureCoordinate );\n    }\n}");
        this.radius = radius;
        this.scale = scale;
        this.center = center;
    }

    // Looks up the shader's uniform locations.
    @Override
    public void onInit() {
        super.onInit();
        this.scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        this.radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        this.centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        this.aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
    }

    // Pushes the current values to the shader.
    @Override
    public void onInitialized() {
        super.onInitialized();
        // Setters called before onInit send to location 0, because the location fields start at
        // zero; resending the stored fields here delivers those earlier values once the real
        // locations exist.
        setAspectRatio(this.aspectRatio);
        setRadius(this.radius);
        setScale(this.scale);
        setCenter(this.center);
    }

    // Called with the new output size.
    @Override
    public void onOutputSizeChanged(int width, int height) {
        // For a 1000x500 output this gives 0.5.
        this.aspectRatio = ((float) height) / ((float) width);
        setAspectRatio(this.aspectRatio);
        super.onOutputSizeChanged(width, height);
    }

    public final void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        setFloat(this.aspectRatioLocation, aspectRatio);
    }

    public void setCenter(PointF center) {
        // The PointF is kept by reference, so later changes to it reach the shader on the next
        // onInitialized().
        this.center = center;
        setPoint(this.centerLocation, center);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        setFloat(this.radiusLocation, radius);
    }

    public void setScale(float scale) {
        this.scale = scale;
        setFloat(this.scaleLocation, scale);
    }
}
