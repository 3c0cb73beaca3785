/*
 * Holds one device's display data for an upgrade list, with equality and hashing based on
 * different fields.
 */
package com.calverex.smart.ota.ui.kit.bean

import android.text.TextUtils
import java.util.Objects

data class UpgradeDevUIBean(
    val devId: String,
    val devName: String,
    val devIcon: String,
    val gwId: String?,
    val gwName: String?,
    val productId: String,
    var otaVersionInfo: String,
    var upgradeDesc: String,
    var warningRemind: String,
    var canUpgrade: Boolean,
    var firmwareType: Int = -1,
    var otaStatus: Int = 1,
    var isSelect: Int = 1, // 0 否， 1 是
) {
    override fun hashCode(): Int {
        return Objects.hash(devId)
    }

    /**
     * Equality compares toString output, which leaves out gwId, gwName and productId, so beans
     * that differ only there are equal; hashCode uses devId alone, so beans with the same devId
     * but different otaStatus share a hash yet compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is UpgradeDevUIBean) {
            return this === other || TextUtils.equals(toString(), other.toString())
        }
        return false
    }

    override fun toString(): String {
        return "UpgradeDevUIBean(devId='$devId', devName='$devName', devIcon='$devIcon', otaVersionInfo='$otaVersionInfo', upgradeDesc='$upgradeDesc', warningRemind='$warningRemind', canUpgrade=$canUpgrade, firmwareType=$firmwareType, otaStatus=$otaStatus, isSelect=$isSelect)"
    }
}
