package com.calverex.smart.panel.ota.api;

/**
 * The firmware upgrade use case: the upgrade logic of one device.
 */
public interface IOtaUseCase {

    IOtaLogicPlugin obtainOtaLogicPlugin(String devId);
}
