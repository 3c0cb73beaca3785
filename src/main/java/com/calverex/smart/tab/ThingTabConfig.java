/*
 * Holds process-wide bottom tab settings in a lazily created singleton: title resources and
 * colors, icon resources and tints, the animation flag, the config file name, and the providers
 * that build the nav bar and tab items. Callers fill it through the init and set methods and
 * getters read those values back, so a getter used before its init sees null maps or zero colors.
 * Tab icons come from the map given to initDrawable or, failing that, from drawable resources
 * found by name.
 */
package com.calverex.smart.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.util.Pair;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.tab.DefaultNavBarProvider;
import com.calverex.smart.api.tab.DefaultTabItemProvider;
import com.calverex.smart.api.tab.INavBarProvider;
import com.calverex.smart.api.tab.ITabChangeListener;
import com.calverex.smart.api.tab.ITabItemProvider;
import com.calverex.smart.api.tab.bar.INavBar;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.config.TabConfig;

import java.util.Map;

public class ThingTabConfig {

    //static string define
    public static final String HOME = "home";
    public static final String MALL = "mall";
    public static final String PROFILE = "profile";
    public static final String SCENE = "scene";

    private static final String HOME_NORMAL = "tabconfig_thing_nav_home_normal";
    private static final String HOME_SELECTED = "tabconfig_thing_nav_home_selected";
    private static final String MALL_NORMAL = "tabconfig_thing_nav_mall_normal";
    private static final String MALL_SELECTED = "tabconfig_thing_nav_mall_selected";
    private static final String PROFILE_NORMAL = "tabconfig_thing_nav_profile_normal";
    private static final String PROFILE_SELECTED = "tabconfig_thing_nav_profile_selected";
    private static final String SCENE_NORMAL = "tabconfig_thing_nav_scene_normal";
    private static final String SCENE_SELECTED = "tabconfig_thing_nav_scene_selected";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ThingTabConfig sTabConfig;
    private Map<String, Pair<Integer, Integer>> drawablesMap;
    private Map<String, Integer> titleResIdMap;

    private int titleNormalColor;
    private int titleSelectedColor;
    private int iconNormalColor;
    private int iconSelectedColor;

    private boolean showTabSwitchAnimation = false;

    private INavBarProvider mNavBarProvider;
    private ITabItemProvider mTabItemProvider;

    /**
     * One manager per singleton; addListener and removeListener both go through it, and
     * getTabChangeManager exposes it.
     */
    private final TabChangeManager mTabChangeManager = new TabChangeManager();

    private ThingTabConfig() {

    }

    private String tabConfigName = "tab_config.json";


    /**
     * The null check runs outside the lock so later calls skip locking, and again inside so two
     * threads racing on the first call still create only one instance.
     */
    public static ThingTabConfig getInstance() {
        if (sTabConfig == null) {
            synchronized (ThingTabConfig.class) {
                if (sTabConfig == null) {
                    sTabConfig = new ThingTabConfig();
                }
            }
        }
        return sTabConfig;
    }

    public void setTabConfigFile(String fileName) {
        tabConfigName = fileName;
    }

    public String getTabConfigFile() {
        return tabConfigName;
    }

    public void initTitle(Map<String, Integer> titleIdMap) {
        // Keeps the given map itself, not a copy, so later changes to it show in getTitle.
        this.titleResIdMap = titleIdMap;
    }

    public void initTitleColor(int titleNormalColor, int titleSelectedColor) {
        this.titleNormalColor = titleNormalColor;
        this.titleSelectedColor = titleSelectedColor;
    }

    /**
     * A view in the selected state gets titleSelectedColor and any other state gets
     * titleNormalColor; both stay 0, fully transparent, until initTitleColor runs.
     */
    public ColorStateList getTitleColor(Context context) {
        final int[][] mStates = {{-android.R.attr.state_selected}, {android.R.attr.state_selected}};
        final int[] mColors = {titleNormalColor, titleSelectedColor};
        return new ColorStateList(mStates, mColors);
    }

    /**
     * Returns an empty string and logs a warning when no title map was set or it lacks the type;
     * otherwise the mapped string resource is loaded through the context.
     */
    public String getTitle(Context context, String type) {
        if (titleResIdMap != null && titleResIdMap.get(type) != null) {
            return context.getString(titleResIdMap.get(type));
        } else {
            LogUtil.w("TabConfig", "no default title found: " + type);
            return "";
        }
    }

    public void initDrawable(Map<String, Pair<Integer, Integer>> drawableIdMap) {
        this.drawablesMap = drawableIdMap;
    }

    public void initDrawableColor(int iconNormalColor, int iconSelectedColor) {
        this.iconNormalColor = iconNormalColor;
        this.iconSelectedColor = iconSelectedColor;
    }

    public int getIconNormalColor() {
        return iconNormalColor;
    }

    public int getIconSelectedColor() {
        return iconSelectedColor;
    }

