/*
 * Identity timing curve that returns its input unchanged, giving constant-speed progress.
 */
package animation.keyframe;

public class LinearInterpolator2 implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
