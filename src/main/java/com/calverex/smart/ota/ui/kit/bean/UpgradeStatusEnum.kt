package com.calverex.smart.ota.ui.kit.bean

/**
 * A firmware's upgrade state as the cloud reports it (UpgradeInfoBean.upgradeStatus).
 */
enum class UpgradeStatusEnum(val value: Int) {
    NO_UPGRADE(0),
    NEW_UPDATE(1),
    UPGRADING(2),
    HAS_SEND_COMMAND_FOR_NB_DEVICE(4),
    WAIT_FOR_WAKING(5),
    PENDING(13),
    LOADING(100);

    companion object {
        /** The state of a reported number; an unknown number counts as nothing to upgrade. */
        @JvmStatic
        fun to(value: Int): UpgradeStatusEnum = values().firstOrNull { it.value == value } ?: NO_UPGRADE
    }
}
