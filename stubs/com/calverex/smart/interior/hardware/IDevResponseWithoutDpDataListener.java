// Stand-in for the LAN SDK's listener of device frames that carry no dp data.
package com.calverex.smart.interior.hardware;

public interface IDevResponseWithoutDpDataListener {
    void onDevResponse(String devId, int cmdType, int code, byte[] data);
}
