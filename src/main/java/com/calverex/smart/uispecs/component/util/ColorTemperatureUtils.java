package com.calverex.smart.uispecs.component.util;

import android.graphics.Color;

/**
 * The colour of white light at a colour temperature: a lamp's temperature value (0 warm - 1000
 * cold) or a temperature in Kelvin, as HSV for the pickers' tracks and previews.
 */
public class ColorTemperatureUtils {

    private static final int WARMEST_KELVIN = 2700;
    private static final int COLDEST_KELVIN = 6500;

    /** a lamp's temperature value 0-1000 as HSV at full brightness */
    public static float[] tempToHSV(int temp) {
        int clamped = Math.max(0, Math.min(1000, temp));
        int kelvin = WARMEST_KELVIN + (COLDEST_KELVIN - WARMEST_KELVIN) * clamped / 1000;
        return kelvinToHsv(kelvin, 1000);
    }

    /**
     * Kelvin as HSV (the usual black-body fit of red, green and blue); brightness 0-1000 gives the
     * value.
     */
    public static float[] kelvinToHsv(int kelvin, int brightness) {
        double t = kelvin / 100.0;
        double r;
        double g;
        double b;
        if (t <= 66) {
            r = 255;
            g = 99.4708025861 * Math.log(t) - 161.1195681661;
            b = t <= 19 ? 0 : 138.5177312231 * Math.log(t - 10) - 305.0447927307;
        } else {
            r = 329.698727446 * Math.pow(t - 60, -0.1332047592);
            g = 288.1221695283 * Math.pow(t - 60, -0.0755148492);
            b = 255;
        }
        float[] hsv = new float[3];
        Color.RGBToHSV(clamp(r), clamp(g), clamp(b), hsv);
        hsv[2] = Math.max(0f, Math.min(1f, brightness / 1000f));
        return hsv;
    }

    private static int clamp(double channel) {
        return (int) Math.max(0, Math.min(255, Math.round(channel)));
    }
}
