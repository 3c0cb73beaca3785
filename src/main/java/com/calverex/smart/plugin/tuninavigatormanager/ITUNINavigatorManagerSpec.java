/*
 * Declares the page-stack moves a mini program page can ask for: open a page, go back, replace the
 * current page, restart on a page, or switch to a tab. Each method returns nothing and takes a
 * request bean plus a success and a fail callback, so the outcome reaches the caller only through
 * one of those callbacks.
 */
package com.calverex.smart.plugin.tuninavigatormanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuninavigatormanager.bean.BackRouteBean;
import com.calverex.smart.plugin.tuninavigatormanager.bean.ReLaunchBean;
import com.calverex.smart.plugin.tuninavigatormanager.bean.RedirectBean;
import com.calverex.smart.plugin.tuninavigatormanager.bean.RouteBean;
import com.calverex.smart.plugin.tuninavigatormanager.bean.SwitchTabBean;

/**
 * The calls the TUNINavigatorManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNINavigatorManagerSpec {
    void navigateTo(RouteBean routeBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * BackRouteBean.delta starts at 1, so a bean whose delta the page leaves unset asks to go back
     * one page.
     */
    void navigateBack(BackRouteBean routeBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * RedirectBean carries only a url, the page that takes the current one's place instead of
     * being pushed above it.
     */
    void redirectTo(RedirectBean redirectBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * ReLaunchBean.url names the single page the mini program starts over on.
     */
    void reLaunch(ReLaunchBean reLaunchBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * SwitchTabBean.url names the tab page to show.
     */
    void switchTab(SwitchTabBean switchTabBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
