package com.calverex.smart.uispecs.component.util;

/**
 * Conversions between a data point's value in its range [min, max] and what a slider shows: a
 * percent (0-100 or 1-100), a fraction (0-1), a reversed progress, and a scaled decimal.
 */
public class PercentUtils {

    /** value in [min, max] as 0-100 */
    public static int valueToPercent(int value, int min, int max) {
        if (max <= min) {
            return 0;
        }
        return (int) Math.round((value - min) * 100.0 / (max - min));
    }

    /** value in [min, max] as 1-100 */
    public static int valueToPercentFromOne(int value, int min, int max) {
        if (max <= min) {
            return 1;
        }
        return 1 + (int) Math.round((value - min) * 99.0 / (max - min));
    }

    /** 0-100 back to a value in [min, max] */
    public static int percentToValue(int percent, int min, int max) {
        return min + (int) Math.round(percent * (max - min) / 100.0);
    }

    /** 1-100 back to a value in [min, max] */
    public static int percentToValueFromOne(int percent, int min, int max) {
        return min + Math.round((percent - 1) * (max - min) / 99f);
    }

    /** value in [min, max] as a fraction 0-1 */
    public static float valueToPoint(int value, int min, int max) {
        if (max <= min) {
            return 0f;
        }
        return (value - min) / (float) (max - min);
    }

    /** a fraction 0-1 back to a value in [min, max] */
    public static int pointToValue(float point, int min, int max) {
        return min + Math.round(point * (max - min));
    }

    /** a slider that runs backwards: its progress to the value (and back, the same mirror) */
    public static int getReversalProgressToValue(int progress, int max) {
        return max - progress;
    }

    public static int getValueToReversalProgress(int value, int max) {
        return max - value;
    }

    /** a value sent with scale decimals (value / 10^scale) */
    public static double subZeroAndDot(int value, int scale) {
        return value / Math.pow(10, scale);
    }
}
