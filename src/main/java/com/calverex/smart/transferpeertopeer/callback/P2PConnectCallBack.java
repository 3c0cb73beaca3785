package com.calverex.smart.transferpeertopeer.callback;

/**
 * How a P2P connection to a device (P2PWorkManager.connectDevice) ended.
 */
public interface P2PConnectCallBack {
    void success();

    void failure(String msg, int errorCode);

    void reconnect();
}
