package com.calverex.smart.panel.ota.service;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus;
import com.calverex.smart.panel.ota.listener.IUpdateInfoCallBack;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Map;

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

    /** The automatic check with no listener of the caller, in the day style. */
    public void autoCheck(Context context, String devId) {
        autoCheck(context, devId, null, false);
    }

    /** The device's firmwares (the extras name the versions and types of its directly connected modules). */
    public abstract void getUpdateInfo(String devId, Map<String, String> extMap, IUpdateInfoCallBack<List<UpgradeInfoBean>> callBack);

    /** Checks the device's firmwares and hands the answer to the caller instead of showing it. */
    public abstract void check(Context context, String devId, IOTACheckResult result);

    /** Whether any device of the home has a firmware upgrade waiting. */
    public abstract void checkHomeFirmwares(String homeId, IThingDataCallback<HomeUpgradeStatus> callback);
}
