/*
 * Mutable pair of int width and height, with no checks.
 */
package app.ad.view.list;

public class Dimension {
    public int width;
    public int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
