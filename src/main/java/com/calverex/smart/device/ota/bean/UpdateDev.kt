/*
 * Pairs a device id with its name, as one entry of BatchOtaDevListBean.deviceList.
 */
package com.calverex.smart.device.ota.bean

data class UpdateDev(
    val devId: String,
    val name: String
)
