package com.calverex.smart.ipc.panel.api;

/**
 * A settings row view supplied from outside the panel, registered under an item tag.
 */
public interface IThingCameraSettingItemViewDelegate {
}
