/*
 * Abstract base that leaves computing a value between two values of type T to subclasses.
 */
package animation.keyframe;

public abstract class AbstractEvaluator<T> implements Evaluator<T> {
    @Override
    public abstract T evaluate(float fraction, T startValue, T endValue);
}
