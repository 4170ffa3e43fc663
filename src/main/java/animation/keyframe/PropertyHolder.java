/*
 * Applies animated values to a target at a time and reports its active range.
 */
package animation.keyframe;

public interface PropertyHolder<T, V> {

    void apply(T target, long currentTime);
    boolean isInSnapshotDuration(long currentTime, boolean exact);

}
