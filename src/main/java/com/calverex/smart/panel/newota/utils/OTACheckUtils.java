/*
 * Static helpers for OTA pages. They fold a device's per-module upgrade entries into one check
 * status and recognise sub-devices of gateways from the category string. They also decide whether
 * the current user may check for upgrades and test the local firmware cache for a version. The
 * upgrade-check decision depends on the private isAdmin, which looks up the current home through
 * the family service and home plugin.
 */
package com.calverex.smart.panel.newota.utils;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.ota.ui.kit.util.DeviceUtils;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public class OTACheckUtils {

    /**
     * Precedence is upgrading, then pending, then ready, then no new version, whatever the item
     * order. Statuses 1 and 13 give PENDING, 1 and 5 give UPDATING, and an empty list gives
     * NO_NEW_VERSION. Any null entry makes the whole result null, and the list itself must be
     * non-null.
     */
    public static OTACheckStatusEnum getOTACheck(List<UpgradeInfoBean> upgradeInfoList) {

        boolean isOtaUpgrading = false;
        boolean isOtaReady = false;
        boolean isOtaPending = false;
        for (UpgradeInfoBean item : upgradeInfoList) {
            if (item == null) {
                return null;
            }
            // Statuses 2 and 5 both count as upgrading; any other value sets no flag.
            if (item.getUpgradeStatus() == 2) {
                isOtaUpgrading = true;
            } else if (item.getUpgradeStatus() == 1) {
                isOtaReady = true;
            } else if (item.getUpgradeStatus() == 13) {
                isOtaPending = true;
            } else if (item.getUpgradeStatus() == 5) {
                isOtaUpgrading = true;
            }
        }
        if (isOtaUpgrading) {
            return OTACheckStatusEnum.UPDATING;
        }
        if (isOtaPending) {
            return OTACheckStatusEnum.PENDING;
        }
        if (isOtaReady) {
            return OTACheckStatusEnum.READY;
        }
        return OTACheckStatusEnum.NO_NEW_VERSION;
    }

    public static boolean isSubOfDynamicGateway(DeviceBean deviceBean) {
        // True only when the category test passes and the communication id differs from the
        // device's own id.
        return isDynamicGateway(deviceBean) && !TextUtils.equals(deviceBean.getCommunicationId(), deviceBean.getDevId());
    }

    private static boolean isDynamicGateway(DeviceBean deviceBean) {
        try {
            // Any exception, such as a null bean or a first entry shorter than three characters,
            // is swallowed and yields false. For example, category "ab3,xy" gives first entry
            // "ab3", whose third character is '3', so the result is true.
            String mainVenderId = getDeviceMainVenderId(deviceBean.getCategory());
            if (!TextUtils.isEmpty(mainVenderId)) {
                return mainVenderId.charAt(2) == '3';
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    private static String getDeviceMainVenderId(String categoryRange) {
        L.d("OTACheckUtils", "getDeviceMainVenderId " + categoryRange);
        if (!TextUtils.isEmpty(categoryRange)) {
            // Without a comma the whole string is returned; ",x" yields an empty first entry,
            // which isDynamicGateway treats as false.
            return categoryRange.split(",")[0];
        } else {
            return "";
        }
    }

    public static boolean supportUpgradeCheck(String devId) {
        // AP-direct devices need only admin rights. Other devices also need a non-empty set of
        // upgrade modes and must not be shared.
        DeviceBean bean = DeviceUtils.getDeviceBean(devId);
        if (DeviceUtils.isApDirectDev(devId)) {
            return isAdmin();
        } else if (bean != null && null != bean.getOtaUpgradeModes() &&
                !bean.getOtaUpgradeModes().isEmpty() && !bean.isShare) {
            return isAdmin();
        } else {
            return false;
        }
    }


    public static boolean hasDirectConnectionFirmwareVersion(String devId) {
        // True only when the local firmware cache holds a non-empty current version for devId.
        IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        FirmwareUpgradeInfoBean firmwareUpgradeInfoBean
                = otaUseCase.getLocalDevFirmwareCache().getFirmwareInfo(devId);
        return firmwareUpgradeInfoBean != null && !TextUtils.isEmpty(firmwareUpgradeInfoBean.getCurrentVersion());
    }

    private static boolean isAdmin() {
        // Any missing link gives false: no service, a current home id of 0, no plugin or no home
        // bean.
        AbsFamilyService familyService =(AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            if (familyService.getCurrentHomeId() != 0l) {
                IThingHomePlugin thingHomePlugin = PluginManager.service(IThingHomePlugin.class);
                HomeBean homeBean = null;
                if (thingHomePlugin != null) {
                    homeBean = thingHomePlugin.getDataInstance().getHomeBean(familyService.getCurrentHomeId());
                }
                return homeBean != null && homeBean.isAdmin();
            }
        }
        return false;
    }
}
