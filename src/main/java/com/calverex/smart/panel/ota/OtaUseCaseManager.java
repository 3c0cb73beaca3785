package com.calverex.smart.panel.ota;

import com.calverex.smart.ota.biz.usecase.DefaultOtaUseCase;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;
import com.calverex.smart.panel.ota.api.IOtaUseCase;

/**
 * Holds the firmware upgrade use case the panels share: the OTA bundle's (ota/biz DefaultOtaUseCase).
 */
public class OtaUseCaseManager {

    private static final OtaUseCaseManager INSTANCE = new OtaUseCaseManager();

    private final IOtaUseCase otaUseCase = new DefaultOtaUseCase();

    public static OtaUseCaseManager getInstance() {
        return INSTANCE;
    }

    public IOtaUseCase getOtaUseCase() {
        return otaUseCase;
    }

    /** The firmware upgrade of one Bluetooth device (the older panels' Bluetooth upgrade page). */
    public IBleOtaUseCase getBleOtaUseCase(String devId) {
        return new BleOtaUseCase(devId);
    }
}
