/*
 * Helpers for widget launching: one tests whether a package directory contains widget-config.json,
 * the other collects extra parameters from a Bundle, skipping a fixed set of reserved keys.
 */
package com.zenlanex.smart.gzlminiapp.widget.util;

import android.os.Bundle;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MiniWidgetUtil {

    /**
     * Reserved launch keys that getWidgetExtParams leaves out of the extra parameters.
     */
    private static final Set<String> noNeedParams = new HashSet<String>() {{
        add("miniProgramId");
        add("channelId");
        add("miniPagePath");
        add("miniDeviceId");
        add("miniGroupId");
        add("miniWidgetStyle");
        add("miniVersionType");
        add("miniAppVersion");
        add("miniPosition");
        add("miniContentWidth");
        add("miniDisplayMode");
        add("miniAutoCache");
        add("miniAutoDismiss");
    }};


    public static boolean isWidgetPacExist(String dirPath) {
        File fileSub = new File(dirPath, "widget-config.json");
        return fileSub.exists();
    }

    /**
     * Returns a new list that is empty for a null or empty bundle, never null. Each remaining
     * value goes through String.valueOf, so a null value becomes the string "null".
     */
    public static List<Pair<String, String>> getWidgetExtParams(Bundle bundle) {
        List<Pair<String, String>> list = new ArrayList<>();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (keys != null && !keys.isEmpty()) {
                for (String key : keys) {
                    if (noNeedParams.contains(key)) {
                        continue;
                    }
                    list.add(new Pair<>(key, String.valueOf(bundle.get(key))));
                }
            }
        }
        return list;
    }


}
