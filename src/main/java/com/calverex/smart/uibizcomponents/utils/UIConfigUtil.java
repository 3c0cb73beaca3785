/*
 * Static lookups over the config map and the unspecified-style set held by ComponentConfigLoader.
 * getComponentConfigBean finds a component's entry. getFeatureBean and getContainerBean use
 * fastjson to convert that entry's feature or container JSON into the class the caller gives. All
 * three return null when the component has no entry. The theme id and unspecified-style helpers
 * are plain delegations.
 */
package com.calverex.smart.uibizcomponents.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.uibizcomponents.ComponentConfigLoader;
import com.calverex.smart.uibizcomponents.bean.ComponentsConfigBean;
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

public class UIConfigUtil {

    public static ComponentsConfigBean getComponentConfigBean(String uiComponentName) {
        // Returns null both when the map is empty and when the name is absent.
        if (!ComponentConfigLoader.getComponentsConfigMap().isEmpty()
                && ComponentConfigLoader.getComponentsConfigMap().containsKey(uiComponentName)) {
            return ComponentConfigLoader.getComponentsConfigMap().get(uiComponentName);
        }
        return null;
    }

    public static  <T extends FeatureBaseBean>T  getFeatureBean(String uiComponentName, Class<T> tClass) {
        ComponentsConfigBean  configBean = UIConfigUtil.getComponentConfigBean(uiComponentName);
        if (null != configBean) {
            JSONObject  feature = configBean.getFeature();
            // Converts the raw feature JSON into tClass. ThingScenesTabItemView caches this result
            // instead of converting it on every access.
            return JSON.toJavaObject(feature, tClass);
        }
        return null;
    }

    public static  <T>T  getContainerBean(String uiComponentName, Class<T> tClass) {
        ComponentsConfigBean  configBean = UIConfigUtil.getComponentConfigBean(uiComponentName);
        if (null != configBean) {
            JSONObject  container = configBean.getContainer();
            return JSON.toJavaObject(container, tClass);
        }

        return null;
    }
    /**
     * 获取目标元素的Theme Key
     * @param uiComponentName UI组件名称
     * @param eleName 目标元素名称
     * @return key-value的Key值
     */
    public static String  getThemeId(String uiComponentName, String eleName) {
        // For example, ("homeSceneTab", "B") gives "homeSceneTab-B".
        return BaseUiComponentExtraUtils.getAssemableThemeId(uiComponentName, eleName);
    }

    /**
     * 是否不指定特定风格的组件
     */
    public static boolean isUnSpecifiedStyleComp(String componentName) {
        // An empty set means no component is listed, so the result is false.
        if (!ComponentConfigLoader.getUnSpecifiedStyleComponents().isEmpty()) {
            return ComponentConfigLoader.getUnSpecifiedStyleComponents().contains(componentName);
        }
        return false;
    }
}
