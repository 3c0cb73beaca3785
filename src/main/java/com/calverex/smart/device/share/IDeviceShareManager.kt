/*
 * Defines the device-sharing operations available to callers. Each takes a Business.ResultListener
 * that receives the parsed server reply asynchronously. onDestroy lets an implementation release
 * its underlying request handler. The companion holds the numeric codes for the shared resource
 * type, the share mode and the channel a share goes through.
 */
package com.calverex.smart.device.share

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.share.bean.AcceptShareRequestBean
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean
import com.calverex.smart.device.share.bean.ShareShortLinkResult
import com.calverex.smart.device.share.bean.SharedUserInfoListBean
import com.calverex.smart.device.share.bean.ShortLinkScanBean

interface IDeviceShareManager {

    /**
     * 获取短链接分享结果API
     * @param code 二维码扫描返回值
     */
    fun parseShortLinkScanResult(code: String, listener: Business.ResultListener<ShortLinkScanBean?>)

    /**
     * 点击短链接-》解析短链接，获取分享设备发起分享接口，生成LinkCode
     * @param shortCode 短链接的code
     */
    fun parseSharedDeviceLinkResult(
        shortCode: String,
        listener: Business.ResultListener<ShareShortLinkResult?>
    )

    /**
     * 第三方扫一扫接受设备分享API
     */
    fun acceptSharedDevice(request: AcceptShareRequestBean, listener: Business.ResultListener<Boolean?>)

    /**
     * 分页获取设备分享列表
     */
    fun queryShareDeviceContactListByPage(
        page: Int,
        pageSize: Int,
        listener: Business.ResultListener<ShareDevicesContactListResultBean?>
    )

    /**
     * 创建短链分享
     * @param shareType 分享资源类型
     * @param groupId 分享设备Id对应groupId
     */
    fun createShareLink(
        resId: String,
        shareType: Int,
        groupId: Long,
        shareSource: Int,
        shareCount: Int,
        listener: Business.ResultListener<ShareDeviceLinkResultBean?>
    )

    /**
     * 检查设备是否支持短链分享
     */
    fun checkDeviceIsSupportShare(
        resId: String,
        shareType: Int,
        listener: Business.ResultListener<Boolean?>
    )

    /**
     * 查询设备被分享的人列表
     */
    fun queryDeviceSharedUserList(
        resId: String,
        shareType: Int,
        page: Int,
        pageSize: Int,
        listener: Business.ResultListener<SharedUserInfoListBean?>
    )

    /**
     * 更新分享的有效期限
     */
    fun updateSharedDeadline(
        relationId: Long,
        resId: String,
        shareType: Int,
        shareMode: Int,
        shareEndTime: Long,
        listener: Business.ResultListener<Boolean?>
    )

    /**
     * 查询设备剩余可分享次数
     */
    fun querySharedCount(
        resId: String,
        shareType: Int,
        listener: Business.ResultListener<Long?>
    )

    /**
     * 在联系人中删除指定一个被分享的人
     */
    fun deleteSharedContact(hideUserId: String, listener: Business.ResultListener<Boolean?>)
    /**
     * Call this once the owner is finished so the implementation can release its network helper;
     * the interface itself does not forbid calls afterwards.
     */
    fun onDestroy()

    companion object {
        // Passed as shareType and sent as resType; for example, createShareLink with
        // SHARED_BY_DEVICE posts resType 1.
        const val SHARED_BY_DEVICE = 1 //分享单个设备
        const val SHARED_BY_DEVICE_GROUP = 2 //分享设备群

        // Codes named for the shareMode argument of updateSharedDeadline; with SHARE_MODE_FOREVER
        // the shareEndTime value is still sent as endTime.
        const val SHARE_MODE_FOREVER = 0 //永久分享
        const val SHARE_MODE_LIMIT = 1 //限时分享

        // Codes 0 to 6 named for the shareSource argument of createShareLink, one per channel a
        // link is shared through.
        const val SHARE_SOURCE_ACCOUNT = 0 //通过账号分享
        const val SHARE_SOURCE_QQ = 1 //通过QQ分享
        const val SHARE_SOURCE_WECHAT = 2 //通过微信分享
        const val SHARE_SOURCE_SMS = 3 //通过短信分享
        const val SHARE_SOURCE_MAILBOX = 4 //通过邮箱分享
        const val SHARE_SOURCE_COPY = 5 //通过复制链接分享
        const val SHARE_SOURCE_OTHER = 6 //其他
    }
}
