package com.calverex.smart.android.common.utils;

import android.text.TextUtils;

import com.calverex.smart.thingpackconfig.PackConfig;

import java.util.ArrayList;
import java.util.List;

/** The device hotspot name prefixes the build knows besides the app's own (pack config `build_hotspots`, "|"-separated). */
public final class HostPrefixSources {

    private HostPrefixSources() {
    }

    public static List<String> getBuildHotspots() {
        List<String> out = new ArrayList<>();
        String value = PackConfig.getString("build_hotspots", "");
        if (TextUtils.isEmpty(value)) return out;
        for (String prefix : value.split("\\|")) {
            if (!prefix.isEmpty()) out.add(prefix.endsWith("-") ? prefix : prefix + "-");
        }
        return out;
    }
}
