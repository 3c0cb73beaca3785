// Stand-in for the LAN SDK's listener of device frames that carry no dp data.
package com.calverex.smart.interior.hardware;

public interface IDevResponseWithoutDpDataListener {
    /** A frame of the device: its type, whether the app sent it, its payload. */
    void onResponse(String devId, int type, boolean send, byte[] payload);
}
