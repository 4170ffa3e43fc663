/*
 * Holds one mutable boolean, set when constructed and read back through getEnabled.
 */
package app.eventbus.model;

public class Flag {

    public boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
