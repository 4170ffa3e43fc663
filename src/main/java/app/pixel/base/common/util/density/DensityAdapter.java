package app.pixel.base.common.util.density;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales a Resources' density so that a layout drawn for a design screen of designHeight pixels
 * (at xxhdpi, density 3) fills screenHeight pixels; restore puts the system density back.
 */
public class DensityAdapter {
    public static final float DESIGN_DENSITY = 3f;

    public static void adapt(Resources resources, int designHeight, int screenHeight) {
        if (resources == null || designHeight <= 0 || screenHeight <= 0) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = screenHeight * DESIGN_DENSITY / designHeight;
        apply(resources.getDisplayMetrics(), density, system.scaledDensity / system.density);
    }

    public static void restore(Resources resources) {
        if (resources == null) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        apply(resources.getDisplayMetrics(), system.density, system.scaledDensity / system.density);
    }

    private static void apply(DisplayMetrics metrics, float density, float fontScale) {
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }
}
