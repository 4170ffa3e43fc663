/*
 * Linear blend of two ints, cast back to int: fraction 0.5 from 1 to 4 gives 2.5, which becomes 2.
 */
package animation.keyframe;

public class IntEvaluator implements Evaluator<Integer>{
    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        return (int)(startValue + (endValue - startValue) * fraction);
    }
}
