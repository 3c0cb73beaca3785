package com.zenlanex.smart.gzlminiapp.widget.cache;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;

/**
 * The mini widget's JS bridge script from the container's assets (with the ${__MiniAppId__} and
 * ${__MiniWidgetPath__} placeholders the caller fills), read once; "" when the app ships none.
 */
public final class MiniWidgetJSCache {

    private static final String JS_WIDGET_BRIDGE = "mini_app_js/jsWidgetBridge.js";

    private static String jsWidgetBridge;

    private MiniWidgetJSCache() {
    }

    public static String getJsWidgetBridge(Context context) {
        if (TextUtils.isEmpty(jsWidgetBridge)) {
            String script = GZLFileUtils.readStringByAssetsln(context, JS_WIDGET_BRIDGE);
            jsWidgetBridge = script == null ? "" : script;
        }
        return jsWidgetBridge;
    }
}
