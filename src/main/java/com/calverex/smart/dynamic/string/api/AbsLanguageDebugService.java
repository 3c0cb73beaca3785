/*
 * Abstract MicroService listing the debug tool's operations, with no behavior of its own.
 */
package com.calverex.smart.dynamic.string.api;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * The translators' language debug tool: load a string package, switch language, restart.
 */
public abstract class AbsLanguageDebugService extends MicroService {

    public abstract void toggleShowStringEntryName(boolean showStringEntryName);

    public abstract void quitDebugMode();

    /**
     * The outcome comes back through callback.onLoadResult rather than as a return value.
     */
    public abstract void loadStringResource(String url, LanguageDownloadCallback callback);

    /**
     * Same nested map shape as IDebugStringRepository.getStringResources.
     */
    public abstract Map<String, Map<String, String>> getStringResources();

    public abstract void switchAppLanguage();

    public abstract void restartApp();

    public abstract String getLanguageBucket();

    public abstract String getAppSupportLanguageConfig();

    public abstract boolean supportSystemLanguage();
}
