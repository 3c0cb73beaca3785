/*
 * Detects one device by matching Build.BRAND lowercased against "samsung" and Build.MODEL exactly;
 * a null value for either gives false.
 */
package com.calverex.smart.theme.util;

import android.os.Build;

public class SystemUtils {
    public static boolean isSamsungGalaxyZFold3() {
        String brand = Build.BRAND;
        if (brand == null) return false;

        String model = Build.MODEL;
        if (model == null) return false;

        return brand.toLowerCase().equals("samsung") && model.equals("SM-F926U1");
    }
}
