// Stand-in for the camera SDK's NVR (base station) P2P link (native P2P; no transport here):
// see ThingNvrP2PDevice.
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

import java.util.List;

public interface IThingSmartNvrP2P {
    /** listener: the app's P2P camera listener; told onSessionStatusChanged(nvr, sessionId, status). */
    void registerP2PStatusListener(Object listener);

    void unRegisterP2PStatusListener(Object listener);

    boolean isConnected();

    void connect(String devId, OperationDelegateCallBack callBack);

    /** Tells the NVR which of its channels (sub device node ids) the app shows. */
    void bindSubDevicesInfo(List<String> nodeIds, OperationDelegateCallBack callBack);

    void disConnect(OperationDelegateCallBack callBack);

    void destroyNvr(OperationDelegateCallBack callBack);
}
