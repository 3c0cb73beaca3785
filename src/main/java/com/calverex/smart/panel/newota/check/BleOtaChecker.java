/*
 * Starts the automatic firmware check for a single-Bluetooth device. autoCheck goes on only when
 * the device is in the device plugin's cache and the context is an Activity that is neither
 * finishing nor destroyed. It then asks the BleOtaService micro-service for an IFirmwareUpgrade
 * presenter and calls its autoCheck, unless the cached device is marked as shared. onDestroy holds
 * nothing to release, and iResultCallback and isNightTheme are never read.
 */
package com.calverex.smart.panel.newota.check;

import android.app.Activity;
import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ota.api.BleOtaService;
import com.calverex.smart.panel.ota.api.IFirmwareUpgrade;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.sdk.bean.DeviceBean;

public class BleOtaChecker implements IOtaChecker {

    private static final String TAG = BleOtaChecker.class.getSimpleName();

    @Override
    public void autoCheck(Context context, String devId, IOTACheckResult iResultCallback, boolean isNightTheme) {
        DeviceBean deviceBean = getDeviceBean(devId);
        // A missing device or an inactive context ends the call silently, with no result reported.
        if (deviceBean == null || !isActivityActive(context)) return;
        //蓝牙升级插件获取
        IFirmwareUpgrade bleFirmwareUpdater = getBleFirmwareUpgrade(context, devId);
        // isSharedDevice reads the cache again, so a device that has left the cache since the
        // first lookup counts as not shared.
        if (bleFirmwareUpdater != null && !isSharedDevice(devId)) {
            L.v(TAG, "single ble, autoCheck.");
            // 检测单蓝牙升级
            bleFirmwareUpdater.autoCheck();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Any context that is not an Activity, including null, counts as inactive.
     */
    private boolean isActivityActive(Context context) {
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
        }
        return false;
    }

    private IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String devId) {
        BleOtaService service = (BleOtaService) MicroServiceManager.getInstance().findServiceByInterface(BleOtaService.class.getName());
        // With no service registered under this interface name the result is null, and autoCheck
        // then does nothing.
        if (null != service) {
            return (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(context, devId);
        }
        return null;
    }

    private boolean isSharedDevice(String devId) {
        DeviceBean deviceBean = getDeviceBean(devId);
        if (deviceBean == null) return false;
        return deviceBean.getIsShare();
    }

    private DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        // A missing device plugin is treated like an unknown device.
        if (iThingDevicePlugin == null) return null;
        return iThingDevicePlugin.getDevListCacheManager().getDev(devId);
    }

}
