/*
 * Builds the list of bottom tabs and their fragments from a tab module, which is read from an
 * asset file or replaced by a preview module stored in secure preferences. Each TabConfig names a
 * getter class that is loaded by reflection to supply an indicator view and a fragment. parser
 * then sorts the results into parallel lists (mTabFragments, mFragmentTabView, mFragmentTabGetter)
 * that AppShellPresenter and the nav bar index by the same position. With exactly one usable tab,
 * only its fragment is kept and no bar lists are filled.
 */
package com.calverex.smart.appshell.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.api.tab.ITabGetter;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.model.TabInfoBean;
import com.calverex.smart.appshell.model.TabModule;
import com.calverex.smart.framework.util.AppUtils;
import com.calverex.smart.tab.ThingTabConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * tab info
 */
public class AppShellConfig {

    private static final String TAG = "AppShellConfig";

    /**
     * Raw tab entries from the asset module, the preview module or the caller; parser writes each
     * shown fragment tab's position into their index field.
     */
    public List<TabConfig> mTabConfigs;

    /**
     * Holds each config whose getter returned a fragment, in config order, even those with no
     * indicator view; the presenter searches it by view when a tab is clicked.
     */
    public List<TabInfoBean> mTabInfoBeans;

    /**
     * 初始化各个 TabView
     */
    public List<View> mTabViews = new ArrayList<>();

    /**
     * 业务Fragment，已有 tabView 管理
     */
    public List<Fragment> mTabFragments = new ArrayList<>();

    /**
     * fragmentTab 的 tabView
     */
    public List<View> mFragmentTabView = new ArrayList<>();

    /**
     * fragment 相关的 TabGetter
     */
    public List<ITabGetter> mFragmentTabGetter = new ArrayList<>();

    /**
     * 默认首页
     */
    public String mDefaultSelect;

    /**
     * The stored preview module replaces the asset module whenever it has tabs; with neither
     * module, the config has no tabs and an empty default selection.
     */
    public AppShellConfig(Context context, String path) {
        TabModule module = AppShellConfigLoader.getTabModuleInfo(context, path);

        TabModule ioTPreview = getIoTPreview();
        if (null != ioTPreview && null != ioTPreview.tabList) {
            module = ioTPreview;
        }

        if (null != module) {
            mTabConfigs = module.tabList;
            mDefaultSelect = module.defaultSelect;
        } else {
            mTabConfigs = Collections.emptyList();
            mDefaultSelect = "";
        }

        parser(context);
    }

    /**
     * mDefaultSelect stays null here, and the list must be non-null because parserTabList iterates
     * it.
     */
    public AppShellConfig(Context context, List<TabConfig> tabConfigList) {
        mTabConfigs = tabConfigList;

        parser(context);
    }

    private TabModule getIoTPreview() {
        String tabModuleInfo = ThingSecurityPreferenceGlobalUtil.getString("iot_preview_tabmodule");
        TabModule retval = JSONObject.parseObject(tabModuleInfo, TabModule.class);
        // Returns null unless the stored JSON yields at least one tab, so an empty preview never
        // hides the asset config.
        return null != retval && null != retval.tabList && !retval.tabList.isEmpty() ? retval : null;
    }

    private void parser(Context context) {
        mTabInfoBeans = parserTabList(context, mTabConfigs);

        // With one tab no bar is built: only its fragment is kept, while mTabViews,
        // mFragmentTabView and mFragmentTabGetter stay empty.
        if (mTabInfoBeans.size() == 1) {
            LogUtil.w(TAG, "single tab");
            if (mTabInfoBeans.get(0).mTabFragment == null) {
                LogUtil.e(TAG, "no tab for single config");
                throw new RuntimeException("invalid tab config");
            }
            mTabFragments.add(mTabInfoBeans.get(0).mTabFragment);
            return;
        }

        // index counts only beans that reach the fragment lists, which keeps the three fragment
        // lists parallel; for beans A, B (no view), C, bean C gets index 1.
        int index = 0;

        for (TabInfoBean infoBean : mTabInfoBeans) {
            if (infoBean.mTabView == null) {
                LogUtil.w(TAG, "no valid BaseTabView: " + infoBean.mConfig.tabGetter);
                continue;
            }
            if (TextUtils.isEmpty(infoBean.mConfig.url) && infoBean.mTabFragment == null) {
                LogUtil.w(TAG, "no valid url or fragment");
                continue;
            }
            mTabViews.add(infoBean.mTabView);

            if (infoBean.mTabFragment != null) {
                mTabFragments.add(infoBean.mTabFragment);
                mFragmentTabView.add(infoBean.mTabView);
                mFragmentTabGetter.add(infoBean.mTabGetter);
                infoBean.mConfig.index = index;
                index++;
            }
        }
    }

    private List<TabInfoBean> parserTabList(Context context, List<TabConfig> tabConfigList) {
        List<TabInfoBean> beanList = new ArrayList<>();
        for (TabConfig config : tabConfigList) {
            TabInfoBean tabInfoBean = new TabInfoBean();
            tabInfoBean.mConfig = config;

            if (!TextUtils.isEmpty(config.tabGetter)) {
                try {
                    ClassLoader classLoader = AppUtils.getClassLoader();
                    // The getter class is loaded through the app class loader and built with its
                    // no-argument constructor; a load, instantiation or cast failure falls to the
                    // catch below, and the config is skipped.
                    Class<?> tabGetterClz = classLoader.loadClass(config.tabGetter);
                    tabInfoBean.mTabGetter = (ITabGetter) tabGetterClz.newInstance();
                    tabInfoBean.mTabView = tabInfoBean.mTabGetter.getIndicatorView(context);

                    if (tabInfoBean.mTabGetter instanceof BaseTabWidget) {
                        ((BaseTabWidget) tabInfoBean.mTabGetter).setChangeListener(ThingTabConfig.getInstance().getTabChangeManager());
                    }
                    if (tabInfoBean.mTabView != null) {
                        // The config is stored on the view under this layout id so the presenter
                        // can read it back on click and on page change.
                        tabInfoBean.mTabView.setTag(R.layout.appshell_activity_multi_page, config);
                    } else {
                        ThingTabConfig.getInstance().skipConfig(config);
                        LogUtil.d(TAG, "parser tabGetter tabview is null: " + config.tabGetter);
                    }
                    // Only getters that return a fragment produce a bean, so a config with a view
                    // but no fragment is dropped here.
                    Fragment fragment = tabInfoBean.mTabGetter.getFragment();
                    if (fragment != null) {
                        tabInfoBean.mTabFragment = fragment;
                        beanList.add(tabInfoBean);
                    }
                    LogUtil.d(TAG, "parser tabGetter finish: " + config.tabGetter);
                } catch (Exception e) {
                    ThingTabConfig.getInstance().skipConfig(config);
                    LogUtil.e(TAG, "parser tab config failed : " + config.tabGetter, e);
                }
            } else {
                ThingTabConfig.getInstance().skipConfig(config);
                LogUtil.e(TAG, "tabGetter is null: " + config.name);
            }
        }
        return beanList;
    }
}
