/*
 * Extension functions turn cloud upgrade list entries into UI beans and derive upgrade state from
 * their firmware lists. toBriefBean is the main path: it combines the version tip, first remind
 * text, upgrade permission and status computed by the other helpers. getUpgradeStatus checks the
 * locally cached device through DeviceUtils before the cloud firmware statuses. A null or empty
 * firmware list gives an empty string, false, or status 1 unless the cached device is upgrading.
 */
package com.calverex.smart.ota.ui.kit.util

import android.content.Context
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean

fun UpgradeDevListBean.UpgradeDeviceBean.getVersionTip(context: Context): String {
    val firmwares = this.upgradeList
    if (firmwares.isNullOrEmpty()) {
        return ""
    }
    val versionTip = StringBuilder()
    // Appends one formatted title per firmware, each followed by a space, so the tip keeps a
    // trailing space.
    firmwares.forEach {
        versionTip.append(
            context.getString(
                R.string.thing_device_upgrade_firmware_version_title,
                it.version.orEmpty()
            )
        ).append(" ")
    }
    return versionTip.toString()
}

fun UpgradeDevListBean.UpgradeDeviceBean.canUpgrade(): Boolean {
    val firmwares = this.upgradeList
    if (firmwares.isNullOrEmpty()) {
        return false
    }
    firmwares.forEach {
        // Every firmware must allow upgrade. A null flag counts as not allowed, so one null blocks
        // the whole device.
        val can = it.canUpgrade ?: false
        if (!can) {
            return false
        }
    }
    return true
}

fun UpgradeDevListBean.UpgradeDeviceBean.getFirstRemindTip(): String {
    val firmwares = this.upgradeList
    if (firmwares.isNullOrEmpty()) {
        return ""
    }
    firmwares.forEach {
        // Here a null flag counts as allowed, so only the first firmware explicitly marked false
        // supplies its remind text.
        val can = it.canUpgrade ?: true
        if (!can) {
            return it.remind.orEmpty()
        }
    }
    return ""
}

fun UpgradeDevListBean.UpgradeDeviceBean.hasStatusOf(otaStatus: Int): Boolean {
    if (this.upgradeList.isNullOrEmpty()) {
        return false
    }
    this.upgradeList.forEach { firm ->
        if (firm.upgradeStatus == otaStatus) {
            return true
        }
    }
    return false
}

fun UpgradeDevListBean.UpgradeDeviceBean.toBriefBean(context: Context): UpgradeDevUIBean {
    val upgradeDesc = if (upgradeList.isNullOrEmpty()) {
        ""
    } else {
        // Only the first firmware's description is shown.
        upgradeList.first().desc ?: ""
    }
    return UpgradeDevUIBean(
        devId = this.devId,
        devName = this.name,
        devIcon = this.icon,
        gwId = this.gwId,
        gwName = this.gwName,
        productId = this.productId,
        otaVersionInfo = this.getVersionTip(context),
        upgradeDesc = upgradeDesc,
        warningRemind = this.getFirstRemindTip(),
        canUpgrade = this.canUpgrade(),
        otaStatus = this.getUpgradeStatus(this.devId)
    )
}

fun UpgradeDevListBean.UpgradeDeviceBean.getUpgradeStatus(devId: String): Int {
    // check local device state
    val isUpdating = DeviceUtils.getDeviceBean(devId)?.run {
        this.deviceBizPropBean?.run {
            // Local state wins: a cached device whose otaUpgradeStatus is 2 reports 2, whatever
            // the cloud list says. A missing device or prop bean gives null and falls through to
            // the cloud checks.
            otaUpgradeStatus == 2
        }
    }
    if (isUpdating == true) {
        return 2
    }
    // check cloud, deviceList.upgradeList
    return when {
        // Cloud statuses are checked by priority: 2 or 5 both map to 2, then 13, then 100. For
        // example, a list holding firmwares at 13 and 5 returns 2.
        this.hasStatusOf(2)
                || this.hasStatusOf(5) -> 2
        this.hasStatusOf(13) -> 13
        this.hasStatusOf(100) -> 100
        else -> 1
    }
}

fun UpgradeDevUIBean.copyFrom(bean: UpgradeDevUIBean) {
    // Copies only the display fields that can change; identity fields such as devId, name and
    // gateway are left as they are.
    this.otaVersionInfo = bean.otaVersionInfo
    this.otaStatus = bean.otaStatus
    this.upgradeDesc = bean.upgradeDesc
    this.warningRemind = bean.warningRemind
    this.canUpgrade = bean.canUpgrade
    this.firmwareType = bean.firmwareType
}

fun ThingDevUpgradeStatusBean.toStatusUIBean(): DevOtaStatusUIBean {
    return DevOtaStatusUIBean(
        this.status.status,
        this.devId,
        null,
        this.firmwareType,
        this.errorCode,
        this.errorMsg,
        this.statusText
    )
}
