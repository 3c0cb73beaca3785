/*
 * Declares the navigation bar calls for the page: show or hide the loading indicator, set the
 * title and colour, and hide the home button. Only the title and colour calls take a bean. Every
 * call reports through its success and fail callbacks.
 */
package com.calverex.smart.plugin.tuninavigationbarmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuninavigationbarmanager.bean.NavigationBarColorParams;
import com.calverex.smart.plugin.tuninavigationbarmanager.bean.NavigationBarLoadingParams;

/**
 * The calls the TUNINavigationBarManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNINavigationBarManagerSpec {
    /**
     * Pairs with hideNavigationBarLoading; neither takes a bean.
     */
    void showNavigationBarLoading(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void setNavigationBarTitle(NavigationBarLoadingParams map, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void setNavigationBarColor(NavigationBarColorParams singlePageParams, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void hideNavigationBarLoading(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no bean, only the two callbacks.
     */
    void hideHomeButton(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
