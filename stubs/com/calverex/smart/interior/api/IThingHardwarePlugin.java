// Stand-in for the SDK's hardware (LAN) plugin.
package com.calverex.smart.interior.api;

import com.calverex.smart.interior.hardware.IThingHardware;

public interface IThingHardwarePlugin {
    IThingHardware getHardwareInstance();
}
