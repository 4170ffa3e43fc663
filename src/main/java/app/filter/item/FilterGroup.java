/*
 * Holds an ordered, named list of filter items together with an id and a description.
 */
package app.filter.item;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup {
    public int id;
    public String name;
    public String description;
    public ArrayList<FilterItem> items;

    public FilterGroup(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
        items = new ArrayList<FilterItem>();
    }

    /**
     * ArrayList rules apply: an index above the current size throws IndexOutOfBoundsException.
     */
    public void addItem(int index, FilterItem item) {
        items.add(index, item);
    }

    public void addItem(FilterItem item) {
        items.add(item);
    }

    public FilterItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the live list, not a copy, so callers' changes show in the group.
     */
    public List<FilterItem> getItems() {
        return items;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Refills the same list object in place, so lists handed out earlier by getItems see the new
     * items.
     */
    public void setItems(List<FilterItem> list) {
        items.clear();
        items.addAll(list);
    }

    public int getItemCount() {
        return items.size();
    }
}
