/*
 * Implements the language debug service by delegating debug actions to the DebugTool singleton,
 * the language bucket to AppInfoHelper, and language support questions to
 * AppConfigurationSwitchUtil, using the application from MicroContext. It keeps no state of its
 * own.
 */
package com.calverex.smart.dynamic.string.service;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dynamic.resource.AppConfigurationSwitchUtil;
import com.calverex.smart.dynamic.string.AppInfoHelper;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugService;
import com.calverex.smart.dynamic.string.api.LanguageDownloadCallback;
import com.calverex.smart.dynamic.string.debug.DebugTool;

import java.util.Map;

public class AbsLanguageDebugServiceImpl extends AbsLanguageDebugService {

    @Override
    public void toggleShowStringEntryName(boolean showStringEntryName) {
        DebugTool.getInstance().restartApp();
    }

    @Override
    public void quitDebugMode() {
        DebugTool.getInstance().quitDebugMode();
    }

    @Override
    public void loadStringResource(String url, LanguageDownloadCallback callback) {
        DebugTool.getInstance().loadStringResources(url, callback);
    }

    @Override
    public Map<String, Map<String, String>> getStringResources() {
        return DebugTool.getInstance().getStringResources();
    }

    @Override
    public void switchAppLanguage() {
        DebugTool.getInstance().switchAppLanguage();
    }

    @Override
    public void restartApp() {
        DebugTool.getInstance().restartApp();
    }

    @Override
    public String getLanguageBucket() {
        // Returns the bucket that the string package downloader caches after a successful parse.
        return AppInfoHelper.getInstance().getLanguageBucket();
    }

    @Override
    public String getAppSupportLanguageConfig() {
        return AppConfigurationSwitchUtil.getSupportLanguageConfig(MicroContext.getApplication());
    }

    @Override
    public boolean supportSystemLanguage() {
        return AppConfigurationSwitchUtil.supportCurrentSystemLang();
    }
}
