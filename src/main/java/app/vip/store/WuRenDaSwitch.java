/*
 * Single-method contract for recording the done state as a boolean.
 */
package app.vip.store;

public interface WuRenDaSwitch {
    public void setState(boolean done);
}
