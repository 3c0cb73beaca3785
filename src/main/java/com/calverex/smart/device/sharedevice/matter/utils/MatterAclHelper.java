/*
 * Asks the Matter fabric manager to update a device's access control list, with the call chosen by
 * device type. A device flagged as Thing Matter gets notifyAccessControlList, one flagged as
 * tripartite Matter gets writeAccessControlList, and any other device gets nothing. Both overloads
 * fetch the plugin and fabric manager the same way and return silently if either is missing.
 * Results are only logged, so callers receive no success or failure signal. The one-argument form
 * reads the flags from the cached device, while the three-argument form takes them from the
 * caller.
 */
package com.calverex.smart.device.sharedevice.matter.utils;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterFabricManager;
import com.calverex.smart.sdk.bean.DeviceBean;

public class MatterAclHelper {
    private static final String TAG = "MatterAclHelper";

    /**
     * The device must be in the device list cache. If it is not, the call logs and returns without
     * contacting the fabric manager.
     */
    public static final void writeAcl(String devId) {
        DeviceBean dev = MatterShareDataHelper.getDeviceBean(devId);
        if (dev == null) {
            LogUtil.d(TAG, "notifyAccessControlList fail deviceBean is null");
            return;
        }
        IThingMatterDevicePlugin instance =
                PluginManager.service(IThingMatterDevicePlugin.class);
        if (instance == null) {
            return;
        }
        IThingMatterFabricManager fabricManager = instance.getFabricManager();
        if (fabricManager == null) {
            return;
        }

        // Thing Matter is checked first, so a device with both flags only gets
        // notifyAccessControlList.
        if (dev.isThingMatter()) {
            fabricManager.notifyAccessControlList(devId, new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    LogUtil.d(TAG, "notifyAccessControlList success");
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    LogUtil.d(TAG, "notifyAccessControlList error: errorCode" + errorCode + "errorMsg:" + errorMessage);

                }
            });
        } else if (dev.isTripartiteMatter()) {
            fabricManager.writeAccessControlList(devId, new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    LogUtil.d(TAG, "writeAccessControlList success");

                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    LogUtil.d(TAG, "writeAccessControlList error: errorCode" + errorCode + "errorMsg:" + errorMessage);
                }
            });
        }

    }

    /**
     * The flags come from the caller, so no cache lookup is needed. A null or empty devId is
     * logged and ignored.
     */
    public static final void writeAcl(String devId, boolean isTripartiteMatter, boolean isThingMatter) {
        if (TextUtils.isEmpty(devId)) {
            LogUtil.d(TAG, " writeAcl" + " fail devId is null");
            return;
        }

        IThingMatterDevicePlugin instance =
                PluginManager.service(IThingMatterDevicePlugin.class);
        if (instance == null) {
            return;
        }
        IThingMatterFabricManager fabricManager = instance.getFabricManager();
        if (fabricManager == null) {
            return;
        }

        // The precedence matches the other overload: isThingMatter wins when both flags are true,
        // and both false does nothing.
        if (isThingMatter) {
            fabricManager.notifyAccessControlList(devId, new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    LogUtil.d(TAG, "notifyAccessControlList success");
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    LogUtil.d(TAG, "notifyAccessControlList error: errorCode" + errorCode + "errorMsg:" + errorMessage);

                }
            });
        } else if (isTripartiteMatter) {
            fabricManager.writeAccessControlList(devId, new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    LogUtil.d(TAG, "writeAccessControlList success");

                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    LogUtil.d(TAG, "writeAccessControlList error: errorCode" + errorCode + "errorMsg:" + errorMessage);
                }
            });
        }
    }
}
