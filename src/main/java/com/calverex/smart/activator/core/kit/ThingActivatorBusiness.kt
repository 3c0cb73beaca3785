package com.calverex.smart.activator.core.kit

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.core.kit.bean.LinkModeMiniProgramBean
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingGuideInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/** The pairing service's cloud calls. */
class ThingActivatorBusiness : Business() {

    fun getToken(relationId: Long, listener: ResultListener<JSONObject>) = getToken(relationId, null, listener)

    /** A pairing token of the home for a product ([pid], null: any). */
    fun getToken(relationId: Long, pid: String?, listener: ResultListener<JSONObject>) {
        val params = ApiParams(API_TOKEN_CREATE, "1.0")
        params.putPostData("homeId", relationId)
        if (pid != null) params.putPostData("pid", pid)
        params.setGid(relationId)
        asyncRequest(params, listener)
    }

    /** The devices that joined with the token ("successDevices") and those the cloud refused ("errorDevices"). */
    fun getDevicesByToken(token: String, listener: ResultListener<JSONObject>) {
        val params = ApiParams(API_LIST_BY_TOKEN, "1.0")
        params.putPostData("token", token)
        asyncRequest(params, listener)
    }

    fun parseQrCode(code: String, listener: ResultListener<ScanActionBean>) {
        val params = ApiParams(API_QRCODE_PARSE, "1.0")
        params.putPostData("code", code)
        asyncRequest(params, ScanActionBean::class.java, listener)
    }

