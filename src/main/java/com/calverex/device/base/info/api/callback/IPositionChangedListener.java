package com.calverex.device.base.info.api.callback;

import com.calverex.device.base.info.api.bean.PositionChangedModel;

/**
 * Hears a device or group move to another room.
 */
public interface IPositionChangedListener {
    void onPositionChanged(PositionChangedModel positionChangedModel);
}
