/*
 * Loads a widget's configuration by resolving its resource directory in the sandbox and parsing
 * the widget-config.json found there into a MiniWidgetConfig.
 */
package com.zenlanex.smart.gzlminiapp.widget.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.widget.bean.MiniWidgetConfig;
import com.zenlanex.smart.gzlminiapp.widget.util.MiniWidgetUtil;

import java.io.File;

public class MiniWidgetConfigManager {
    public final static String WIDGET_CONFIG_JSON_NAME = "widget-config.json";
    /**
     * Returns null when the package existence check fails or the file reads as null or empty;
     * otherwise returns the fastjson result for the file's content.
     */
    public static MiniWidgetConfig parseWidgetConfigJson(MiniAppInfo miniAppInfo) {
        MiniWidgetConfig miniWidgetConfig = null;
        String widgetPacDir = GZLSandboxMiniApp.getInstance().getMiniWidgetResourceDir(miniAppInfo);
        if (MiniWidgetUtil.isWidgetPacExist(widgetPacDir)) {
            String json = GZLFileUtils.readFileToString(widgetPacDir + File.separator + WIDGET_CONFIG_JSON_NAME);
            if (!TextUtils.isEmpty(json)) {
                miniWidgetConfig = JSON.parseObject(json, MiniWidgetConfig.class);
            }
        }
        return miniWidgetConfig;
    }
}
