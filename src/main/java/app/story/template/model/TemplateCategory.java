/*
 * Mutable category with a display name and a selected flag that defaults to false. It does not
 * override equals or hashCode, so as a map key it matches only the same instance.
 */
package app.story.template.model;

public class TemplateCategory {

    public String name;
    public boolean selected = false;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
