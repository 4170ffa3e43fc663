/*
 * Timing curve shaped by a cubic Bezier from (0,0) to (1,1), delegating to the AndroidX path
 * interpolator. The two control points come either from four floats or from the c0 and c1
 * attributes of an attribute set.
 */
package animation.keyframe;

import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;
import video.gl.util.Preconditions;

public class PathInterpolator implements TimeInterpolator {

    public Interpolator interpolator;

    public PathInterpolator(float c0X, float c0Y, float c1X, float c1Y){
        setControlPoints(c0X, c0Y, c1X, c1Y);
    }

    /**
     * Replaces the delegate, so later getInterpolation calls follow the new curve.
     */
    public final void setControlPoints(float c0X, float c0Y, float c1X, float c1Y){
        interpolator = PathInterpolatorCompat.create(c0X, c0Y, c1X, c1Y);
    }

    @Override
    public float getInterpolation(float input) {
        return interpolator.getInterpolation(input);
    }

    public PathInterpolator(AttributeSet attrs) {
        String c0 = attrs.getAttributeValue(null, "c0"), c1 = attrs.getAttributeValue(null, "c1");
        c0=c0.trim();
        c1=c1.trim();
        Preconditions.checkNotNull(c0);
        Preconditions.checkNotNull(c1);
        // Each attribute is an x,y pair, for example "0.4, 0" splits into 0.4 and 0; a missing
        // attribute, or a pair without a comma, throws.
        String[] c0Split = c0.split(",");
        String[] c1Split = c1.split(",");
        setControlPoints(Float.parseFloat(c0Split[0].trim()),
                Float.parseFloat(c0Split[1].trim()),
                Float.parseFloat(c1Split[0].trim()),
                Float.parseFloat(c1Split[1].trim()));
    }
}
