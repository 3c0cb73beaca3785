/*
 * Turns each device-sharing operation into one asynchronous server request. A method names a
 * remote API and its version in ApiParams, attaches its arguments as post data, and hands the
 * request to the inherited asyncRequest with the response class and the caller's listener. Methods
 * return at once, and results arrive only through the listener. Some calls post each argument as
 * its own field, while others pack them into a fastjson object sent as a single "param" string. No
 * state is kept between calls, so the methods can be called in any order.
 */
package com.calverex.smart.device.share

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.share.bean.AcceptShareRequestBean
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean
import com.calverex.smart.device.share.bean.ShareShortLinkResult
import com.calverex.smart.device.share.bean.SharedUserInfoListBean
import com.calverex.smart.device.share.bean.ShortLinkScanBean

class DeviceShareBusiness : Business() {
    /**
     * 调用网络的方法，获取短链接分享结果
     */
    fun parseShortLinkScanResult(
        code: String,
        listener: Business.ResultListener<ShortLinkScanBean?>
    ) {
        val api = ApiParams(
            "thing.m.qrcode.parse", "5.0"
        )
        // The scanned value is sent unchanged as the single field "code".
        api.putPostData("code", code)
        asyncRequest(
            api,
            ShortLinkScanBean::class.java, listener
        )
    }

    /**
     * 调用网络的方法，解析分享短链接
     */
    fun parseSharedDeviceLinkResult(
        shortCode: String,
        listener: Business.ResultListener<ShareShortLinkResult?>
    ) {
        val api = ApiParams(
            "thing.m.sharing.link.attribute.get", "1.0"
        )
        api.putPostData("code", shortCode)
        asyncRequest(
            api,
            ShareShortLinkResult::class.java, listener
        )
    }

    /**
     * 接受设备分享邀请
     */
    fun acceptSharedDevice(
        request: AcceptShareRequestBean,
        listener: Business.ResultListener<Boolean?>
    ) {
        // The whole request bean is serialized with fastjson and sent as the "param" string, so
        // the bean's field names become the JSON keys the server receives.
        val jsonParam = JSONObject.toJSONString(request)
        val api = ApiParams(
            "thing.m.sharing.member.accept", "2.0"
        )
        api.putPostData("param", jsonParam)
        // The cast makes the Boolean class match the nullable generic type the listener expects;
        // every Boolean and Long result in this class uses the same pattern.
        asyncRequest(
            api,
            Boolean::class.java as Class<Boolean?>?, listener
        )
    }

    /**
     * 分页获取设备分享列表
     */
    fun queryShareDeviceContactListByPage(
        page: Int,
        pageSize: Int,
        listener: Business.ResultListener<ShareDevicesContactListResultBean?>
    ) {
        val api = ApiParams(
            "thing.m.sharing.resource.member.relation.page",
            "1.0"
        )
        // Paging values go inside a JSON object rather than as top-level fields; for page 1 and
        // pageSize 20 the posted param holds "page":1 and "pageSize":20.
        val json = JSONObject()
        json["page"] = page
        json["pageSize"] = pageSize
        api.putPostData("param", json.toString())
        asyncRequest(
            api,
            ShareDevicesContactListResultBean::class.java,
            listener
        )
    }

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
    ) {
        val api = ApiParams(
            "thing.m.sharing.resource.member.link.create",
            "1.0"
        )
        val json = JSONObject()
        json["resId"] = resId
        // shareType is sent under the key resType; the IDeviceShareManager companion defines 1 for
        // a single device and 2 for a device group.
        json["resType"] = shareType
        json["groupId"] = groupId
        // The SHARE_SOURCE constants in the IDeviceShareManager companion, numbered 0 to 6, are
        // named for this field.
        json["shareSource"] = shareSource
        json["shareCount"] = shareCount
        api.putPostData("param", json.toString())
        asyncRequest(
            api,
            ShareDeviceLinkResultBean::class.java,
            listener
        )
    }

    /**
     * 检查设备是否支持短链分享
     */
    fun checkDeviceIsSupportShare(
        resId: String,
        shareType: Int,
        listener: Business.ResultListener<Boolean?>
    ) {
        val api = ApiParams(
            "thing.m.share.resources.permit", "3.0"
        )
        // Only this request explicitly marks itself as needing a logged-in session; the others
        // keep whatever default ApiParams applies.
        api.setSessionRequire(true)
        api.putPostData("resId", resId)
        // Unlike the JSON-based calls, resId and resType are posted here as separate fields.
        api.putPostData("resType", shareType)
        asyncRequest(
            api,
            Boolean::class.java as Class<Boolean?>?, listener
        )
    }

    /**
     * 查询设备被分享的人列表
     */
    fun queryDeviceSharedUserList(
        resId: String,
        shareType: Int,
        page: Int,
        pageSize: Int,
        listener: Business.ResultListener<SharedUserInfoListBean?>
    ) {
        val api = ApiParams(
            "thing.m.sharing.resource.member.page",
            "1.0"
        )
        val json = JSONObject()
        json["resId"] = resId
        json["resType"] = shareType
        json["page"] = page
        json["pageSize"] = pageSize
        api.putPostData("param", json.toString())
        asyncRequest(
            api,
            SharedUserInfoListBean::class.java,
            listener
        )
    }

    /**
     * 更新分享的时限
     */
    fun updateSharedDeadline(
        relationId: Long,
        resId: String,
        shareType: Int,
        shareMode: Int,
        shareEndTime: Long,
        listener: Business.ResultListener<Boolean?>
    ) {
        val api = ApiParams(
            "thing.m.sharing.resource.member.update",
            "1.0"
        )
        val json = JSONObject()
        // shareEndTime travels under the key endTime and shareType under resType, so callers use
        // this method's parameter names and not the server's keys.
        json["relationId"] = relationId
        json["resId"] = resId
        json["resType"] = shareType
        // The companion defines SHARE_MODE_FOREVER as 0 and SHARE_MODE_LIMIT as 1 under names
        // matching this field.
        json["shareMode"] = shareMode
        json["endTime"] = shareEndTime
        api.putPostData("param", json.toString())
        asyncRequest(
            api,
            Boolean::class.java as Class<Boolean?>?, listener
        )
    }

    /**
     * 查询设备剩余可分享次数
     */
    fun querySharedCount(
        resId: String,
        shareType: Int,
        listener: Business.ResultListener<Long?>
    ) {
        val api = ApiParams(
            "thing.m.sharing.resource.surplus.count",
            "1.0"
        )
        api.putPostData("resId", resId)
        api.putPostData("resType", shareType)
        // The remaining count is parsed directly into a Long rather than into a bean.
        asyncRequest(
            api,
            Long::class.java as Class<Long?>?,
            listener
        )
    }

    /**
     * 在联系人中删除指定一个被分享的人
     */
    fun deleteSharedContact(
        hideUserId: String,
        listener: Business.ResultListener<Boolean?>
    ) {
        val api = ApiParams(
            "m.life.group.sharing.member.hide",
            "1.0"
        )
        // Only the user id is sent, with no resId or resType.
        api.putPostData("hideUserId", hideUserId)
        asyncRequest(
            api,
            Boolean::class.java as Class<Boolean?>?, listener
        )
    }
}
