package com.calverex.smart.outdoor.domain.api.usecase;

/** The outdoor device domain: its Bluetooth unlock support and the current values of its dps. */
public interface IOutdoorDeviceManagerUseCase {

    boolean isBtUnlockSupport();

    /** The value of the device's dp with that code, as the given type; null when it has none. */
    <T> T getCurrentDPValue(String devId, String dpCode, Class<T> clazz);

    /** The schema of the device's dp with that code, or null. */
    com.calverex.smart.android.device.bean.SchemaBean getDpSchemaBean(String devId, String dpCode);
}
