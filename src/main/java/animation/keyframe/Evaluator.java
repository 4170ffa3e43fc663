/*
 * Contract for computing the value that lies a given fraction of the way from a start value to an
 * end value.
 */
package animation.keyframe;

public interface Evaluator<T> {
    T evaluate(float fraction, T startValue, T endValue);
}
