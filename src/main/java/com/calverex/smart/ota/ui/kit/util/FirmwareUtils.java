package com.calverex.smart.ota.ui.kit.util;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.ota.ui.kit.bean.UpgradeStatusEnum;
import com.calverex.smart.ota.ui.kit.bean.UpgradeTypeEnum;

import java.util.List;

/**
 * This class is to handle the version upgrade process and states.
 */

public final class FirmwareUtils {

    /**
     * Holds only static checks and is never instantiated.
     */
    private FirmwareUtils() {
    }

    /**
     * 设备是否升级中。
     *
     * @param upgradeBean the status of upgrade process.
     * @return true represents upgrading.
     */
    public static boolean isHardwareUpdating(UpgradeInfoBean upgradeBean) {
        // A null bean counts as "not upgrading". The raw status is mapped through
        // UpgradeStatusEnum.to before comparing.
        return upgradeBean != null &&
                UpgradeStatusEnum.to(upgradeBean.getUpgradeStatus()) == UpgradeStatusEnum.UPGRADING;
    }

    /**
     * 设备强制升级。
     *
     * @param upgradeBean the status of upgrade process.
     * @return true represents forcing.
     */
    public static boolean isHardwareForced(UpgradeInfoBean upgradeBean) {
        // Forced, remind and check are read from the upgrade type, not the upgrade status.
        return upgradeBean != null &&
                UpgradeTypeEnum.to(upgradeBean.getUpgradeType()) == UpgradeTypeEnum.HAS_FORCE_UPGRADE;
    }

    /**
     * 设备提醒升级。
     *
     * @param upgradeBean the status of upgrade process.
     * @return true represents reminding.
     */
    public static boolean isHardwareRemind(UpgradeInfoBean upgradeBean) {
        return upgradeBean != null &&
                UpgradeTypeEnum.to(upgradeBean.getUpgradeType()) == UpgradeTypeEnum.HAS_REMIND_UPGRADE;
    }

    /**
     * 通知窄带设备升级。
     * 已废弃将该状态。
     *
     * @param upgradeBean the status of upgrade process.
     * @return true represents to notify nb device.
     */
    @Deprecated
    public static boolean isNBDeviceState(UpgradeInfoBean upgradeBean) {
        return upgradeBean != null &&
                UpgradeStatusEnum.to(upgradeBean.getUpgradeStatus()) == UpgradeStatusEnum.HAS_SEND_COMMAND_FOR_NB_DEVICE;
    }

