package com.calverex.smart.panel.ota;

import com.calverex.smart.panel.ota.api.IOtaUseCase;

/**
 * Holds the firmware upgrade use case the panels share. Its implementation is the OTA bundle's
 * (ota/biz DefaultOtaUseCase), which is not in this build yet: until it is, the use case has no
 * upgrade logic for any device, so the panels offer no upgrade.
 */
public class OtaUseCaseManager {

    private static final OtaUseCaseManager INSTANCE = new OtaUseCaseManager();

    private final IOtaUseCase otaUseCase = devId -> null;

    public static OtaUseCaseManager getInstance() {
        return INSTANCE;
    }

    public IOtaUseCase getOtaUseCase() {
        return otaUseCase;
    }
}
