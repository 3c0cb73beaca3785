package com.calverex.smart.panel.ota.service;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus;
import com.calverex.smart.sdk.api.IThingDataCallback;

/**
 * The firmware upgrade check a device panel asks for: check shows the upgrade page or tells that
 * the firmware is current; autoCheck only prompts when an upgrade is waiting.
 */
public abstract class AbsOTACheckService extends MicroService {

    /** The bundle that serves the check, or null. */
    public static AbsOTACheckService getInstance() {
        return MicroContext.findServiceByInterface(AbsOTACheckService.class.getName());
    }

    public abstract void check(Context context, String devId, boolean nightStyle);

    public abstract void autoCheck(Context context, String devId, Object resultListener, boolean nightStyle);

    /** Checks the device's firmwares and hands the answer to the caller instead of showing it. */
    public abstract void check(Context context, String devId, IOTACheckResult result);

    /** Whether any device of the home has a firmware upgrade waiting. */
    public abstract void checkHomeFirmwares(String homeId, IThingDataCallback<HomeUpgradeStatus> callback);
}
