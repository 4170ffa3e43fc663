/*
 * Steps a boolean from start to end: a fraction of zero or below keeps the start value, and any
 * larger fraction yields the end value.
 */
package animation.keyframe;

public class BooleanEvaluator implements Evaluator<Boolean>{
    @Override
    public Boolean evaluate(float fraction, Boolean startValue, Boolean endValue) {
        if(fraction <= 0){
            return startValue;
        }
        return endValue;
    }
}
