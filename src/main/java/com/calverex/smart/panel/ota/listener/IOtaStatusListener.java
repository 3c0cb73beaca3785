package com.calverex.smart.panel.ota.listener;

/**
 * Told of a device's firmware upgrade progress (type 3: done, 4: failed) with the SDK's status bean.
 */
public interface IOtaStatusListener {

    void onStatusChanged(int type, int firmwareType, String devId, Object statusBean);
}
