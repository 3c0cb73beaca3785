// Stand-in for the camera SDK's NVR (base station) interface that the app's NVR wrapper implements.
package com.calverex.smart.camera.nvrsdk;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;

public interface INvrP2P {
    int initP2P(String uid);

    long createNvr(String devId);

    int destroyNvr();

    int connect(String account, String pwd, int timeout, String authKey);

    int disConnect();

    int sendAuthorization(String command, String data, OperationCallBack callback);

    boolean isConnected();

    boolean isCreated();

    int getSessionId();

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    int bindSubDevicesInfo(String data, OperationCallBack callback);
}
