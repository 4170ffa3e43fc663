/*
 * Rounds a float half-up to a given number of decimals and returns a double or a float. It goes
 * through a BigDecimal built from the float's exact binary value.
 */
package health.report.upload;

import java.math.BigDecimal;

public class FloatRounder {

    public static double roundToTwo(float value) {
        return roundToScale(value, 2);
    }

    public static double roundToScale(float value, int scale) {
        BigDecimal b = new BigDecimal(value);
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float roundToTwoAsFloat(float value) {
        return roundToScaleAsFloat(value, 2);
    }

    public static float roundToScaleAsFloat(float value, int scale) {
        BigDecimal b = new BigDecimal(value);
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
