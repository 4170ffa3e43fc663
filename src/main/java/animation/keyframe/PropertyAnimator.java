/*
 * Applies an optional composite of property holders to a view node at a given time. It uses the
 * non-exact mode, so every holder is applied whatever its duration. Nothing happens until a
 * composite is set.
 */
package animation.keyframe;

import view.render.ViewNode;

public class PropertyAnimator {

    public CompositeHolder<? super ViewNode> propertyValueHolders;

    public <T extends ViewNode> void apply(T node, long currentTime){
        if(propertyValueHolders != null) {
            propertyValueHolders.applyAlmostInDuration(node, currentTime);
        }
    }

    public void setPropertyValueHolders(CompositeHolder<? super ViewNode> propertyValueHolders) {
        this.propertyValueHolders = propertyValueHolders;
    }
}
