/*
 * Draws its input with the right half replaced by the left half mirrored.
 */
package gpu.filter.vignette;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The "hmirror" effect: the image's left half, mirrored onto its right half.
 */
public class HMirrorEffect extends GPUImageFilter {

    /**
     * A fragment whose x is past 0.5 samples 1 − x, so 0.8 reads 0.2 and the right half shows the
     * left half reversed. A fragment at x ≤ 0.5 reads its own pixel.
     */
    public static final String MIRROR_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec2 coordinate = textureCoordinate;\n"
            + "    if (coordinate.x > 0.5)\n"
            + "    {\n"
            + "        coordinate.x = 1.0 - coordinate.x;\n"
            + "    }\n"
            + "    gl_FragColor = texture2D(inputImageTexture, coordinate);\n"
            + "}";

    public HMirrorEffect() {
        // The library's pass-through vertex shader leaves texture coordinates unchanged.
        super(NO_FILTER_VERTEX_SHADER, MIRROR_FRAGMENT_SHADER);
    }
}
