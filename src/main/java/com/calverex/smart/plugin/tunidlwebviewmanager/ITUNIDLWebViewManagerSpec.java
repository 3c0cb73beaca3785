package com.calverex.smart.plugin.tunidlwebviewmanager;

/**
 * The TUNIDLWebViewManager plugin: its web view is a native view of the diff layer, created and
 * called through TUNIDiffLayerManager; the plugin itself answers no calls.
 */
public interface ITUNIDLWebViewManagerSpec {
}
