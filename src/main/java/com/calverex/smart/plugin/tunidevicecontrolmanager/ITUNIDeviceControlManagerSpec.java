package com.calverex.smart.plugin.tunidevicecontrolmanager;

import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MQTransferDataBean;
import java.util.Map;

/**
 * The calls the TUNIDeviceControlManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIDeviceControlManagerSpec {
    boolean onMessageIntercept(MqttMessageBean mqttMessageBean);

    void onMessageReceived(MqttMessageBean mqttMessageBean);

    void onSuccess(MQTransferDataBean transferDataBean);

    void onError(String errCode, String errMsg);

    void onConnectSuccess();

    void onConnectError(String errorCode, String error);

    void onDpUpdate(String devId, String dpStr, Map<String, Long> dpsTime, int changeFlag);

    void onStatusChanged(String devId, boolean online, int changeFlag);

    void onRemoved(String devId);

    void onAdded(String devId);

    void onDevInfoUpdate(String devId);
}
