package com.calverex.smart.api;

/**
 * Applies a widget's theme config (UiConfigLoader, keyed by its theme id) to the widget.
 */
public interface ConfigLoadDelegate {
    void setThemeId(String themeId);

    void loadConfig();
}
