/*
 * Maps linear progress to eased progress, reshaping an animation's timing.
 */
package animation.keyframe;

public interface TimeInterpolator {
    float getInterpolation(float input);
}
