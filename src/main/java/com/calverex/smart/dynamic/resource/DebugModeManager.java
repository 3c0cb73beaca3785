package com.calverex.smart.dynamic.resource;

import android.content.Context;

import java.util.Locale;

/**
 * The language debug mode: which locale the app shows, and whether strings carry their key and
 * bucket for the translators' tool.
 */
public abstract class DebugModeManager {

    public abstract boolean isDebugMode();

    protected abstract boolean showStringEntryName();

    protected abstract Locale getAppLocale(Context context);

    protected abstract boolean debugToolShowKey();

    protected abstract String transitionStr(String text);

    protected abstract String stringValueWithCode(String origin, String code);

    public abstract String getString(String language, String key);
}