    /**
     * Tries the initDrawable map first, then falls back to name-based resources for the seven
     * built-in types, returning null when neither works.
     */
    public Drawable getCustomDrawable(Context context, String type) {
        if (drawablesMap != null) {
            Pair<Integer, Integer> pair = drawablesMap.get(type);
            // A pair with either side null is ignored; the pair's second id goes where the
            // fallback passes the normal id, and its first where it passes the selected id.
            if (pair != null && pair.first != null && pair.second != null) {
                return TabUtils.makeTabDrawable(context, pair.second, pair.first);
            }
        }
        int normal = 0, selected = 0;
        String t = "drawable";
        // A null type throws NullPointerException here, since a switch on a String dereferences
        // it; an unknown type matches no case and keeps both ids 0.
        switch (type) {
            case HOME:
                normal = getResId(context, t, HOME_NORMAL);
                selected = getResId(context, t, HOME_SELECTED);
                break;
            case MALL:
                normal = getResId(context, t, MALL_NORMAL);
                selected = getResId(context, t, MALL_SELECTED);
                break;
            case PROFILE:
                normal = getResId(context, t, PROFILE_NORMAL);
                selected = getResId(context, t, PROFILE_SELECTED);
                break;
            case SCENE:
                normal = getResId(context, t, SCENE_NORMAL);
                selected = getResId(context, t, SCENE_SELECTED);
                break;
            case RNA:
                normal = getResId(context, t, RNA_NORMAL);
                selected = getResId(context, t, RNA_SELECTED);
                break;
            case RNB:
                normal = getResId(context, t, RNB_NORMAL);
                selected = getResId(context, t, RNB_SELECTED);
                break;
            case RNC:
                normal = getResId(context, t, RNC_NORMAL);
                selected = getResId(context, t, RNC_SELECTED);
                break;
        }
        // getIdentifier returns 0 for a missing resource, so both must exist; for example, a home
        // normal icon that is present with its selected one missing yields null.
        if (normal != 0 && selected != 0) {
            return TabUtils.makeTabDrawable(context, normal, selected);
        } else {
            LogUtil.d("TabConfig", "no cuntom drawable found: " + type);
            return null;
        }
    }

    public boolean isShowTabSwitchAnimation() {
        return showTabSwitchAnimation;
    }


    public void setShowTabSwitchAnimation(boolean showTabSwitchAnimation) {
        this.showTabSwitchAnimation = showTabSwitchAnimation;
    }

    public INavBar getNavBar() {
        return getNavBarProvider().makeNavBar();
    }

    /**
     * Creates DefaultNavBarProvider on first use and reuses it afterwards.
     */
    public INavBarProvider getNavBarProvider() {
        if (mNavBarProvider == null) {
            mNavBarProvider = new DefaultNavBarProvider();
        }
        return mNavBarProvider;
    }

    public void setIconTabStyle(String style) {
        getTabItemProvider().setIconTabStyle(style);
    }

    public ITabItemUi makeTabItem(Context context) {
        return getTabItemProvider().makeItem(context);
    }

    public void skipConfig(TabConfig config) {
        getTabItemProvider().skipConfig(config);
    }

    /**
     * Replaces the provider used by setIconTabStyle, makeTabItem and skipConfig; a null argument
     * makes the next getter call create the default again.
     */
    public void setTabItemProvider(ITabItemProvider provider) {
        this.mTabItemProvider = provider;
    }

    public ITabItemProvider getTabItemProvider() {
        if (mTabItemProvider == null) {
            mTabItemProvider = new DefaultTabItemProvider();
        }
        return mTabItemProvider;
    }

    public void addListener(ITabChangeListener iTabChangeListener) {
        mTabChangeManager.registerTabChangeListener(iTabChangeListener);
    }

    public void removeListener(ITabChangeListener iTabChangeListener) {
        mTabChangeManager.unregisterTabChangeListener(iTabChangeListener);
    }

    /**
     * Handed out typed as ITabChangeListener, the interface TabChangeManager implements.
     */
    public ITabChangeListener getTabChangeManager() {
        return mTabChangeManager;
    }

    /**
     * Extra tab types with their own normal and selected drawable names, handled by
     * getCustomDrawable's fallback like the four above.
     */
    public static final String RNA = "rna";
    public static final String RNB = "rnb";
    public static final String RNC = "rnc";
    public static final String RNA_NORMAL = "tabconfig_thing_rna_tab_normal";
    public static final String RNA_SELECTED = "tabconfig_thing_rna_tab_selected";
    public static final String RNB_NORMAL = "tabconfig_thing_rnb_tab_normal";
    public static final String RNB_SELECTED = "tabconfig_thing_rnb_tab_selected";
    public static final String RNC_NORMAL = "tabconfig_thing_rnc_tab_normal";
    public static final String RNC_SELECTED = "tabconfig_thing_rnc_tab_selected";

    /**
     * Looks up a resource id by name and type in the app's own package, returning 0 when it is
     * absent or the lookup throws, which the caller treats as missing.
     */
    private int getResId(Context context, String type, String name) {
        int resId = 0;
        try {
            resId = context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            LogUtil.e("ThingTabConfig", "getResId error", e);
        }
        return resId;
    }
}
