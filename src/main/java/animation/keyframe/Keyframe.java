/*
 * Holds one value at a fraction along an animation, together with the interpolator and evaluator
 * that KeyframeSet uses to reach it from the keyframe before it.
 */
package animation.keyframe;

import java.util.Locale;

public class Keyframe<V> {
    public Class<V> type;

    public float fraction;
    public V value;

    /**
     * May be null, in which case KeyframeSet traverses the segment ending at this keyframe
     * linearly.
     */
    public TimeInterpolator interpolator;
    public Evaluator<V> evaluation;

    public Keyframe(Class<V> type, V value, float fraction, TimeInterpolator interpolator,Evaluator<V> evaluation){
        this.fraction = fraction;
        this.type = type;
        this.value = value;

        this.interpolator = interpolator;
        this.evaluation = evaluation;
    }

    public Evaluator<V> getEvaluation() {
        return evaluation;
    }

    public float getFraction() {
        return fraction;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public Class<V> getType() {
        return type;
    }

    public V getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null value throws here, because toString is called on it directly.
        return String.format(Locale.US,"Keyframe { \"fraction\": %f, \"value\": %s}", fraction, value.toString());
    }
}
