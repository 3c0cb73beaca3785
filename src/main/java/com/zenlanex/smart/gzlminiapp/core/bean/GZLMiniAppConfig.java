/*
 * Mini app configuration model: entry page, per-page settings, tab bar, window, network timeouts,
 * dependencies, functional pages and a few flags. The getters for pages, tab bar, window, network
 * timeout and dependencies create and store an empty default when the field is null, so callers
 * can chain calls without null checks. getFunctionalPages and getEntryPagePath return null when
 * unset. isCustomTheme derives the theme choice from the darkmode string.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GZLMiniAppConfig {

    /**
     * Static resource verification is on unless it is set to false. enableRNAPI and disableCache
     * default to false.
     */
    private boolean enableVerifyStaticResource = true;

    private String entryPagePath;

    private Map<String, MiniAppPageConfig> pages;

    private MiniAppTabBarConfig tabBar;

    private MiniAppWindowConfig window;

    private MiniAppNetworkTimeoutConfig networkTimeout;

    private Map<String, Object> dependencies;

    private Map<String, FunctionalPageConfigBean> functionalPages;
    private boolean enableRNAPI;
    /**是否禁用缓存**/
    private boolean disableCache;
    public boolean isEnableVerifyStaticResource() {
        return enableVerifyStaticResource;
    }

    public void setEnableVerifyStaticResource(boolean enableVerifyStaticResource) {
        this.enableVerifyStaticResource = enableVerifyStaticResource;
    }

    public void setEntryPagePath(String entryPagePath) {
        this.entryPagePath = entryPagePath;
    }

    /**
     * 返回入口页面路径
     */
    public String getEntryPagePath() {
        return entryPagePath;
    }

    public Map<String, MiniAppPageConfig> getPages() {
        // The map is created once and stored, so entries added to the returned map stay in this
        // config.
        if(pages == null) {
            pages = new HashMap<>();
        }
        return pages;
    }

    public void setPages(Map<String, MiniAppPageConfig> pages) {
        this.pages = pages;
    }

    public MiniAppTabBarConfig getTabBar() {
        if(tabBar == null) {
            tabBar = new MiniAppTabBarConfig();
        }
        return tabBar;
    }

    public void setTabBar(MiniAppTabBarConfig tabBar) {
        this.tabBar = tabBar;
    }

    public MiniAppWindowConfig getWindow() {
        if(window == null) {
            window = new MiniAppWindowConfig();
        }
        return window;
    }

    public void setWindow(MiniAppWindowConfig window) {
        this.window = window;
    }

    public MiniAppNetworkTimeoutConfig getNetworkTimeout() {
        if(networkTimeout == null) {
            networkTimeout =  new MiniAppNetworkTimeoutConfig();
        }
        return networkTimeout;
    }

    public void setNetworkTimeout(MiniAppNetworkTimeoutConfig networkTimeout) {
        this.networkTimeout = networkTimeout;
    }

    public Map<String, Object> getDependencies() {
        // Same stored default as pages: an empty HashMap is kept and returned on later calls.
        if(dependencies == null) {
            dependencies = new HashMap<>();
        }
        return dependencies;
    }

    public void setDependencies(Map<String, Object> dependencies) {
        this.dependencies = dependencies;
    }

    public boolean isDisableCache() {
        return disableCache;
    }

    public void setDisableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public Map<String, FunctionalPageConfigBean> getFunctionalPages() {
        // Unlike getPages, no default is created here, so a config without functional pages
        // returns null.
        return functionalPages;
    }

    public void setFunctionalPages(Map<String, FunctionalPageConfigBean> functionalPages) {
        this.functionalPages = functionalPages;
    }

    public boolean isEnableRNAPI() {
        return enableRNAPI;
    }

    public void setEnableRNAPI(boolean enableRNAPI) {
        this.enableRNAPI = enableRNAPI;
    }

    /**深色模式配置，为 dark 或 light 时视为自定义主题**/
    private String darkmode;

    public String getDarkmode() {
        return darkmode;
    }

    public boolean isCustomTheme() {
        // Exact, case-sensitive match. Darkmode dark or light gives true, while null, DARK or any
        // other value gives false.
        return TextUtils.equals(darkmode, "dark") || TextUtils.equals(darkmode, "light");
    }

    public void setDarkmode(String darkmode) {
        this.darkmode = darkmode;
    }
}
