/*
 * Decides which config-type string keys skip new-id assignment during hooking, by exact lookup in
 * a fixed key list filled once when the class loads.
 */
package com.calverex.smart.dynamic.resource.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>configuration   ：hook时如果遇到config类型的字符串值,设置为true将会忽略分配新id</p>
 */

public class ConfigCenterHelper {

    private static final List<String> STRING_KEY_WHITE_LIST = new ArrayList<>();

    static {
        STRING_KEY_WHITE_LIST.add("languageBucket");
        STRING_KEY_WHITE_LIST.add("tangram_namespace");
        STRING_KEY_WHITE_LIST.add("config_inputEventCompatProcessorOverrideClassName");
        STRING_KEY_WHITE_LIST.add("config_icon_mask");
        STRING_KEY_WHITE_LIST.add("config_recentsComponentName");
        STRING_KEY_WHITE_LIST.add("home_device_recom_count");
        STRING_KEY_WHITE_LIST.add("nav_title");
        STRING_KEY_WHITE_LIST.add("mini_app_experience_jssdk");
    }

    /**
     * <p>hook时遇到config text类型,该方法将会决定是否参与资源id映射</p>
     *
     * @param keyEntryName 参数名
     * @return 是否在白名单中
     */

    public static boolean ignoreKeyEntryName(String keyEntryName) {
        // Uses List.contains, so a key matches only when it is equal to an entry, including case.
        // A null key gives false because no entry is null.
        return STRING_KEY_WHITE_LIST.contains(keyEntryName);
    }
}