    /**
     * 通知窄带设备升级。
     * 已废弃将该状态。
     *
     * @param upgradeBeans the status of upgrade process.
     * @return true represents to notify nb device.
     */
    @Deprecated
    public static boolean isNBDeviceStateByList(List<UpgradeInfoBean> upgradeBeans) {
        // A null or empty list yields false. Any single matching entry yields true.
        if (upgradeBeans == null || upgradeBeans.size() == 0) {
            return false;
        }
        for (UpgradeInfoBean infoBean :
                upgradeBeans) {
            if (isNBDeviceState(infoBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设备提醒升级。
     *
     * @param upgradeBeans the status of upgrade process.
     * @return true represents reminding.
     */
    public static boolean isHardwareRemindByList(List<UpgradeInfoBean> upgradeBeans) {
        // A null or empty list yields false.
        if (upgradeBeans == null || upgradeBeans.size() == 0) {
            return false;
        }
        for (UpgradeInfoBean infoBean :
                upgradeBeans) {
            // Entries whose raw status is 0 are skipped, so their upgrade type is never looked at.
            if (infoBean.getUpgradeStatus() != 0) {
                if (isHardwareRemind(infoBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设备升级中。
     *
     * @param upgradeBeans the status of upgrade process.
     * @return true represents upgrading.
     */
    public static boolean isHardwareUpdatingByList(List<UpgradeInfoBean> upgradeBeans) {
        // Null entries never match, because the single-bean check returns false for null.
        if (upgradeBeans == null || upgradeBeans.size() == 0) {
            return false;
        }
        for (UpgradeInfoBean infoBean :
                upgradeBeans) {
            if (isHardwareUpdating(infoBean)) return true;
        }
        return false;
    }

    /**
     * 设备强制升级。
     *
     * @param upgradeBeans the status of upgrade process.
     * @return true represents forcing.
     */
    public static boolean isHardwareForceByList(List<UpgradeInfoBean> upgradeBeans) {
        if (upgradeBeans == null || upgradeBeans.size() == 0) {
            return false;
        }
        for (UpgradeInfoBean infoBean :
                upgradeBeans) {
            if (isHardwareForced(infoBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设备已检测新版本。
     *
     * @param upgradeBean the status of upgrade process.
     * @return true represents the new version is checked.
     */
    public static boolean isHardwareCheck(UpgradeInfoBean upgradeBean) {
        return upgradeBean != null &&
                UpgradeTypeEnum.to(upgradeBean.getUpgradeType()) == UpgradeTypeEnum.HAS_CHECK_UPGRADE;
    }

    /**
     * 设备已检测新版本。
     *
     * @param upgradeBeans the status of upgrade process.
     * @return true represents the new version is checked.
     */
    public static boolean isHardwareCheckByList(List<UpgradeInfoBean> upgradeBeans) {
        // Returns true on the first entry whose type is HAS_CHECK_UPGRADE. A null or empty list
        // yields false.
        if (upgradeBeans == null || upgradeBeans.size() == 0) return false;
        for (UpgradeInfoBean infoBean :
                upgradeBeans) {
            if (isHardwareCheck(infoBean)) return true;
        }
        return false;
    }

    /**
     * 正在查询是否有新版本。
     *
     * @param upgradeBean the status of upgrade process.
     * @return true represents querying.
     */
    public static boolean hasHardwareLoading(UpgradeInfoBean upgradeBean) {
        return upgradeBean != null &&
                UpgradeStatusEnum.to(upgradeBean.getUpgradeStatus()) == UpgradeStatusEnum.LOADING;
    }

    /**
     * 等待查询新版本。
     *
     * @param upgradeBean the status of upgrade process.
     * @return true represents waiting.
     */
    public static boolean hasHardwarePending(UpgradeInfoBean upgradeBean) {
        return upgradeBean != null &&
                UpgradeStatusEnum.to(upgradeBean.getUpgradeStatus()) == UpgradeStatusEnum.PENDING;
    }

    /**
     * 设备固件已有新版本。
     *
     * @param upgradeBean the status of upgrade process.
     * @return true represents new version.
     */
    public static boolean hasHardwareUpdate(UpgradeInfoBean upgradeBean) {
        return upgradeBean != null &&
                UpgradeStatusEnum.to(upgradeBean.getUpgradeStatus()) == UpgradeStatusEnum.NEW_UPDATE;
    }

    /**
     * 等待唤醒窄带设备。
     *
     * @param upgradeBean the status of upgrade process.
     * @return true represents waiting waking up.
     */
    public static boolean isHardwareToWake(UpgradeInfoBean upgradeBean) {
        // Tests the same status as the deprecated isNBDeviceState.
        return upgradeBean != null &&
                UpgradeStatusEnum.to(upgradeBean.getUpgradeStatus()) == UpgradeStatusEnum.HAS_SEND_COMMAND_FOR_NB_DEVICE;
    }

    /**
     * 正在查询是否有新版本。
     *
     * @param upgradeBeans the status of upgrade process.
     * @return true represents querying.
     */
    public static boolean hasHardwareLoadingByList(List<UpgradeInfoBean> upgradeBeans) {
        // The ByList checks below all stop at the first entry that matches.
        if (upgradeBeans == null || upgradeBeans.size() == 0) return false;
        for (UpgradeInfoBean infoBean :
                upgradeBeans) {
            if (hasHardwareLoading(infoBean)) return true;
        }
        return false;
    }

    /**
     * 等待查询新版本。
     *
     * @param upgradeBeans the status of upgrade process.
     * @return true represents waiting.
     */
    public static boolean hasHardwarePendingByList(List<UpgradeInfoBean> upgradeBeans) {
        if (upgradeBeans == null || upgradeBeans.size() == 0) return false;
        for (UpgradeInfoBean upgradeBean :
                upgradeBeans) {
            if (hasHardwarePending(upgradeBean)) return true;
        }
        return false;
    }

    /**
     * 设备固件已有新版本。
     *
     * @param upgradeBeans the status of upgrade process.
     * @return true represents new version.
     */
    public static boolean hasHardwareUpdateByList(List<UpgradeInfoBean> upgradeBeans) {
        if (upgradeBeans == null || upgradeBeans.size() == 0) return false;
        for (UpgradeInfoBean infoBean :
                upgradeBeans) {
            if (hasHardwareUpdate(infoBean)) return true;
        }
        return false;
    }

    /**
     * 等待唤醒窄带设备。
     *
     * @param upgradeBeans the status of upgrade process.
     * @return true represents waiting waking up.
     */
    public static boolean hasHardwareWaitForWaking(List<UpgradeInfoBean> upgradeBeans) {
        // True if any firmware entry is waiting for the device to wake.
        if (upgradeBeans == null || upgradeBeans.size() == 0) return false;
        for (UpgradeInfoBean infoBean :
                upgradeBeans) {
            if (isHardwareToWake(infoBean)) return true;
        }
        return false;
    }

    /**
     * 设备固件已是最新版本。
     *
     * @param upgradeBean the status of upgrade process.
     * @return true represents the upgrade process has finished.
     */
    public static boolean isNoNewVersion(UpgradeInfoBean upgradeBean) {
        return upgradeBean != null &&
                UpgradeStatusEnum.to(upgradeBean.getUpgradeStatus()) == UpgradeStatusEnum.NO_UPGRADE;
    }

    /**
     * 固件是否是最新
     *
     * @param upgradeBeans the status of upgrade process.
     * @return true if the list is not empty and every firmware is up to date.
     */
    public static boolean isNoNewVersionByList(List<UpgradeInfoBean> upgradeBeans) {
        // Unlike the other list checks, this requires every entry to match. An empty list returns
        // false rather than true, and a single null entry makes the result false.
        if (upgradeBeans == null || upgradeBeans.size() == 0) return false;
        for (UpgradeInfoBean upgradeBean :
                upgradeBeans) {
            if (!isNoNewVersion(upgradeBean)) {
                return false;
            }
        }
        return true;
    }
}
