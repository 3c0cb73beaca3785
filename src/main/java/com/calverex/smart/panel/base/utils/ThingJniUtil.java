/*
 * Wraps a native color-temperature routine and derives a display color from it. The native library
 * is loaded once when the class initializes, and a load failure is reported along with the CPU
 * architecture. calculateColorByValueAndTemper scales the temperature, gets RGB from the native
 * call, converts it to HSV and shifts the brightness by value.
 */
package com.calverex.smart.panel.base.utils;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.ReportUtil;
import com.calverex.smart.security.load.ThingLibraryLoader;
import com.calverex.smart.utils.CommonUtil;

public class ThingJniUtil {
    static {
        try {
            ThingLibraryLoader.securityLoadLibrary("thingsmart");
        } catch (Throwable e) {
            e.printStackTrace();
            ReportUtil.error(JSONObject.toJSONString(CommonUtil.getCpuArchitecture()));
            ReportUtil.error(e);
        }
    }

    /**
     * The native routine writes its result into index 0 of each array, so callers pass three
     * one-element arrays and read them afterwards. Exceptions are reported rather than rethrown,
     * which leaves the arrays at their prior contents.
     */
    public static void calcColorTemperature(int temperater, int[] r, int[] g, int[] b) {
        try {
            native_CalcColorTemp(temperater, r, g, b);
        } catch (Exception exception) {
            exception.printStackTrace();
            ReportUtil.error(JSONObject.toJSONString(CommonUtil.getCpuArchitecture()));
            ReportUtil.error(exception);
        }
    }

    public static int calculateColorByValueAndTemper(int value, int temper) {
        int[] red = new int[1];
        int[] green = new int[1];
        int[] blue = new int[1];
        // Maps temper from 0..255 onto 17..117 with rounding. For example, 0 gives (int) 17.5 = 17
        // and 255 gives (int) 117.5 = 117.
        calcColorTemperature((int) (temper / 255.0f * 100 + 17 + 0.5f), red, green, blue);
        float[] hsv = new float[3];
        int alpha = 0xff;
        int rgb = Color.argb(alpha, red[0], green[0], blue[0]);
        Color.colorToHSV(rgb, hsv);

        // Shifts brightness by -1 to +1 according to value. For example, 0 subtracts 1, 255 adds
        // 1, and 127.5 leaves it unchanged.
        hsv[2] = hsv[2] + (value / 255.0f * 2 - 1);
        return Color.HSVToColor(hsv);
    }

    private static native void native_CalcColorTemp(int temperater, int[] r, int[] g, int[] b);
}
