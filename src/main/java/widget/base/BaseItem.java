/*
 * Base for items whose identity is an id read from XML attributes. Equality and hash code depend
 * only on the exact class and the id.
 */
package widget.base;

import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * A base item object.
 *
 * @see ItemGroup
 */
public abstract class BaseItem {

    public String id;

    public BaseItem() {
        this(null);
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // A subclass instance never equals a parent-class instance, even with the same id.
        if (other == null || getClass() != other.getClass()) return false;

        BaseItem baseItem = (BaseItem) other;
        // Two items of the same class whose ids are both null count as equal.
        return id != null ? id.equals(baseItem.id) : baseItem.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public BaseItem(@Nullable AttributeSet attrs) {
        if(attrs == null) {
            // Without attributes the id stays null.
            return;
        }
        id = attrs.getIdAttribute();
    }
}
