// Stand-in for the device SDK's subscriber interface of device change events.
package com.calverex.smart.interior.event;

public interface DeviceUpdateEvent {
    void onEventMainThread(DeviceUpdateEventModel eventModel);
}
