/*
 * Lets page code drive the host screen's tab bar. Each operation first checks that the current
 * activity implements ITabSpec. If it does not, the operation reports the "no tab config" plugin
 * error and goes no further. Otherwise it casts the activity, passes the request fields straight
 * to the matching ITabSpec method, and reports success. No tab state is kept here, so every call
 * re-reads the activity from the context.
 */
package com.calverex.smart.plugin.tunigzltabbarmanager;

import com.zenlanex.smart.gzlminiapp.core.api.tabbar.ITabSpec;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunigzltabbarmanager.bean.OperateTabBarParams;
import com.calverex.smart.plugin.tunigzltabbarmanager.bean.TabBarBadgeParams;
import com.calverex.smart.plugin.tunigzltabbarmanager.bean.TabBarIndexBean;
import com.calverex.smart.plugin.tunigzltabbarmanager.bean.TabBarItemParams;
import com.calverex.smart.plugin.tunigzltabbarmanager.bean.TabBarStyleParams;

/**
 * tabbar manager
 *
 */
public class TUNIGZLTabBarManager extends ThingBaseUniPlugin implements ITUNIGZLTabBarManagerSpec {

    public TUNIGZLTabBarManager(TUNIContext context) {
        super(context);
    }

    /**
     * Casts without checking, so it must only be reached after isNotITabSpec has returned false;
     * otherwise the cast throws ClassCastException.
     */
    ITabSpec getTabBar() {
        return (ITabSpec) getUniContext().getActivity();
    }

    /**
     * True also when there is no activity, since instanceof is false for null, so a missing
     * activity takes the error path.
     */
    boolean isNotITabSpec() {
        return !(getUniContext().getActivity() instanceof ITabSpec);
    }

    /**
     * The index is passed through unchanged; its range is checked, if at all, by the ITabSpec
     * implementation.
     */
    @Override
    public void showTabBarRedDot(TabBarIndexBean tabBaridxModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (isNotITabSpec()) {
            fail(errorCallback);
        } else {
            getTabBar().showTabBarRedDot(tabBaridxModel.index);
            success(successCallback);
        }
    }

    @Override
    public void showTabBar(OperateTabBarParams operateTabBarModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (isNotITabSpec()) {
            fail(errorCallback);
        } else {
            // The animation flag from the request is handed to the activity, which decides how to
            // use it.
            getTabBar().showTabBar(operateTabBarModel.animation);
            success(successCallback);
        }
    }

    @Override
    public void setTabBarStyle(TabBarStyleParams tabBarStyleModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (isNotITabSpec()) {
            fail(errorCallback);
        } else {
            // All four style fields go through together; the activity receives whatever the
            // request held for fields the page left unset.
            getTabBar().setTabBarStyle(tabBarStyleModel.color, tabBarStyleModel.selectedColor, tabBarStyleModel.backgroundColor, tabBarStyleModel.borderStyle);
            success(successCallback);
        }
    }

    @Override
    public void setTabBarItem(TabBarItemParams tabBarItemModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (isNotITabSpec()) {
            fail(errorCallback);
        } else {
            // Text and both icon paths are replaced for the tab at the given index in one call.
            getTabBar().setTabBarItem(tabBarItemModel.index, tabBarItemModel.text, tabBarItemModel.iconPath, tabBarItemModel.selectedIconPath);
            success(successCallback);
        }
    }

    @Override
    public void setTabBarBadge(TabBarBadgeParams tabBarBadgeParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (isNotITabSpec()) {
            fail(errorCallback);
        } else {
            getTabBar().setTabBarBadge(tabBarBadgeParams.index, tabBarBadgeParams.text);
            success(successCallback);
        }
    }

    @Override
    public void removeTabBarBadge(TabBarIndexBean tabBaridxModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (isNotITabSpec()) {
            fail(errorCallback);
        } else {
            // The text argument is fixed here rather than taken from the request, because removal
            // needs only the index.
            getTabBar().removeTabBarBadge(tabBaridxModel.index, "");
            success(successCallback);
        }
    }

    @Override
    public void hideTabBarRedDot(TabBarIndexBean tabBaridxModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (isNotITabSpec()) {
            fail(errorCallback);
        } else {
            getTabBar().hideTabBarRedDot(tabBaridxModel.index);
            success(successCallback);
        }
    }

    @Override
    public void hideTabBar(OperateTabBarParams operateTabBarModel, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (isNotITabSpec()) {
            fail(errorCallback);
        } else {
            getTabBar().hideTabBar(operateTabBarModel.animation);
            success(successCallback);
        }
    }

    /**
     * Success carries no payload; only completion is reported.
     */
    private void success(ITUNIChannelCallback<ThingPluginResult> successCallback) {
        TUNIResultUtil.success(successCallback);
    }

    private void fail(ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // One error code and message cover every failure in this plugin, since the only failure
        // checked is a host without tab support.
        TUNIResultUtil.error(errorCallback, TUNIPluginError.MINIAPP_HAVE_NO_TAB_CONFIG.getCode(), TUNIPluginError.MINIAPP_HAVE_NO_TAB_CONFIG.getMsg());
    }
}
