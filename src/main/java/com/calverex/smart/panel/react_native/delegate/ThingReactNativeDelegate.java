/*
 * Supplies panel-specific settings to the shared React Native delegate base class. Before each app
 * load it registers the icon font and turns off right-to-left layout, then hands off to the base
 * loader. The overrides return the launch options given at construction, a root view color and a
 * ReactNativeHost, the last two read from the extra bundle that is also passed to the base class.
 */
package com.calverex.smart.panel.react_native.delegate;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.calverex.smart.panel.react_native.R;
import com.calverex.smart.panel.react_native.utils.FontManager;
import com.calverex.smart.reactnative.delegate.BaseThingReactDelegate;
import com.calverex.smart.reactnative.preload.JsLoaderManager;
import com.calverex.smart.reactnative.preload.MultiJsLoaderManager;
import com.calverex.smart.reactnative.util.IThingReactNativeReport;
import com.calverex.smart.reactnative.view.ThingReactRootView;

import javax.annotation.Nullable;

public class ThingReactNativeDelegate extends BaseThingReactDelegate {

    /**
     * Returned unchanged as the app's launch options.
     */
    private final Bundle mLaunchOptions;
    private final Bundle mExtra;

    public ThingReactNativeDelegate(Activity activity, ThingReactRootView thingReactRootView, Bundle mLaunchOptions, Bundle extra, IThingReactNativeReport report) {
        super(activity, thingReactRootView, extra, report);
        this.mLaunchOptions = mLaunchOptions;
        this.mExtra = extra;
    }

    @Override
    protected void loadApp(String appKey) {
        FontManager.getInstance().initFonts();
        // Runs before super.loadApp so the icon font and the left-to-right setting are already in
        // place when the base class starts the app.
        I18nUtil.getInstance().allowRTL(mActivity, false);
        super.loadApp(appKey);
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    @Override
    protected int getReactRootViewColor() {
        // Falls back to the theme color when the extra bundle has no int under "react_view_color".
        return mExtra.getInt("react_view_color",
                ContextCompat.getColor(mActivity, R.color.thing_theme_color_b1));
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        // The host is chosen per panel by the "panel_required_id" string; when no loader is
        // registered for that id, this returns null.
        JsLoaderManager jsLoaderManager = MultiJsLoaderManager.getInstance().getJsLoaderManager(mExtra.getString("panel_required_id"));
        return jsLoaderManager != null ? jsLoaderManager.getReactNativeHost(mActivity.getApplication()) : null;
    }
}
