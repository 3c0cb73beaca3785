/*
 * Base class for app shell pages, with factories that build an AppShellConfig from a config file
 * name (default tab_config.json) or from a list of TabConfig. A config with more than one tab view
 * yields AppShellMultiPage; otherwise it yields AppShellSinglePage. Most instance methods are
 * no-op or null/-1 defaults that the subclasses override. Each factory call also rewrites the
 * static existTabConfig flag.
 */
package com.calverex.smart.appshell.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.config.TabConfig;

import java.util.List;

public abstract class AppShellPage {

    /**
     * Config file name used by the two-argument factory.
     */
    private final static String DEFAULT_FILE_NAME = "tab_config.json";

    protected final FragmentActivity activity;

    protected int contentId;

    /**
     * Static and shared by every page. Each factory call sets it for the page it builds.
     */
    private static boolean existTabConfig = true;

    public static AppShellPage getAppshellPage(FragmentActivity activity, int contentId) {
        return getAppshellPage(activity,DEFAULT_FILE_NAME,contentId);
    }

    protected AppShellConfig config;

    public static AppShellPage getAppshellPage(FragmentActivity activity, String configFileName, int contentId) {
        AppShellConfig config = new AppShellConfig(activity,configFileName);
        // Reset before the check, so a false from an earlier call does not carry over.
        existTabConfig = true;

        // A null or empty tab list only clears the flag; a page is still built.
        if (config.mTabConfigs == null || config.mTabConfigs.size() < 1) {
            existTabConfig = false;
        }

        // For example, three tab views give a multi page, while zero or one give a single page.
        if (config.mTabViews.size() > 1) {
            return new AppShellMultiPage(activity, config, contentId);
        }

        return new AppShellSinglePage(activity, config, contentId);
    }

    /**
     * Same selection logic as the file-based factory, but the config is built from an in-memory
     * list.
     */
    public static AppShellPage getAppshellPage(FragmentActivity activity, List<TabConfig> configs, int contentId) {
        AppShellConfig config = new AppShellConfig(activity,configs);
        existTabConfig = true;

        if (config.mTabConfigs == null || config.mTabConfigs.size() < 1) {
            existTabConfig = false;
        }

        if (config.mTabViews.size() > 1) {
            return new AppShellMultiPage(activity, config, contentId);
        }

        return new AppShellSinglePage(activity, config, contentId);
    }

    protected AppShellPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        this.activity = activity;
        this.config = config;
        this.contentId = contentId;
    }

    public void onDestroy() {
    }

    /**
     * Prefers the intent's "tab" extra and falls back to the configured default when the intent is
     * null or the extra is empty.
     */
    public String getDefaultTabName() {
        Intent intent = activity.getIntent();
        String tab = null;
        if (intent != null) {
            tab = activity.getIntent().getStringExtra("tab");
        }

        if (TextUtils.isEmpty(tab)) {
            tab = config.mDefaultSelect;
        }

        return tab;
    }

    public void setShowTabAnimation(boolean showTabAnimation) {
    }

    public void setOffscreenPageLimit(int limit) {
    }

    /**
     * Base default; subclasses that host fragments return them.
     */
    public List<Fragment> getFragments() {
        return null;
    }

    public List<TabConfig> getConfigs() {
        return config.mTabConfigs;
    }

    public Fragment getCurrentFragment() {
        return null;
    }

    /**
     * -1 means the page has no pager position.
     */
    public int getCurrentItem() {
        return -1;
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void setDivider(int color, int height) {
    }

    public void setTabBackgroundColor(int color) {
    }

    public boolean isExistTabConfig() {
        return existTabConfig;
    }
}
