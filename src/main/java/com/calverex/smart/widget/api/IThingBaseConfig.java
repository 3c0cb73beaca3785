package com.calverex.smart.widget.api;

/** A view styled by a theme id: its looks come from the UI config entry of that id. */
public interface IThingBaseConfig {
    void setThemeId(String themeId);
}
