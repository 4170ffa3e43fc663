/*
 * Moves a point along one cubic Bezier curve built from a start point, two control points and an
 * end point. The curve is measured once at construction. evaluate ignores its start and end
 * arguments and maps the fraction to a distance along the measured curve.
 */
package animation.keyframe;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;

public class PathEvaluator extends AbstractEvaluator<Point>{

    public PathMeasure pathMeasure;
    public float length;
    /**
     * Scratch arrays that each evaluate call overwrites with the sampled position and tangent.
     */
    public float tan[];
    public float pos[];

    public int startX, startY, endX, endY;

    public PathEvaluator(int startX, int startY, int c0X, int c0Y, int c1X, int c1Y, int endX, int endY) {

        Path path = new Path();

        path.moveTo(startX, startY);
        path.cubicTo(c0X, c0Y, c1X, c1Y, endX, endY);

        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;

        pos = new float[2];
        tan = new float[2];
        pathMeasure = new PathMeasure(path, false);
        length = pathMeasure.getLength();
    }


    @Override
    public Point evaluate(float fraction, Point startValue, Point endValue) {
        // A fraction at or beyond either end snaps to the exact endpoint instead of sampling the
        // curve.
        if(fraction <= 0.0f){
            return new Point(startX, startY);
        }else if(fraction >= 1.0f){
            return new Point(endX, endY);
        }
        // Distance is proportional to arc length, so 0.5 on a curve 200 long samples the point 100
        // along it; coordinates are truncated to ints.
        float distance = length * fraction;
        pathMeasure.getPosTan(distance, pos, tan);
        return new Point((int)pos[0], (int)pos[1]);
    }
}
