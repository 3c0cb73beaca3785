/*
 * Finds and parses a mini app's app-config JSON from its package directory, choosing between the
 * light file and the dark file from the config's "darkmode" field and the current theme.
 * initConfig always parses the light file first, uses its darkmode value to decide whether to
 * parse the dark file, passes the chosen config to AppThemeUtil.initMiniAppTheme and returns a
 * non-null config. parseJson builds the config field by field, fills each page's gaps from the
 * global window settings through mergeWindowConfigIfPageNull and collects functional pages last.
 * In IDE debug it also writes the router list into the given MiniAppInfo. The class holds no state
 * besides file-name constants, and getConfigPath and initConfig are synchronized on the class.
 */
package com.zenlanex.smart.gzlminiapp.core.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.AuthControl;
import com.zenlanex.smart.gzlminiapp.core.bean.FunctionalPageConfigBean;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppNetworkTimeoutConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppTabBarConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppWindowConfig;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取小程序的配置信息
 * 根据当前系统主题(深浅色)，从对应目录获取 配置文件
 */
public class GZLMiniAppConfigManager {
    private static final String TAG = GZLMiniAppConfigManager.class.getSimpleName();
    /**
     * The app-config names are looked up in the directory from
     * GZLMiniAppPackage.getMiniAppPackageDirPath, while the widget config is looked up in the
     * sandbox widget resource directory.
     */
    private static final String DARK_APP_CONFIG = "app-config.dark.json";
    private static final String DEFAULT_APP_CONFIG = "app-config.json";
    private static final String MINI_WIDGET_CONFIG = "widget-config.json";

    /**
     * Only static methods are offered, so no instance is needed.
     */
    private GZLMiniAppConfigManager() {

    }

    /**
     * 判断是否有深浅色模式配置文件
     */
    private static boolean isExistConfig(MiniAppInfo miniAppInfo, String configName) {
        // Only checks that the file exists; it is not read or validated here.
        String sourceDirPath = GZLMiniAppPackage.getMiniAppPackageDirPath(miniAppInfo);
        String targetFilePath = sourceDirPath + File.separator + configName;
        return new File(targetFilePath).exists();
    }
    /**
     * True when either the light or the dark file is present.
     */
    public static boolean isExistConfig(MiniAppInfo miniAppInfo) {
        return isLightExistConfig(miniAppInfo) || isDarkExistConfig(miniAppInfo);
    }

    public static boolean isLightExistConfig(MiniAppInfo miniAppInfo) {
        return isExistConfig(miniAppInfo, DEFAULT_APP_CONFIG);
    }
    public static boolean isDarkExistConfig(MiniAppInfo miniAppInfo) {
        return isExistConfig(miniAppInfo, DARK_APP_CONFIG);
    }

    /**
     * 获取配置文件的路径
     */
    public static synchronized String getConfigPath(String sourceDirPath, MiniApp miniApp) {
        String fileName;
        if (AppThemeUtil.getThemeConfigUtil(miniApp.getMiniAppId()).isAppCurrentDark()) {
            fileName = DARK_APP_CONFIG;
            // 如果dark文件不存在，切换回普通的default文件名
            if (!new File(sourceDirPath + File.separator, fileName).exists()) {
                fileName = DEFAULT_APP_CONFIG;
            }
        } else {
            // 如果是light模式，则取app-config.json
            fileName = DEFAULT_APP_CONFIG;
        }
        return sourceDirPath + File.separator + fileName;
    }

