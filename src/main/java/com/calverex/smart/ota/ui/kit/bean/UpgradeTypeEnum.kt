package com.calverex.smart.ota.ui.kit.bean

/**
 * How the cloud asks for a firmware's upgrade (UpgradeInfoBean.upgradeType): a reminder, a forced
 * upgrade, or one the user checks for.
 */
enum class UpgradeTypeEnum(val value: Int) {
    HAS_REMIND_UPGRADE(0),
    HAS_FORCE_UPGRADE(2),
    HAS_CHECK_UPGRADE(3);

    companion object {
        @JvmStatic
        fun to(value: Int): UpgradeTypeEnum? = values().firstOrNull { it.value == value }
    }
}
