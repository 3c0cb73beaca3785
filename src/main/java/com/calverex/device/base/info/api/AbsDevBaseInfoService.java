package com.calverex.device.base.info.api;

import com.calverex.device.base.info.api.bean.PositionChangedModel;
import com.calverex.device.base.info.api.bean.RoomBean;
import com.calverex.device.base.info.api.callback.IPositionChangedListener;
import com.calverex.smart.api.service.MicroService;

/**
 * A device's or group's base info for the device bundles: its room, the user's admin rights in the
 * current home, and who hears a room change.
 */
public abstract class AbsDevBaseInfoService extends MicroService {

    public abstract void registerPositionChangedListener(IPositionChangedListener positionChangedListener);

    public abstract void unRegisterPositionChangedListener(IPositionChangedListener positionChangedListener);

    public abstract void notifyPositionChanged(PositionChangedModel positionChangedModel);

    /** The room of the group (isGroup) or of the device; null when homes have no rooms here. */
    public abstract RoomBean getRoomName(boolean isGroup, long panelGroupId, String mDeviceId);

    public abstract boolean getIsAdmin();

    public abstract boolean isAdminPermissionRestricted();
}
