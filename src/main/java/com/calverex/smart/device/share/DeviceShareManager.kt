/*
 * Implements IDeviceShareManager by forwarding every call, with unchanged arguments, to one
 * DeviceShareBusiness created with the manager. The business reference is a public, mutable,
 * nullable property, so each forward uses a safe call. If something sets it to null, requests are
 * silently dropped and the listener is never invoked. onDestroy passes straight through to the
 * business's own onDestroy.
 */
package com.calverex.smart.device.share

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.share.bean.AcceptShareRequestBean
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean
import com.calverex.smart.device.share.bean.ShareShortLinkResult
import com.calverex.smart.device.share.bean.SharedUserInfoListBean
import com.calverex.smart.device.share.bean.ShortLinkScanBean

class DeviceShareManager : IDeviceShareManager {
    /**
     * Created eagerly, so each manager owns its own DeviceShareBusiness; assigning another
     * instance redirects all later calls to it.
     */
    var business: DeviceShareBusiness? = DeviceShareBusiness()
    override fun parseShortLinkScanResult(
        code: String,
        listener: Business.ResultListener<ShortLinkScanBean?>
    ) {
        // Results come back asynchronously through the listener; nothing is returned here.
        business?.parseShortLinkScanResult(code, listener)
    }

    override fun parseSharedDeviceLinkResult(
        shortCode: String,
        listener: Business.ResultListener<ShareShortLinkResult?>
    ) {
        business?.parseSharedDeviceLinkResult(shortCode, listener)
    }

    override fun acceptSharedDevice(
        request: AcceptShareRequestBean,
        listener: Business.ResultListener<Boolean?>
    ) {
        business?.acceptSharedDevice(request, listener)
    }

    override fun queryShareDeviceContactListByPage(
        page: Int,
        pageSize: Int,
        listener: Business.ResultListener<ShareDevicesContactListResultBean?>
    ) {
        business?.queryShareDeviceContactListByPage(page, pageSize, listener)
    }

    override fun createShareLink(
        resId: String,
        shareType: Int,
        groupId: Long,
        shareSource: Int,
        shareCount: Int,
        listener: Business.ResultListener<ShareDeviceLinkResultBean?>
    ) {
        // Arguments keep their order; the renaming of shareType to the server key resType happens
        // in DeviceShareBusiness.
        business?.createShareLink(resId, shareType, groupId, shareSource, shareCount, listener)
    }

    override fun checkDeviceIsSupportShare(
        resId: String,
        shareType: Int,
        listener: Business.ResultListener<Boolean?>
    ) {
        business?.checkDeviceIsSupportShare(resId, shareType, listener)
    }

    override fun queryDeviceSharedUserList(
        resId: String,
        shareType: Int,
        page: Int,
        pageSize: Int,
        listener: Business.ResultListener<SharedUserInfoListBean?>
    ) {
        business?.queryDeviceSharedUserList(resId, shareType, page, pageSize, listener)
    }

    override fun updateSharedDeadline(
        relationId: Long,
        resId: String,
        shareType: Int,
        shareMode: Int,
        shareEndTime: Long,
        listener: Business.ResultListener<Boolean?>
    ) {
        business?.updateSharedDeadline(relationId, resId, shareType, shareMode, shareEndTime, listener)
    }

    override fun querySharedCount(
        resId: String,
        shareType: Int,
        listener: Business.ResultListener<Long?>
    ) {
        business?.querySharedCount(resId, shareType, listener)
    }

    override fun deleteSharedContact(hideUserId: String, listener: Business.ResultListener<Boolean?>) {
        business?.deleteSharedContact(hideUserId, listener)
    }

    /**
     * The business reference is not cleared here, so a method called after onDestroy still reaches
     * the same business object; what that object then does depends on Business.
     */
    override fun onDestroy() {
        business?.onDestroy()
    }
}
