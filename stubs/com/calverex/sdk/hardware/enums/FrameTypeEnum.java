// Stand-in for the hardware SDK's LAN frame types (the frame type a LAN command goes out with); only
// the type the panel's RTSP stream commands use.
package com.calverex.sdk.hardware.enums;

public enum FrameTypeEnum {
    FRM_LAN_EXT_STREAM(0x46);

    public final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }
}
