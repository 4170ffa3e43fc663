/*
 * Holds one crop aspect-ratio option: its width and height, a title and a drawable icon.
 */
package app.crop;

import androidx.annotation.DrawableRes;

public class CropRatioItem {
    public int width;
    public int height;
    public String title;
    @DrawableRes
    public int iconRes;

    public CropRatioItem(int width, int height, String title, @DrawableRes int iconRes) {
        this.width = width;
        this.height = height;
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns width divided by height as a float, so 16 and 9 give about 1.78. A zero height
     * returns 0 instead of Infinity or NaN.
     */
    public float getRatio() {
        if (height == 0) {
            return 0;
        } else {
            return width * 1.0f / height;
        }
    }
}
