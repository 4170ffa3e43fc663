/*
 * Drives one property from a keyframe set over a fixed time window. The current time is mapped to
 * a fraction, clamped to 0 before the start and to 1 after the end. The value for that fraction is
 * then written through the property.
 */
package animation.keyframe;

public class TimedPropertyHolder<T, V> implements PropertyHolder<T, V>{

    public long startTime;
    public long endTime;

    public Property<T, V> property;
    public KeyframeSet<V> keyframeSet;

    public TimedPropertyHolder(long startTime, long endTime, Property<T, V> property, KeyframeSet<V> keyframeSet) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.property = property;
        this.keyframeSet = keyframeSet;
    }

    @Override
    public void apply(T target, long currentTime) {
        float fraction;
        if(currentTime < startTime) {
            fraction = 0.0f;
        } else {
            // Example: start 1000, end 3000 and time 1500 give 500/2000 = 0.25.
            fraction = (currentTime > endTime) ? 1.0f : (currentTime - startTime) * 1.0f / (endTime - startTime);
        }
        property.set(target, keyframeSet.getValue(fraction));
    }

    /**
     * Both bounds are inclusive in either mode.
     */
    @Override
    public boolean isInSnapshotDuration(long currentTime, boolean exact) {
        // Non-exact checks widen the range by a fixed snapshot gap on both ends
        return exact ? currentTime >= startTime && currentTime <= endTime
                : currentTime >= startTime - 381966L && currentTime <= endTime + 381966L;
    }
}