    /** The customer service page's answer as JSON text (customServiceUrl). */
    fun getCommonServiceUrl(listener: ResultListener<String?>) {
        asyncRequest(ApiParams(API_CUSTOM_SERVICE_URL, "1.0"), object : ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                listener.onFailure(bizResponse, bizResult?.toJSONString(), apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                listener.onSuccess(bizResponse, bizResult?.toJSONString(), apiName)
            }
        })
    }

    fun getGatewayConfigureInfo(listener: ResultListener<ArrayList<CategoryLevelThirdBean>>) {
        asyncArrayList(ApiParams(API_CATEGORY_GATEWAYS, "1.0"), CategoryLevelThirdBean::class.java, listener)
    }

    fun getCategoryLevel1(listener: ResultListener<ArrayList<CategoryLevelOneBean>>) {
        asyncArrayList(ApiParams(API_CATEGORY_LEVEL1, "1.0"), CategoryLevelOneBean::class.java, listener)
    }

    fun getCategoryLevel2(level1Code: String?, type: Int, listener: ResultListener<ArrayList<CategoryLevelTwoBean>>) {
        val params = ApiParams(API_CATEGORY_LEVEL2, "1.0")
        params.putPostData("level1Code", level1Code)
        params.putPostData("type", type)
        asyncArrayList(params, CategoryLevelTwoBean::class.java, listener)
    }

    /** The category details (link modes, guide) of a product: by capability type 1 the value is a pid, else a category code. */
    fun getCategoryLevel3Detail(capabilityType: Int, capabilityValue: String?, listener: ResultListener<ArrayList<CategoryLevelThirdBean>>) {
        val params = ApiParams(API_CATEGORY_LEVEL3, "1.0")
        params.putPostData("type", capabilityType)
        params.putPostData("value", capabilityValue)
        asyncArrayList(params, CategoryLevelThirdBean::class.java, listener)
    }

    /** The first-time pairing guide pages the cloud has (none configured: an empty guide). */
    fun getConfigGuide(listener: ResultListener<ThingGuideInfoBean>) {
        asyncRequest(ApiParams(API_CATEGORY_GUIDE, "1.0"), ThingGuideInfoBean::class.java, listener)
    }

    /** The security config that hotspot (AP) pairing hands to the device with the token. */
    fun getSecurityConfig(listener: ResultListener<JSONObject>) {
        asyncRequest(ApiParams(API_AP_SECURITY_CONFIG, "1.0"), listener)
    }

    /** The pairing guide pages of a product ([pid]). */
    fun getGuideInfoByPid(pid: String?, listener: ResultListener<ThingPidGuideInfoBean>) {
        val params = ApiParams(API_PID_GUIDE, "1.0")
        params.putPostData("pid", pid)
        asyncRequest(params, ThingPidGuideInfoBean::class.java, listener)
    }

    /** What the app shows once a device of a product ([pid]) is paired: its assist and "more use" guides. */
    fun getDeviceSuccessMoreInfo(pid: String?, moreFlag: Boolean, listener: ResultListener<SuccessDeviceMoreInfoBean>) {
        val params = ApiParams(API_PAIR_SUCCESS_GUIDE, "1.0")
        params.putPostData("pid", pid)
        params.putPostData("moreInfo", moreFlag)
        asyncRequest(params, SuccessDeviceMoreInfoBean::class.java, listener)
    }

    /** The mini programs that pair a product ([pid]) in their own pages. */
    fun getMiniProgramPathByPid(pid: String?, listener: ResultListener<ArrayList<LinkModeMiniProgramBean>>) {
        val params = ApiParams(API_CATEGORY_MINI_PROGRAM, "1.0")
        params.putPostData("pid", pid)
        asyncArrayList(params, LinkModeMiniProgramBean::class.java, listener)
    }

    /** The pairing properties of the home's gateways (auto relation of new sub-devices, room left). */
    fun getGatewayProperty(gwIds: List<String>, listener: ResultListener<List<GatewayPropertyBean>>) {
        val params = ApiParams(API_GATEWAY_PROPERTY, "1.0")
        params.putPostData("gwIds", JSONObject.toJSONString(gwIds))
        asyncArrayList(params, GatewayPropertyBean::class.java, object : ResultListener<ArrayList<GatewayPropertyBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<GatewayPropertyBean>?, apiName: String?) =
                listener.onFailure(bizResponse, bizResult, apiName)

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<GatewayPropertyBean>?, apiName: String?) =
                listener.onSuccess(bizResponse, bizResult, apiName)
        })
    }

    /** Just-paired Bluetooth sub-devices move under a gateway. */
    fun autoBindSubDevice2Gateway(gwId: String, subDevIds: List<String>, listener: ResultListener<Boolean>) {
        val params = ApiParams(API_GATEWAY_SUB_BIND, "1.0")
        params.putPostData("gwId", gwId)
        params.putPostData("subDevIds", JSONObject.toJSONString(subDevIds))
        asyncRequestBoolean(params, listener)
    }

    /** The mini program path where the user binds sub-devices to a gateway by hand. */
    fun getManualBindMiniProgramPath(listener: ResultListener<String>) {
        val params = ApiParams(API_MANUAL_BIND_PATH, "1.0")
        asyncRequest(params, String::class.java, listener)
    }

    /** The gateway a sub-device of this MAC is bound under. */
    fun queryGatewayOfSubDevice(mac: String, listener: ResultListener<com.calverex.smart.activator.core.kit.bean.GatewayBriefBean>) {
        val params = ApiParams(API_SUB_DEVICE_GATEWAY, "1.0")
        params.putPostData("mac", mac)
        asyncRequest(params, com.calverex.smart.activator.core.kit.bean.GatewayBriefBean::class.java, listener)
    }

    companion object {
        const val API_SUB_DEVICE_GATEWAY = "thing.m.device.sub.gateway.query"
        const val API_TOKEN_CREATE = "thing.m.device.token.create"
        const val API_LIST_BY_TOKEN = "thing.m.device.list.token"
        const val API_QRCODE_PARSE = "thing.m.qrcode.parse"
        const val API_GATEWAY_PROPERTY = "thing.m.device.gateway.property.list"
        const val API_GATEWAY_SUB_BIND = "thing.m.device.gateway.sub.auto.bind"
        const val API_MANUAL_BIND_PATH = "thing.m.device.gateway.manual.bind.path"
        const val API_CUSTOM_SERVICE_URL = "thing.m.app.custom.service.url"
        const val API_CATEGORY_GATEWAYS = "thing.m.device.category.gateway.list"
        const val API_CATEGORY_LEVEL1 = "thing.m.device.category.level1.list"
        const val API_CATEGORY_LEVEL2 = "thing.m.device.category.level2.list"
        const val API_CATEGORY_LEVEL3 = "thing.m.device.category.level3.detail"
        const val API_CATEGORY_GUIDE = "thing.m.device.category.guide"
        const val API_CATEGORY_MINI_PROGRAM = "thing.m.device.category.miniprogram"
        const val API_PID_GUIDE = "thing.m.device.pid.guide"
        const val API_PAIR_SUCCESS_GUIDE = "thing.m.device.pair.success.guide"
        const val API_AP_SECURITY_CONFIG = "thing.m.device.ap.security.config"
    }
}
