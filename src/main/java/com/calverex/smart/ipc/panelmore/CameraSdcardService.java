/*
 * Reads a device's SD card status over MQTT and reduces it to an int, with 5 meaning no usable
 * status. isSDcardEfficient builds on getSDcardStatus by treating any other value as usable.
 */
package com.calverex.smart.ipc.panelmore;

import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.panel.api.AbsCameraSDcardService;

public class CameraSdcardService  extends AbsCameraSDcardService {
    @Override
    public int getSDcardStatus(String devId) {
        // A new manager is built on every call, so no device state is cached between calls.
        IThingMqttCameraDeviceManager mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        if (mMQTTCamera.isSupportSDcardStatus()) {
            Object object = mMQTTCamera.getSDCardStatusValue();
            // A value that is not an Integer, null included, falls through to 5.
            if (object instanceof Integer) {
                Integer sdStatus = (Integer) object;
                return sdStatus.intValue();
            }
        }
        // 5: no usable SD card status
        return 5;
    }

    @Override
    public boolean isSDcardEfficient(String devId) {
        int status = getSDcardStatus(devId);
        // Unsupported devices also get 5 here, so they report false.
        return status != 5;
    }
}
