package com.calverex.smart.panel.base.api;

/**
 * What a React Native panel page tells of the panel it shows.
 */
public interface IThingRCTSmartPanelExtra {

    /** The panel's ui ("uiId_version"), or "" when the page was started without one. */
    String getUi();
}
