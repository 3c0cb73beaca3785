package com.calverex.smart.ota.ui.kit.bean

import com.calverex.smart.android.device.bean.UpgradeInfoBean

/**
 * Checks before an upgrade starts (environment, hotspot, warnings the user confirms); next runs when
 * the upgrade may go ahead.
 */
interface IUpgradeChecker {
    fun refreshData(devId: String, upgradeList: List<UpgradeInfoBean>)

    fun check(next: (() -> Unit)?)
}
