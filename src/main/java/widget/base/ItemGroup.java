package widget.base;

import androidx.annotation.Nullable;

import video.gl.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ItemGroup} contains the {@link ImageItem}s of a template in a front layer and a back layer.
 *
 * The IDs of the items should be unique in each layer, which allows for fast search.
 */
public class ItemGroup {

    public List<ImageItem> frontItems = new ArrayList<>();
    public List<ImageItem> backItems = new ArrayList<>();

    /**
     * Add the item to the group. The added item must be an {@link ImageItem} and must not have
     * the same id as an item already in its layer.
     *
     * @param front Indicate the item is added to the back layer or front layer
     */
    public void addItem(BaseItem item, boolean front) {
        // Only ImageItem is accepted. Any other item fails here, before either layer is touched.
        Preconditions.checkArgument(item instanceof ImageItem);
        if(front) {
            addFront((ImageItem) item);
        } else {
            addBack((ImageItem) item);
        }

    }

    public void addBack(ImageItem item) {
        // The same id may sit once in each layer but not twice in one. The item's id must be
        // non-null, because the lookup calls equals on the id passed in.
        Preconditions.checkArgument(findBack(item.getId()) == null);
        backItems.add(item);
    }

    public void addFront(ImageItem item) {
        Preconditions.checkArgument(findFront(item.getId()) == null);
        frontItems.add(item);
    }

    public void clear() {
        frontItems.clear();
        backItems.clear();
    }

    @Nullable
    public ImageItem findBack(String id) {
        for(int i = 0; i< backItems.size(); i++) {
            // A null id argument throws here. An item whose own id is null is never found.
            if(id.equals(backItems.get(i).getId())) {
                return backItems.get(i);
            }
        }
        return null;
    }

    @Nullable
    public ImageItem find(String id) {
        // When an id exists in both layers, the front item wins.
        ImageItem item = findFront(id);
        if(item == null) {
            item = findBack(id);
        }
        return item;
    }

    @Nullable
    public ImageItem findFront(String id){
        for(int i = 0; i< frontItems.size(); i++) {
            if(id.equals(frontItems.get(i).getId())) {
                return frontItems.get(i);
            }
        }
        return null;
    }

    public ImageItem getBack(int index) {
        return backItems.get(index);
    }

    public int backCount() {
        return backItems.size();
    }
}
