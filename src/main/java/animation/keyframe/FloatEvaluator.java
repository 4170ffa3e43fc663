/*
 * Linear blend of two floats, so fraction 0.25 between 10 and 20 gives 12.5.
 */
package animation.keyframe;

public class FloatEvaluator implements Evaluator<Float> {
    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        return startValue + (endValue - startValue) * fraction;
    }
}
