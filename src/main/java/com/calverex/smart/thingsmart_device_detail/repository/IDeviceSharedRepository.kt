package com.calverex.smart.thingsmart_device_detail.repository

import com.calverex.smart.device.detail.bean.ShareInfoBean

/**
 * Who shared a device or group with the user, and leaving a shared group, as suspend calls.
 */
interface IDeviceSharedRepository {
    suspend fun getShareDevFromInfo(devId: String): ShareInfoBean

    suspend fun getShareGroupFromInfo(groupId: Long): ShareInfoBean

    suspend fun removeShareGroup(groupId: Long): Boolean

    fun onDestroy()
}
