package com.calverex.smart.activator.core.kit

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.sdk.bean.DeviceBean

/** The pairing service's cloud calls. */
class ThingActivatorBusiness : Business() {

    fun getToken(relationId: Long, listener: ResultListener<JSONObject>) {
        val params = ApiParams(API_TOKEN_CREATE, "1.0")
        params.putPostData("homeId", relationId)
        params.setGid(relationId)
        asyncRequest(params, listener)
    }

    fun getDevicesByToken(token: String, listener: ResultListener<ArrayList<DeviceBean>>) {
        val params = ApiParams(API_LIST_BY_TOKEN, "1.0")
        params.putPostData("token", token)
        asyncArrayList(params, DeviceBean::class.java, listener)
    }

    fun parseQrCode(code: String, listener: ResultListener<ScanActionBean>) {
        val params = ApiParams(API_QRCODE_PARSE, "1.0")
        params.putPostData("code", code)
        asyncRequest(params, ScanActionBean::class.java, listener)
    }

    companion object {
        const val API_TOKEN_CREATE = "thing.m.device.token.create"
        const val API_LIST_BY_TOKEN = "thing.m.device.list.token"
        const val API_QRCODE_PARSE = "thing.m.qrcode.parse"
    }
}
