/*
 * Builds request parameters for device-detail server calls and passes them to the request helpers
 * inherited from Business, with the caller's listener as the result target. Each method makes a
 * fresh ApiParams from one private API name and a version, adds post fields, then calls
 * asyncRequest with a result class, asyncArrayList with an element class, or asyncRequestBoolean.
 * Nothing is cached between calls.
 */
package com.calverex.smart.device.detail

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.detail.bean.InstructionBean
import com.calverex.smart.device.detail.bean.RecommendGoodsBean
import com.calverex.smart.device.detail.bean.ShareInfoBean
import com.calverex.smart.device.detail.bean.ThirdControlInnerBean

class DeviceDetailBusiness : Business() {

    private val thirdControlApi = "m.voice.app.third.party.info"

    private val deviceIsSupportShareApi = "thing.m.share.resources.permit"

    private val isSupportRemoteShareApi = "thing.m.virtual.sub.device.show.switch"

    private val isSupportMallApi = "thing.mall.public.app.site.access"

    private val isContainProductSpecificationApi = "thing.m.instructions.entrance.visible"

    private val shareDevSourceInfoApi = "thing.m.sharing.sharer.resowner.find"

    private val removeShareGroupApi = "thing.m.sharing.sharer.remove.res"

    /**
     * Posts source fixed at 1 and passes ThirdControlInnerBean as the element class, so the result
     * is typed as an ArrayList of that bean.
     */
    fun getThirdControlList(listener: ResultListener<ArrayList<ThirdControlInnerBean>>) {
        var params = ApiParams(thirdControlApi, "1.0")
        params.setSessionRequire(true)
        params.putPostData("source",1)
        asyncArrayList(params, ThirdControlInnerBean::class.java, listener)
    }

    /**
     * Uses version 2.0 of its API, and resType here is the number 1, whereas the sharing calls
     * below send resType as text.
     */
    fun isSupportShareByDeviceId(deviceId: String, listener: ResultListener<Int>) {
        val params = ApiParams(deviceIsSupportShareApi, "2.0")
        params.setSessionRequire(true)
        params.putPostData("resId", deviceId)
        params.putPostData("resType", 1)
        asyncRequest(params, Int::class.java, listener)
    }

    fun isSupportRemoteControlByDeviceId(deviceId: String, listener: ResultListener<Boolean>) {
        val params = ApiParams(isSupportRemoteShareApi, "1.0")
        params.setSessionRequire(true)
        params.putPostData("devId", deviceId)
        asyncRequest(params, Boolean::class.java, listener)
    }

    /**
     * Packs all three values into one post field named input, serialized by fastjson. For example,
     * countryCode US and productId p1 go out as a JSON string holding site US, pid p1 and type 1,
     * with key order following HashMap iteration.
     */
    fun isSupportMall(countryCode: String, productId: String, listener: ResultListener<RecommendGoodsBean>) {
        val params = ApiParams(isSupportMallApi, "1.0")
        params.setSessionRequire(true)
        val input = HashMap<String, Any>()
        input["site"] = countryCode
        input["pid"] = productId
        input["type"] = 1
        params.putPostData("input", JSON.toJSONString(input))
        asyncRequest(params, RecommendGoodsBean::class.java, listener)
    }

    fun isContainProductSpecification(productId: String, listener: ResultListener<InstructionBean>) {
        val params = ApiParams(isContainProductSpecificationApi, "1.0")
        params.setSessionRequire(true)
        params.putPostData("pid", productId)
        asyncRequest(params, InstructionBean::class.java, listener)
    }

    /**
     * Shares its API with getShareGroupSourceInfo. Only resType, device here and device_group
     * there, and the id type tell the two apart. Neither method calls setSessionRequire.
     */
    fun getShareDevSourceInfo(deviceId: String, listener: ResultListener<ShareInfoBean>) {
        val params = ApiParams(shareDevSourceInfoApi, "1.0")
        params.putPostData("resId", deviceId)
        params.putPostData("resType", "device")
        asyncRequest(params, ShareInfoBean::class.java, listener)
    }


    fun getShareGroupSourceInfo(groupId: Long, listener: ResultListener<ShareInfoBean>) {
        val params = ApiParams(shareDevSourceInfoApi, "1.0")
        params.putPostData("resId", groupId)
        params.putPostData("resType", "device_group")
        asyncRequest(params, ShareInfoBean::class.java, listener)
    }


    /**
     * Uses asyncRequestBoolean, which takes no result class, unlike
     * isSupportRemoteControlByDeviceId, which passes Boolean to asyncRequest.
     */
    fun removeShareGroup(groupId: Long, listener: ResultListener<Boolean>) {
        val params = ApiParams(removeShareGroupApi, "1.0")
        params.putPostData("resId", groupId)
        params.putPostData("resType", "device_group")
        asyncRequestBoolean(params, listener)
    }
}
