package com.calverex.smart.rnplugin.trctjsbundleloadermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTJSBundleLoaderManager (the React Native spec it implements). */
public interface ITRCTJSBundleLoaderManagerSpec {
    void loadJsBundle(ReadableMap params, Callback success, Callback failure);
}
