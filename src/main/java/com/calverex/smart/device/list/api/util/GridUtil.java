/*
 * Works out how many columns the home device list grid uses and stores that count in preferences
 * under a key per orientation and device type.
 */
package com.calverex.smart.device.list.api.util;

import android.content.Context;

import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.basic.split.LargeScreen;
import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;

public class GridUtil {
    public static int getSpanCount(Context context, boolean isSpecialScreenDevice, float spacing, float padding) {
        String deviceType = ThingPadUtil.getDeviceTypeAsString();
        // The key splits by landscape or portrait and by device type, e.g.
        // "homepage_device_list_span_count3_land_" followed by the type string.
        String key = "homepage_device_list_span_count3_" + (isSpecialScreenDevice ? "land_" : "por_") + deviceType;
        return getSpanCount(context, isSpecialScreenDevice, key, LargeScreen.getMaxWindowSizeInt(context)[0], spacing, padding);
    }

    /**
     * Computes the column count from the given width (at least 2) and stores it under the key, if one is given.
     */
    public static int getSpanCount(Context context, boolean isSpecialScreenDevice, String key, int screenWidth, float spacing, float padding) {
        int spanCount = 2;
        if (isSpecialScreenDevice) {
            // n cards of 228dp with spacing between them fit when n*card + (n-1)*spacing is at
            // most width minus both paddings. Width 1600px, padding 20, spacing 16 and a 456px
            // card give floor(1576/472) = 3.
            spanCount = (int) Math.floor((screenWidth - 2 * padding + spacing) / (ThingThemeUtil.dp2px(context, 228f) + spacing));
            if (spanCount < 2) {
                spanCount = 2;
            }
        }
        // A null key computes the count without storing it.
        if (key != null) {
            ThingSecurityPreferenceGlobalUtil.set(key, spanCount);
        }
        return spanCount;
    }

}
