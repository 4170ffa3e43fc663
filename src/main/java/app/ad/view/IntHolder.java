/*
 * Mutable wrapper around one public int, set at construction.
 */
package app.ad.view;

public class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
