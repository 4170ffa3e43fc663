package app.filter.age.item.effect;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;

/**
 * The "concave" effect: the fisheye's bulge turned inwards (negative scale), over the same
 * radius, centred in the image.
 */
public class ConcaveFilter extends GPUImageBulgeDistortionFilter {

    public ConcaveFilter() {
        super(0.85f, -0.25f, new PointF(0.5f, 0.5f));
    }
}
