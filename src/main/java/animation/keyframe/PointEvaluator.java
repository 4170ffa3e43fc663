/*
 * Blends two points one coordinate at a time with integer truncation, so (0,0) to (3,5) at
 * fraction 0.5 gives (1,2).
 */
package animation.keyframe;

import android.graphics.Point;

public class PointEvaluator extends AbstractEvaluator<Point>{

    public IntEvaluator intEvaluator;

    public PointEvaluator(){
        intEvaluator = new IntEvaluator();
    }


    @Override
    public Point evaluate(float fraction, Point startValue, Point endValue) {
        return new Point(intEvaluator.evaluate(fraction, startValue.x, endValue.x), intEvaluator.evaluate(fraction, startValue.y, endValue.y));
    }
}
