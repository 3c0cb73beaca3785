/*
 * Response of the batch upgrade query: state, group, an optional group-support flag, and the
 * devices with their upgrade entries.
 */
package com.calverex.smart.device.ota.bean

import com.calverex.smart.android.device.bean.UpgradeInfoBean

data class BatchOtaDevListBean(
    val state: String,
    val group: String,
    val supportGroup: Boolean?,
    val deviceList: ArrayList<UpdateDev>,
    val upgradeList: List<UpgradeInfoBean>
)
