package com.calverex.smart.commonbiz.shortcut;

import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

/**
 * The shortcut plugin for devices ({@link com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService#factory} type 1).
 */
public interface IDeviceShortcutPlugin extends IShortcutPlugin<DeviceModel> {
}
