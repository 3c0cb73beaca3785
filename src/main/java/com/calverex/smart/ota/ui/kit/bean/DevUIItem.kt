package com.calverex.smart.ota.ui.kit.bean

/** A row of the upgrade list: a device, or the name of the gateway the next devices hang on. */
sealed class DevUIItem {
    data class UpgradeDevItem(val data: UpgradeDevUIBean) : DevUIItem()

    data class GwNameItem(val data: GwNameUIBean) : DevUIItem()
}
