/*
 * Groups several property holders so that one call applies all of them to the same target at a
 * given time. apply uses exact mode and applies only the holders whose own duration contains the
 * time. applyAlmostInDuration applies every holder, whatever its duration. The composite counts as
 * in its duration when any one child is.
 */
package animation.keyframe;

import java.util.ArrayList;
import java.util.List;

public class CompositeHolder<T> implements PropertyHolder<T, Object>{

    public List<PropertyHolder<T, ?>> holders;

    public CompositeHolder(){
        this(null);
    }

    public CompositeHolder(List<PropertyHolder<T, ?>> holders) {
        this.holders = new ArrayList<>();
        // A null list leaves the composite empty; the given list's elements are copied into a new
        // list, so later changes to that list don't reach this holder.
        if(holders != null) {
            this.holders.addAll(holders);
        }
    }

    public final void applyToHolders(T target, long currentTime, boolean exact){
        int size = holders.size();
        for(int i=0;i<size;++i){
            // The raw type lets each child accept the target whatever its own value type is.
            PropertyHolder holder = holders.get(i);
            if(!exact || holder.isInSnapshotDuration(currentTime, exact)) // exact mode skips holders outside their duration
                holder.apply(target, currentTime);
        }
    }

    public void addHolder(PropertyHolder<T, ?> holder){
        holders.add(holder);
    }

    @Override
    public void apply(T target, long currentTime) {
        applyToHolders(target, currentTime, true);
    }

    public void applyAlmostInDuration(T target, long currentTime){
        applyToHolders(target, currentTime, false);
    }


    @Override
    public boolean isInSnapshotDuration(long currentTime, boolean exact) {
        int size = holders.size();
        for(int i=0;i<size;++i){
            if(holders.get(i).isInSnapshotDuration(currentTime, exact)){
                return true;
            }
        }
        // An empty composite is never in its duration.
        return false;
    }

    public void removeHolder(PropertyHolder<T, ?> holder){
        holders.remove(holder);
    }


}
