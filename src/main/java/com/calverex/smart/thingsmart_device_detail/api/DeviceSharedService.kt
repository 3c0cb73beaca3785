/*
 * Sends each share request to the device detail manager, wrapping the caller's callback in a
 * listener made for that kind of request. The manager is taken from the business data manager when
 * the service is built, and onDestroy passes the end of the service on to that same manager.
 */
package com.calverex.smart.thingsmart_device_detail.api

import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.detail.bean.ShareInfoBean
import com.calverex.smart.device.group.IDeviceDetailManager

/**
 * The share requests of the device detail, through the device detail manager.
 */
class DeviceSharedService : IDeviceSharedService {
    /**
     * Fetched once at construction, so every request and onDestroy act on this one manager
     * instance.
     */
    private val deviceDetailManager: IDeviceDetailManager = DeviceBusinessDataManager.getInstance().deviceDetailManager

    /**
     * A new listener is made for each call, so each answer goes back to the callback of its own
     * call.
     */
    override fun getShareDevFromInfo(devId: String, callback: IResultCallback<ShareInfoBean>) {
        deviceDetailManager.getShareDevSourceInfo(devId, GetShareDevFromInfoListener(callback))
    }

    override fun getShareGroupFromInfo(groupId: Long, callback: IResultCallback<ShareInfoBean>) {
        deviceDetailManager.getShareGroupSourceInfo(groupId, GetShareGroupFromInfoListener(callback))
    }

    override fun removeShareGroup(groupId: Long, callback: IResultCallback<Boolean>) {
        deviceDetailManager.removeShareGroup(groupId, RemoveShareGroupListener(callback))
    }

    override fun onDestroy() {
        deviceDetailManager.onDestroy()
    }
}