    /**
     * The light file is parsed first because its darkmode value decides which file is used. If it
     * is missing or fails to parse, the theme is still initialized with null and an empty config
     * is returned.
     */
    public static synchronized GZLMiniAppConfig initConfig(MiniAppInfo miniAppInfo, String code) {
        GZLMiniAppConfig lightModeConfig = parseJson(miniAppInfo, DEFAULT_APP_CONFIG);
        GZLMiniAppConfig realModeConfig = null;
        String darkMode;
        if (lightModeConfig != null) {
            darkMode = lightModeConfig.getDarkmode();
            switch (darkMode) {
                // 不管什么设备，直接读取dark配置文件
                case "dark": {
                    // The light config is not used as a fallback here: a missing or unparsable
                    // dark file leaves realModeConfig null, so callers get a new empty config.
                    realModeConfig = parseJson(miniAppInfo, DARK_APP_CONFIG);
                    break;
                }
                case "light": {
                    // 直接使用首次解析出来的配置文件：app-config.json
                    realModeConfig = lightModeConfig;
                    break;
                }
                // Covers "auto" and any other string. The dark file is used only when the app is
                // currently dark and the file exists; otherwise the light config is kept.
                default: {
                    // 如果当前是暗黑模式
                    if (MiniAppThemeUtil.isAppCurrentDark()) {
                        if (isDarkExistConfig(miniAppInfo)) {
                            realModeConfig = parseJson(miniAppInfo, DARK_APP_CONFIG);
                            // Leaves the switch so the light assignment below is skipped.
                            break;
                        }
                    }
                    // 直接使用首次解析出来的配置文件：app-config.json
                    realModeConfig = lightModeConfig;
                }
                break;
            }
        }
        // Runs even when realModeConfig is null, before the empty fallback is made.
        AppThemeUtil.initMiniAppTheme(miniAppInfo, realModeConfig, code);
        return (realModeConfig != null) ? realModeConfig : new GZLMiniAppConfig();
    }

