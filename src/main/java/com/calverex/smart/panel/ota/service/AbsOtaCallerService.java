package com.calverex.smart.panel.ota.service;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroService;

/**
 * The firmware upgrade entry of device panels: whether a device can be upgraded from the app.
 */
public abstract class AbsOtaCallerService extends MicroService {

    /** The bundle that serves it, or null. */
    public static AbsOtaCallerService getInstance() {
        return MicroContext.findServiceByInterface(AbsOtaCallerService.class.getName());
    }

    public abstract boolean isSupportUpgrade(String devId);

    /** Opens the device's firmware upgrade page (night style when isNight). */
    public abstract void goFirmwareUpgrade(android.content.Context context, String devId, boolean isNight);
}
