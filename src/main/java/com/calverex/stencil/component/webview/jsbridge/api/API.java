/*
 * Registers four built-in plugin classes in PluginManager; it must run before a page calls them,
 * because PluginEntryManager only creates registered classes.
 */
package com.calverex.stencil.component.webview.jsbridge.api;

import com.calverex.stencil.component.webview.jsbridge.LocationProxy;
import com.calverex.stencil.component.webview.jsbridge.PluginManager;

/**
 * Registers the bridge's built-in APIs.
 */
public class API {
    public static void setup() {
        PluginManager.registerPlugin("Reporter", Reporter.class);
        PluginManager.registerPlugin("UI", UI.class);
        PluginManager.registerPlugin("DevelopTool", DevelopTool.class);
        // "Location" maps to LocationProxy, since the abstract Location class cannot be
        // instantiated.
        PluginManager.registerPlugin("Location", LocationProxy.class);
    }
}