    /**
     * Returns null when the path cannot be built, the file is missing, the content is empty, or
     * any parse step throws; all of these are caught inside.
     */
    private static GZLMiniAppConfig parseJson(MiniAppInfo miniAppInfo, String fileName) {
        String targetFile = null;
        try {
            String sourceDirPath = GZLMiniAppPackage.getMiniAppPackageDirPath(miniAppInfo);
            targetFile = sourceDirPath + File.separator + fileName;
        } catch (Exception e) {
            // targetFile stays null here, so the check below logs and returns null.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(targetFile) || !new File(targetFile).exists()) {
            GZLLog.e(TAG, "config path is null or file not exist at: " + targetFile);
            return null;
        }
        try {
            String jsonContent = GZLFileUtils.readFileToString(targetFile);
            if (TextUtils.isEmpty(jsonContent)) {
                return null;
            }
            // A top-level value that is not a JSON object makes this throw, which the outer catch
            // turns into null.
            JSONObject originJSON = JSON.parseObject(jsonContent);
            GZLMiniAppConfig config = new GZLMiniAppConfig();
            if (originJSON.containsKey("window")) {
                JSONObject windJSON = originJSON.getJSONObject("window");
                // Parsed before pages on purpose, because each page is merged with
                // config.getWindow(); reordering would leave page defaults unfilled.
                config.setWindow(JSON.parseObject(windJSON.toJSONString(), MiniAppWindowConfig.class));
            }

            if (originJSON.containsKey("pages")) {
                JSONObject pageJSON = originJSON.getJSONObject("pages");
                Map<String, MiniAppPageConfig> pageMaps = new HashMap<>();
                for (Map.Entry<String, Object> item : pageJSON.entrySet()) {
                    String itemContent = item.getValue().toString();
                    // Each page is parsed twice: once raw, to learn whether enablePullDownRefresh
                    // is written at all, and once into the bean. This lets an explicit false on a
                    // page survive the merge instead of being replaced by the window value.
                    JSONObject itemJSON = JSON.parseObject(itemContent);
                    MiniAppPageConfig miniAppPageConfig = JSON.parseObject(itemContent, MiniAppPageConfig.class);
                    boolean isHasEnablePullDownRefreshKey = itemJSON.containsKey("enablePullDownRefresh");
                    // A value that parses to no bean still gets an empty page config, so every key
                    // yields an entry.
                    if (miniAppPageConfig == null) {
                        miniAppPageConfig = new MiniAppPageConfig();
                    }
                    String pageKey = item.getKey();
                    // A leading slash is dropped so "/pages/index" and "pages/index" map to the
                    // same key and path; if both appear, the later one iterated overwrites the
                    // earlier.
                    if (pageKey != null && pageKey.startsWith("/")) {
                        pageKey = pageKey.substring(1);
                    }
                    miniAppPageConfig.setPagePath(pageKey);
                    MiniAppWindowConfig window = config.getWindow();
                    miniAppPageConfig = mergeWindowConfigIfPageNull(window, miniAppPageConfig, isHasEnablePullDownRefreshKey);

                    pageMaps.put(pageKey, miniAppPageConfig);
                }
                config.setPages(pageMaps);
            }

            if (originJSON.containsKey("entryPagePath")) {
                config.setEntryPagePath(originJSON.getString("entryPagePath"));
            }

            if (originJSON.containsKey("tabBar")) {
                JSONObject tabBarJSON = originJSON.getJSONObject("tabBar");
                config.setTabBar(JSON.parseObject(tabBarJSON.toJSONString(), MiniAppTabBarConfig.class));
            }

            if (originJSON.containsKey("networkTimeout")) {
                JSONObject tabBarJSON = originJSON.getJSONObject("networkTimeout");
                config.setNetworkTimeout(JSON.parseObject(tabBarJSON.toJSONString(), MiniAppNetworkTimeoutConfig.class));
            }

            if (originJSON.containsKey("dependencies")) {
                try {
                    JSONObject dependencies = originJSON.getJSONObject("dependencies");
                    config.setDependencies(dependencies);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (originJSON.containsKey("disableCache")) {
                config.setDisableCache(originJSON.getBoolean("disableCache"));
            }

            if (originJSON.containsKey("enableRNAPI")) {
                config.setEnableRNAPI(originJSON.getBoolean("enableRNAPI"));
            }

            if (originJSON.containsKey("enableVerifyStaticResource")) {
                config.setEnableVerifyStaticResource(originJSON.getBoolean("enableVerifyStaticResource"));
            }

            // A boolean true becomes "auto" and false becomes "light". A value that cannot be read
            // as a boolean, such as "dark", is stored as its string, and a missing key defaults to
            // "auto".
            if (originJSON.containsKey("darkmode")) {
                try {
                    boolean darkMode = originJSON.getBoolean("darkmode");
                    config.setDarkmode(darkMode ? "auto" : "light");
                } catch (Exception e) {
                    try {
                        config.setDarkmode(originJSON.getString("darkmode"));
                    } catch (Exception e1) {
                        config.setDarkmode("auto");
                    }
                }
            } else {
                config.setDarkmode("auto");
            }

            // IDE 调试模式下，根据配置中的 routers 更新权限控制的路由列表
            if (GZLDebugUtil.INSTANCE.isIDEDebug(miniAppInfo.getMiniProgramId()) && originJSON.containsKey("routers")) {
                JSONArray newRouters = originJSON.getJSONArray("routers");
                if (newRouters != null) {
                    List<String> codes = JSONObject.parseArray(newRouters.toJSONString(), String.class);
                    AuthControl authControl = miniAppInfo.getAuthControlVO();
                    if (authControl == null) {
                        authControl = new AuthControl();
                    }
                    authControl.setRouterList(codes);
                    miniAppInfo.setAuthControlVO(authControl);
                }
            }

            // Runs last; an exception inside it is caught below and makes the whole config null.
            parseFunctional(originJSON, config);
            return config;
        } catch (Exception e) {
            GZLLog.e(TAG, "parse theme fail " + e.toString());
        }
        return null;
    }

    /**
     * Looks in the sandbox widget resource directory, not the package directory used for
     * app-config files.
     */
    public static boolean isExistMiniWidgetConfig(MiniAppInfo miniAppInfo) {
        String miniWidgetResourceDir = GZLSandboxMiniApp.getInstance().getMiniWidgetResourceDir(miniAppInfo);
        String miniWidgetPath = miniWidgetResourceDir + File.separator + MINI_WIDGET_CONFIG;
        return new File(miniWidgetPath).exists();
    }

    /**
     * 解析小程序的“功能页”配置（functionalPages），
     * 跳过 appId 与 entryCode 均为空的项
     *
     * @param originJSON 配置信息中的“json格式”对象转换而得的json对象
     * @param appConfig 小程序配置信息
     */
    private static void parseFunctional(JSONObject originJSON, GZLMiniAppConfig appConfig) {
        // When the key is absent or its object is empty, setFunctionalPages is not called at all,
        // so the config keeps its default value.
        if (!originJSON.containsKey("functionalPages")) {
            return;
        }

        Map<String, FunctionalPageConfigBean> functionalInfoBeanMap = new HashMap<>();

        JSONObject jsonObject = originJSON.getJSONObject("functionalPages");
        // 防止为""
        if (jsonObject == null || jsonObject.keySet().size() == 0) {
            return;
        }

        for (String key : jsonObject.keySet()) {
            JSONObject itemJSONObject = jsonObject.getJSONObject(key);
            FunctionalPageConfigBean pageConfigBean = JSON.parseObject(itemJSONObject.toJSONString(), FunctionalPageConfigBean.class);
            // An entry is dropped only when both appId and entryCode are empty. Having either one
            // is enough to keep it, and if every entry is dropped an empty map is still set.
            if (TextUtils.isEmpty(pageConfigBean.getAppId()) && TextUtils.isEmpty(pageConfigBean.getEntryCode())) {
                continue;
            }

            functionalInfoBeanMap.put(key, pageConfigBean);
        }
        appConfig.setFunctionalPages(functionalInfoBeanMap);
    }

    /**
     * window 全局配置到 page 配置项中
     *
     * @param windowConfig     全局配置
     * @param pageConfig       节点配置
     * @param isHasEnablePullDownRefreshKey 节点配置中是否含有 enablePullDownRefresh
     * @return 合并后的节点配置
     */
    protected static MiniAppPageConfig mergeWindowConfigIfPageNull(MiniAppWindowConfig windowConfig, MiniAppPageConfig pageConfig, boolean isHasEnablePullDownRefreshKey) {
        // A config without a "window" key leaves pages as parsed, including nulls and an
        // onReachBottomDistance of -1.
        if (windowConfig == null) {
            return pageConfig;
        }

        // Page values always win; window values fill only fields the page left null. The original*
        // accessors are the ones tested for the color, text and title fields.
        if (pageConfig.originalNavigationBarBackgroundColor() == null) {
            pageConfig.setNavigationBarBackgroundColor(windowConfig.getNavigationBarBackgroundColor());
        }
        if (pageConfig.originalNavigationBarTextStyle() == null) {
            pageConfig.setNavigationBarTextStyle(windowConfig.getNavigationBarTextStyle());
        }
        if (pageConfig.originalNavigationBarTitleText() == null) {
            pageConfig.setNavigationBarTitleText(windowConfig.getNavigationBarTitleText());
        }
        if (pageConfig.getNavigationStyle() == null) {
            pageConfig.setNavigationStyle(windowConfig.getNavigationStyle());
        }
        if (pageConfig.originalBackgroundColor() == null) {
            pageConfig.setBackgroundColor(windowConfig.getBackgroundColor());
        }
        if (pageConfig.originalBackgroundTextStyle() == null) {
            pageConfig.setBackgroundTextStyle(windowConfig.getBackgroundTextStyle());
        }
        if (pageConfig.getBoardMenus() == null) {
            pageConfig.setBoardMenus(windowConfig.getBoardMenus());
        }
        if (pageConfig.getSystemMenus() == null) {
            pageConfig.setSystemMenus(windowConfig.getSystemMenus());
        }
        // The key-presence flag is used here instead of the value, so a page writing false keeps
        // false while a page omitting the key takes the window value.
        if(!isHasEnablePullDownRefreshKey){
            pageConfig.setEnablePullDownRefresh(windowConfig.isEnablePullDownRefresh());
        }
        // -1 marks a distance the page did not set.
        if (pageConfig.getOnReachBottomDistance() == -1) {
            pageConfig.setOnReachBottomDistance(windowConfig.getOnReachBottomDistance());
        }
        if (pageConfig.getPageOrientation() == null) {
            pageConfig.setPageOrientation(windowConfig.getPageOrientation());
        }
        // These hide flags act as a logical OR: page true stays true, and page false takes the
        // window value. For example, page false with window true gives true, so a page cannot turn
        // off a hide set in the window.
        if (!pageConfig.isHideHomeButton()) {
            pageConfig.setHideHomeButton(windowConfig.isHideHomeButton());
        }
        if (!pageConfig.isHideMenuButton()) {
            pageConfig.setHideMenuButton(windowConfig.isHideMenuButton());
        }
        if (pageConfig.getSkeletonDrawing() == null) {
            pageConfig.setSkeletonDrawing(windowConfig.getSkeletonDrawing());
        }

        // The same instance passed in is changed and returned; no copy is made.
        return pageConfig;
    }
}
