package com.calverex.smart.panel.ota.service;

import android.app.Activity;
import android.content.Context;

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

    /** Opens the firmware upgrade page of a device (isNight: the night-time automatic upgrade entry). */
    public abstract void goFirmwareUpgrade(Context context, String devId, boolean isNight);

    /** Whether a host app observes forced upgrades (and then decides where a page left during one goes); none here. */
    public boolean hasObserver() {
        return false;
    }

    /** Hands a forced upgrade's page to the host app's observer. */
    public void notifyForceUpgradeBehavior(Activity activity) {
    }
}
