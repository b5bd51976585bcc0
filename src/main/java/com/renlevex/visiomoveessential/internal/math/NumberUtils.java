package com.renlevex.visiomoveessential.internal.math;

public class NumberUtils {

    /** Equal within an absolute tolerance. */
    public static boolean almostEqual(double a, double b, double tolerance) {
        return Math.abs(a - b) <= tolerance;
    }

    /** Equal within a tolerance relative to the larger magnitude (absolute near zero). */
    public static boolean nearlyEqual(double a, double b, double epsilon) {
        if (a == b) {
            return true;
        }
        double diff = Math.abs(a - b);
        double scale = Math.max(Math.abs(a), Math.abs(b));
        return scale < 1 ? diff <= epsilon : diff <= epsilon * scale;
    }

    /** Rounded half up to a number of decimals. */
    public static double round(double value, int decimals) {
        if (!Double.isFinite(value)) {
            return value;
        }
        return java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }
}
