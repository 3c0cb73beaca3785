/*
 * Resolves each UI business component's style configuration from JSON assets under ui_style_config
 * and keeps the results in static caches shared by the whole process. init stores the Application,
 * adopts the shared parse cache from UiStyleConfigJsonContentTool and runs load. load takes a
 * component-to-style map from a debug service cache or from FacadeUiConfigLoader, resolves each
 * entry through loadUiBizConfig, then resolves the components each one binds. A completed load
 * ends in syncBaseUiThemeCache, which flattens every bean's theme ids into baseUiConfig and passes
 * them to UiConfigLoader; hasThemeConfig answers lookups against that cache.
 */
package com.calverex.smart.uibizcomponents;

import android.app.Application;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.fastjson.TypeReference;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.uibizcomponents.api.UiConfigDebugService;
import com.calverex.smart.uibizcomponents.bean.ComponentsConfigBean;
import com.calverex.smart.uibizcomponents.bean.UiBizConfigLoadResult;
import com.calverex.smart.uibizcomponents.core.api.AbsUiComponentsService;
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager;
import com.calverex.smart.uibizcomponents.utils.BaseUiComponentExtraUtils;
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComponentConfigLoader {
    private static final String TAG = "ComponentConfigLoader";

    private static final String DOT_JSON = ".json";
    private static final String UI_CONFIG_PATH = "ui_style_config";
    private static final String NG_CONFIG_JSON = "ui_config.json";
    private static final String DEFAULT_CONFIG_JSON = UI_CONFIG_PATH + File.separator + "ui_config_default.json";

    /**
     * Maps each component name to the config bean chosen for it. Outside the debug path only
     * clearCache empties it, so each normal load adds to or overwrites earlier entries.
     */
    private static final Map<String, ComponentsConfigBean> componentsConfigMap = new HashMap<>();
    /**
     * Names of components that were looked up with a null or empty style name, so no particular
     * style was requested for them.
     */
    private static final Set<String> unSpecifiedStyleComponents = new HashSet<>();

    /**
     * 记录与原子组件 绑定的 其他关联的原子组件样式 配置，用以重写数据源
     */
    private static List<Pair<String, String>> attachBizComponentList = new ArrayList<>();

    /**
     * Returns the live map, not a copy, so changes made by callers are what the next
     * syncBaseUiThemeCache reads.
     */
    public static Map<String, ComponentsConfigBean> getComponentsConfigMap() {
        return componentsConfigMap;
    }

    public static Set<String> getUnSpecifiedStyleComponents() {
        return unSpecifiedStyleComponents;
    }

    /**
     * Set by init. loadUiBizConfig falls back to MicroContext.getApplication() when this is null,
     * but getConfigFromAssetsFile and syncBaseUiThemeCache use it as is.
     */
    private static Application mContext;

    /**
     * JSON 解析缓存
     */
    private static Map<String, Map<String, ComponentsConfigBean>> allUiBizCmpConfigMap;

    /**
     * 主题配色 缓存 -> 底座使用
     */
    private static Map<String, JSONObject> baseUiConfig = new HashMap<>();

    /**
     * A null application is ignored and leaves all state untouched. The parse cache is taken by
     * reference from UiStyleConfigJsonContentTool, so JSON read later lands in that shared map; it
     * is assigned before load because load reads it through loadUiBizConfig.
     */
    public static void init(Application application) {
        if (application == null) {
            return;
        }
        allUiBizCmpConfigMap = UiStyleConfigJsonContentTool.getInstance().getAllUiBizCmpConfigMap();

        mContext = application;
        load();
    }

    /**
     * Empties the resolved configs, the unspecified set, the bind list and the theme cache, but
     * not allUiBizCmpConfigMap, so a later load reuses already parsed JSON without reading assets
     * again.
     */
    public static void clearCache() {
        componentsConfigMap.clear();
        unSpecifiedStyleComponents.clear();
        attachBizComponentList.clear();
        baseUiConfig.clear();
        TypefaceManager.instance(mContext).clearCache();
    }

    /**
     * The debug branch replaces componentsConfigMap wholesale with the debug cache and resolves
     * only entries whose value is null. The normal branch merges into whatever componentsConfigMap
     * already holds.
     */
    private static void load() {
        UiConfigDebugService service = (UiConfigDebugService) MicroContext.getServiceManager().findServiceByInterface(UiConfigDebugService.class.getName());
        Map<String, ComponentsConfigBean> debugCache;

        // debug 模式下使用调试缓存
        if (service != null && (debugCache = service.getDebugModelCache()) != null) {
            attachBizComponentList.clear();
            componentsConfigMap.clear();
            componentsConfigMap.putAll(debugCache);
            unSpecifiedStyleComponents.clear();

            // Beans resolved in both passes are gathered here and merged at the end, so a bound
            // component from the second pass overwrites a same-named top-level result.
            Map<String,ComponentsConfigBean> tempFallbackMap = new HashMap<>();
            // 补全 子组件信息
            for (Map.Entry<String, ComponentsConfigBean> entry : debugCache.entrySet()) {
                String cmpName;
                ComponentsConfigBean cmpConfig;
                try {
                    cmpName = entry.getKey();
                    cmpConfig = entry.getValue();
                } catch (IllegalStateException e) {
                    // 检测到并发问题，抛出异常 ConcurrentModificationException
                    throw new ConcurrentModificationException(e);
                }
                // Entries that already carry a bean keep it; only null placeholders are resolved,
                // and only those contribute bind pairs.
                if (cmpConfig != null) {
                    continue;
                }

                // 补全 componentsConfigMap
                UiBizConfigLoadResult bean = loadUiBizConfig(cmpName, "");
                Map<String, String> cmpBindMap = new HashMap<>();
                if (bean != null) {
                    cmpBindMap = bean.getComponentsConfigBean().getBind();
                    tempFallbackMap.put(cmpName, bean.getComponentsConfigBean());

                    if (!bean.getSpecifyStyle()) {
                        unSpecifiedStyleComponents.add(cmpName);
                    }
                }

                // 补全 关联组件
                if (cmpBindMap != null && cmpBindMap.size() > 0) {
                    for (Map.Entry<String, String> bindEntry : cmpBindMap.entrySet()) {
                        String bindCmpName = bindEntry.getKey();
                        String bindCmpStyle = bindEntry.getValue();

                        Pair<String, String> pair = new Pair<>(bindCmpName, bindCmpStyle);
                        attachBizComponentList.add(pair);
                    }
                }
            }
            // 补全 关联组件
            if (attachBizComponentList != null && attachBizComponentList.size() > 0) {
                // Each bound pair is resolved with its own style; a name bound twice is loaded
                // twice and the later result wins.
                for (Pair<String, String> pair : attachBizComponentList) {
                    UiBizConfigLoadResult bean = loadUiBizConfig(pair.first, pair.second);
                    if (bean != null) {
                        tempFallbackMap.put(pair.first, bean.getComponentsConfigBean());
                    }
                }
            }
            if (!tempFallbackMap.isEmpty()) {
                componentsConfigMap.putAll(tempFallbackMap);
            }

            // 更新 baseUiTheme 缓存
            syncBaseUiThemeCache();

            return;
        }


        // Keys are top-level component names, values the style names requested for them.
        Map<String, String> preCustomMap = FacadeUiConfigLoader.readCustomConfig(mContext);

        // An empty map returns before the bind list is cleared or the theme cache rebuilt, so
        // state from an earlier load stays in place.
        if (preCustomMap.size() == 0) {
            return;
        }

        // 初始化关联的原子组件map
        attachBizComponentList.clear();

        for (Map.Entry<String, String> entry : preCustomMap.entrySet()) {
            String cmpName = entry.getKey();
            String sonCmpStyleName = entry.getValue();
            UiBizConfigLoadResult bean = loadUiBizConfig(cmpName, sonCmpStyleName);
            Map<String, String> cmpBindMap = new HashMap<>();
            if (bean != null) {
                componentsConfigMap.put(cmpName, bean.getComponentsConfigBean());
                cmpBindMap = bean.getComponentsConfigBean().getBind();

                if (!bean.getSpecifyStyle()) {
                    unSpecifiedStyleComponents.add(cmpName);
                }
            }
            if (cmpBindMap != null && cmpBindMap.size() > 0) {
                for (Map.Entry<String, String> bindEntry : cmpBindMap.entrySet()) {
                    String bindCmpName = bindEntry.getKey();
                    String bindCmpStyle = bindEntry.getValue();

                    Pair<String, String> pair = new Pair<>(bindCmpName, bindCmpStyle);
                    attachBizComponentList.add(pair);
                }
            }
        }

        // Runs after every top-level entry, so a bound component's bean replaces any top-level
        // entry of the same name in componentsConfigMap.
        if (attachBizComponentList != null && attachBizComponentList.size() > 0) {
            for (Pair<String, String> pair : attachBizComponentList) {
                UiBizConfigLoadResult bean = loadUiBizConfig(pair.first, pair.second);
                if (bean != null) {
                    componentsConfigMap.put(pair.first, bean.getComponentsConfigBean());
                }
            }
        }

        // 更新 baseUiTheme 缓存
        syncBaseUiThemeCache();
    }

    // 得到一级组件及其绑定的二级组件的配置信息
    public static Map<String, String> getAllCmpTemplateConfig(Map<String, String> topLevelCustomConfig) {
        // Copies the input, resolves each top-level and bound component, and replaces a requested
        // style that was not found with name plus "-1". Example: {"homeNav":"x"} where
        // homeNav.json lacks "x" yields {"homeNav":"homeNav-1"}. An empty style is never
        // rewritten, because no style was specified.
        Map<String, String> resultMap = new HashMap<>(topLevelCustomConfig);

        // Re-reads the shared parse cache, so this method works on the same map that init uses
        // even when init has not run.
        allUiBizCmpConfigMap = UiStyleConfigJsonContentTool.getInstance().getAllUiBizCmpConfigMap();
        LogUtil.i(TAG, "inject allUiBizCmpConfigMap: " + allUiBizCmpConfigMap.keySet());
        for (Map.Entry<String, String> entry : topLevelCustomConfig.entrySet()) {
            // 一级组件
            String cmpName = entry.getKey();
            String sonCmpStyleName = entry.getValue();
            UiBizConfigLoadResult result = loadUiBizConfig(cmpName, sonCmpStyleName);
            Map<String, String> cmpBindMap = new HashMap<>();
            if (result != null) {
                //容错处理重新赋值configMap-->这个topLevelCustomConfig只是做了深copy
                if (result.getSpecifyStyle() && result.getFallback()) {
                    resultMap.put(cmpName, cmpName + "-1");
                }
                cmpBindMap = result.getComponentsConfigBean().getBind();
            }
            if (cmpBindMap != null && cmpBindMap.size() > 0) {
                // 二级组件
                for (Map.Entry<String, String> bindEntry : cmpBindMap.entrySet()) {
                    String bindCmpName = bindEntry.getKey();
                    String bindCmpStyle = bindEntry.getValue();
                    // 二级组件赋值
                    resultMap.put(bindCmpName, bindCmpStyle);
                    UiBizConfigLoadResult bindResult = loadUiBizConfig(bindCmpName, bindCmpStyle);
                    if (bindResult != null) {
                        //容错处理重新赋值configMap-->这个topLevelCustomConfig只是做了深copy
                        if (bindResult.getSpecifyStyle() && bindResult.getFallback()) {
                            resultMap.put(bindCmpName, bindCmpName + "-1");
                        }
                    }
                }
            }
        }

        return resultMap;
    }

    /**
     * 从 缓存或assets中，加载 原子配置 JSON
     *
     * @param sonCmpName     原子组件名称
     * @param sonCmpStyle 样式名称 ex: se | se-1 | se-2 | se-3
     * @return 加载结果，未找到配置时为 null
     */
    private static UiBizConfigLoadResult loadUiBizConfig(String sonCmpName, String sonCmpStyle) {
        // 缓存中没有该组件时，从 assets 中读取
        if (allUiBizCmpConfigMap == null || !allUiBizCmpConfigMap.containsKey(sonCmpName)) {
            InputStream is = null;
            JSONReader jsonReader = null;
            // Asset path is ui_style_config/<name>.json, for example homeNav becomes
            // ui_style_config/homeNav.json.
            String inputTemp = sonCmpName + DOT_JSON;
            Map<String, ComponentsConfigBean> uiBizConfigMap;
            try {
                AssetManager manager;
                // mContext is null before init, so the process-wide application supplies the
                // assets instead.
                if (mContext != null) {
                    manager = mContext.getAssets();
                } else {
                    manager = MicroContext.getApplication().getAssets();
                }
                is = manager.open(UI_CONFIG_PATH  + File.separator + inputTemp);
                // 读取 数据源并写入缓存
                jsonReader = new JSONReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                // LinkedHashMap keeps the file's key order, and that order decides the fallback
                // below: the first key in the file.
                uiBizConfigMap = jsonReader.readObject(new TypeReference<LinkedHashMap<String, ComponentsConfigBean>>() {});

                LogUtil.i(TAG, "checked [" + sonCmpName + "] config styles.size: " + (uiBizConfigMap != null ? uiBizConfigMap.size() : 0));
                if (allUiBizCmpConfigMap == null) {
                    allUiBizCmpConfigMap = new HashMap<>(10);
                }
                // Cached even when parsing produced null; the check below then returns null
                // without reading the file again.
                allUiBizCmpConfigMap.put(sonCmpName, uiBizConfigMap);
            } catch (Exception e) {
                // A missing file or a parse error leaves nothing cached, so every later call for
                // this name tries the asset again and ends in the not-found branch.
                LogUtil.e(TAG, e.getMessage() + " | " + e.getCause());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (jsonReader != null) {
                    jsonReader.close();
                }
            }
        }

        if (allUiBizCmpConfigMap != null && allUiBizCmpConfigMap.containsKey(sonCmpName)) {
            Map<String, ComponentsConfigBean> uiBizConfigMap = allUiBizCmpConfigMap.get(sonCmpName);
            // A cached null or empty style map yields a null result, the same as an unknown
            // component.
            if (uiBizConfigMap == null || uiBizConfigMap.size() == 0) {
                LogUtil.e(TAG, "double checked [" + sonCmpName + "] config styles is null or empty.");
                return null;
            }

            UiBizConfigLoadResult bean = null;

            // Example: styles {"se":A,"se-1":B}. Asking for "se-2" returns A with the second and
            // third constructor arguments both true. Asking for "" returns A with the second true
            // and the third false. Asking for "se-1" returns B with the second false.
            if (!uiBizConfigMap.containsKey(sonCmpStyle)) {
                // 当指定样式不存在，回落到默认样式
                Iterator<Map.Entry<String, ComponentsConfigBean>> iterator = uiBizConfigMap.entrySet().iterator();
                // Empty maps already returned above, so this branch always finds the first style.
                if (iterator.hasNext()) {
                    Map.Entry<String, ComponentsConfigBean> itemEntry = iterator.next();
                    bean = new UiBizConfigLoadResult(
                            itemEntry.getValue(),
                            true,
                            sonCmpStyle == null || sonCmpStyle.length() == 0 ? false : true);
                    LogUtil.e("ComponentConfigLoader", "[" + sonCmpName + "] specify style [" + sonCmpStyle + "] not found, fallback to [" + itemEntry.getKey() + "].");
                }
            } else {
                // 指定样式存在，直接使用
                bean = new UiBizConfigLoadResult(
                        uiBizConfigMap.get(sonCmpStyle),
                        false,
                        sonCmpStyle == null || sonCmpStyle.length() == 0 ? false : true);
            }
            return bean;
        }

        LogUtil.e(TAG, "[" + sonCmpName + "] not found.");
        return null;
    }

    /**
     * Reads an asset as a flat string-to-string map. Only IOException is caught and gives the
     * empty map, so a parse exception reaches the caller. It needs mContext set by init.
     */
    private static Map<String, String> getConfigFromAssetsFile(String path) {
        Map<String, String> attachBizMap = new HashMap<>();

        AssetManager assetManager = mContext.getAssets();

        InputStream is = null;
        JSONReader jsonReader = null;
        try {
            is = assetManager.open(path);
            jsonReader = new JSONReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            attachBizMap = jsonReader.readObject(new TypeReference<Map<String, String>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return attachBizMap;
    }

    @Deprecated
    public static Map<String, String> readCustomConfig() {
        // Reads ui_config.json from the assets root and the defaults from
        // ui_style_config/ui_config_default.json.
        Map<String, String> targetMap = getConfigFromAssetsFile(NG_CONFIG_JSON);
        Map<String, String> defaultMap = getConfigFromAssetsFile(DEFAULT_CONFIG_JSON);

        AbsUiComponentsService service = (AbsUiComponentsService) MicroServiceManager.getInstance().findServiceByInterface(AbsUiComponentsService.class.getName());
        // A non-empty preview config from the service overrides same-named keys of ui_config.json
        // before the merge with defaults.
        if (service != null && !TextUtils.isEmpty(service.getPreviewUIConfig())) {
            Map<String, String> previewMap = JSONObject.parseObject(service.getPreviewUIConfig(), new TypeReference<Map<String, String>>() {});
            if (previewMap == null || previewMap.isEmpty()) {
                // ignore
            } else {
                targetMap.putAll(previewMap);
            }
        }

        if (targetMap.size() == 0) {
            return defaultMap;
        }

        // When the target holds every default key, it is returned as is, including any extra keys.
        if (targetMap.size() >= defaultMap.size() && targetMap.keySet().containsAll(defaultMap.keySet())) {
            return targetMap;
        }

        // Example: default {a:1,b:2} and target {a:3}. The target lacks b, so the result is
        // {a:3,b:2}.
        for (Map.Entry<String, String> entry : targetMap.entrySet()) {
            defaultMap.put(entry.getKey(), entry.getValue());
        }
        return defaultMap;
    }


    /**
     * 底座主题配色 同步缓存
     */
    private static void syncBaseUiThemeCache() {

        // An empty componentsConfigMap returns before clearing, so the previous baseUiConfig and
        // UiConfigLoader state remain.
        if (componentsConfigMap == null || componentsConfigMap.size() == 0) {
            return;
        }

        baseUiConfig.clear();
        for (Map.Entry<String, ComponentsConfigBean> entry : componentsConfigMap.entrySet()) {
            String bizComponentName = entry.getKey();
            ComponentsConfigBean componentsConfigBean = entry.getValue();
            JSONObject jsonObject = componentsConfigBean == null ? null : componentsConfigBean.getThemeIds();
            if (jsonObject == null) {
                continue;
            }

            for (Map.Entry<String, Object> tempEntry : jsonObject.entrySet()) {
                String tempComponentName = tempEntry.getKey();
                // Each themeIds value must be a JSON object, or this cast throws
                // ClassCastException.
                JSONObject tempConfigObj = (JSONObject) tempEntry.getValue();

                // The key joins the owning component and the theme entry name; a later component
                // producing the same key overwrites the earlier object.
                String tempAssThemeId = BaseUiComponentExtraUtils.getAssemableThemeId(bizComponentName, tempComponentName);
                baseUiConfig.put(tempAssThemeId, tempConfigObj);
            }
        }

        // UiConfigLoader is initialised with mContext every time before it receives the rebuilt
        // map.
        UiConfigLoader.init(mContext);
        UiConfigLoader.coverConfigJson(baseUiConfig);

    }

    /**
     * 是否具有某个底座主题配色
     *
     * @param tagCmpName 组件名称
     * @param tagThemeField 主题字段
     * @return 是否存在
     */
    public static boolean hasThemeConfig(String tagCmpName, String tagThemeField) {
        // The id is built by UIConfigUtil.getThemeId and then looked up in the cache that
        // syncBaseUiThemeCache filled.
        String tagThemeId = UIConfigUtil.getThemeId(tagCmpName, tagThemeField);
        return hasThemeConfig(tagThemeId);
    }

    /**
     * 是否具有某个底座主题配色
     * 优先使用 hasThemeConfig(tagCmpName, tagThemeField); 来判空
     *
     * @param tagThemeId components + themeField
     * @return 是否存在
     */
    public static boolean hasThemeConfig(String tagThemeId) {
        // Reflects only the last syncBaseUiThemeCache, so it is false for every id before any load
        // has run.
        return baseUiConfig.containsKey(tagThemeId);
    }

    /**
     * single debug only: 配合 loadUiBizConfig - assetsMap
     * 同踪 assets 中读取到的 数据源更新 底座主题配色缓存
     */
    public static void syncBaseUiThemeCacheDebug() {
        // Lets a debug tool that edited the live componentsConfigMap rebuild the theme cache
        // without running load.
        syncBaseUiThemeCache();
    }
}
