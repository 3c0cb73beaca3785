/*
 * Holds one process-wide map from component name to its parsed style configs, reached through a
 * lazily created singleton. ComponentConfigLoader takes this map by reference and fills it as it
 * reads assets.
 */
package com.calverex.smart.uibizcomponents;

import com.calverex.smart.uibizcomponents.bean.ComponentsConfigBean;

import java.util.HashMap;
import java.util.Map;

public class UiStyleConfigJsonContentTool {

    /**
     * This map is static and returned directly, so every caller shares and changes the same map.
     */
    private static Map<String, Map<String, ComponentsConfigBean>> allUiBizCmpConfigMap = new HashMap<>(24);

    /**
     * 原子组件 json 配置解析入口，当前为空实现
     */
    public void initJsonMap() {
    }

    public Map<String, Map<String, ComponentsConfigBean>> getAllUiBizCmpConfigMap() {
        return allUiBizCmpConfigMap;
    }

    private UiStyleConfigJsonContentTool() {
        initJsonMap();
    }

    private static final class InstanceHolder {
        private static final UiStyleConfigJsonContentTool INSTANCE = new UiStyleConfigJsonContentTool();
    }

    public static UiStyleConfigJsonContentTool getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
