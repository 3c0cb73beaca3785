/*
 * Declares the tab bar calls, all of which report through successCallback or errorCallback.
 * Showing and hiding the bar take OperateTabBarParams; the red-dot calls and removeTabBarBadge
 * take only a tab index. setTabBarBadge and setTabBarItem pair an index with content, and
 * setTabBarStyle applies to the whole bar.
 */
package com.calverex.smart.plugin.tunigzltabbarmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunigzltabbarmanager.bean.OperateTabBarParams;
import com.calverex.smart.plugin.tunigzltabbarmanager.bean.TabBarBadgeParams;
import com.calverex.smart.plugin.tunigzltabbarmanager.bean.TabBarIndexBean;
import com.calverex.smart.plugin.tunigzltabbarmanager.bean.TabBarItemParams;
import com.calverex.smart.plugin.tunigzltabbarmanager.bean.TabBarStyleParams;

/**
 * The calls the TUNIGZLTabBarManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIGZLTabBarManagerSpec {
    /**
     * The index is a nullable Integer, so a page may leave it out.
     */
    void showTabBarRedDot(TabBarIndexBean tabBaridxModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void showTabBar(OperateTabBarParams operateTabBarModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Carries no index, so the colours apply to every tab at once; they are passed on as strings.
     */
    void setTabBarStyle(TabBarStyleParams tabBarStyleModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void setTabBarItem(TabBarItemParams tabBarItemModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Pairs the tab index with the badge text.
     */
    void setTabBarBadge(TabBarBadgeParams tabBarBadgeParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Takes only the index; the badge text isn't needed to remove it.
     */
    void removeTabBarBadge(TabBarIndexBean tabBaridxModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void hideTabBarRedDot(TabBarIndexBean tabBaridxModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * animation is a nullable Boolean, which is null when the page passes none.
     */
    void hideTabBar(OperateTabBarParams operateTabBarModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
