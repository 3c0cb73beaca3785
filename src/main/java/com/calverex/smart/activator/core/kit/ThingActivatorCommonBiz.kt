/*
 * Wraps ThingActivatorBusiness calls for the pairing pages. Where a page wants a single value, it
 * turns raw JSON or list answers into IResultResponse callbacks; otherwise it passes
 * Business.ResultListener straight through. requestGatewayConfigureInfoData is the one method here
 * that writes the three cache fields, replacing them on each successful answer.
 * getDeviceLevelFirstData runs it after the first category level arrives, so the caches are filled
 * before the page gets that level. The caches are plain fields with no locking and keep the last
 * successful answer until the next one overwrites them.
 */
package com.calverex.smart.activator.core.kit

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.LinkModeMiniProgramBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/** The pairing bundle's cloud requests, and the gateway data it keeps between pages. */
class ThingActivatorCommonBiz : IThingActivatirCommonBiz {

    /**
     * One business object serves every request of this instance.
     */
    private val business = ThingActivatorBusiness()

    /**
     * Written only by a successful gateway request and null until then; a null answer resets all
     * three caches to null.
     */
    override var cacheGatewayConfigureInfoData: ArrayList<CategoryLevelThirdBean>? = null
    override var cacheCableGatewayData: CategoryLevelThirdBean? = null
    override var cacheWifiGatewayData: CategoryLevelThirdBean? = null

    /**
     * Delegates with pid null, so the token request sends no pid.
     */
    override fun getTokenByRelation(relationId: Long, callback: IResultResponse<String>) =
        getTokenByRelation(relationId, null, callback)

    override fun getTokenByRelation(relationId: Long, pid: String?, callback: IResultResponse<String>) {
        business.getToken(relationId, pid, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                // Only the response's code and message are passed on; a null response gives
                // onError(null, null).
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                val token = bizResult?.getString("token")
                // A success with a missing or empty token is reported as the error TOKEN_EMPTY, so
                // onSuccess always receives a non-empty token.
                if (token.isNullOrEmpty()) callback.onError("TOKEN_EMPTY", "no pairing token") else callback.onSuccess(token)
            }
        })
    }

    override fun parseQrCode(content: String, listener: Business.ResultListener<ScanActionBean>) {
        business.parseQrCode(content, listener)
    }

    override fun getCommonServiceUrl(listener: Business.ResultListener<String?>) {
        business.getCommonServiceUrl(listener)
    }

    override fun requestGatewayConfigureInfoData(listener: Business.ResultListener<ArrayList<CategoryLevelThirdBean>>) {
        business.getGatewayConfigureInfo(object : Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                listener.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                cacheGatewayConfigureInfoData = bizResult
                // a gateway whose first link mode is the wired one (WN) is the cable gateway, the others Wi-Fi
                cacheCableGatewayData = bizResult?.firstOrNull { isWired(it) }
                // Only the first match of each kind is kept, and with only wired gateways the
                // Wi-Fi cache stays null. Example: for [A (WN first), B (EZ first), C (WN first)],
                // cable is A and Wi-Fi is B.
                cacheWifiGatewayData = bizResult?.firstOrNull { !isWired(it) }
                // The caches are set before the listener runs, so the listener can already read
                // them.
                listener.onSuccess(bizResponse, bizResult, apiName)
            }
        })
    }

    override fun requestCategoryLevelThirdBean(category: String?, productId: String?, listener: Business.ResultListener<ArrayList<CategoryLevelThirdBean>>) {
        // A non-empty productId wins and is sent as type 1; otherwise type 0 is sent with the
        // category, which may be null.
        if (!productId.isNullOrEmpty()) business.getCategoryLevel3Detail(1, productId, listener)
        else business.getCategoryLevel3Detail(0, category, listener)
    }

    override fun getDeviceLevelThirdDetailData(type: Int, value: String?, callback: IResultResponse<CategoryLevelThirdBean>) {
        business.getCategoryLevel3Detail(type, value, object : Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                // Only the first detail is kept; an empty or null list gives onSuccess(null), not
                // an error.
                callback.onSuccess(bizResult?.firstOrNull())
            }
        })
    }

    /**
     * Two requests run in sequence, the first level and then the gateway data. The callback fires
     * once, after the second answers, and only a first-level failure reaches onError.
     */
    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        business.getCategoryLevel1(object : Business.ResultListener<ArrayList<CategoryLevelOneBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelOneBean>?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, level1: ArrayList<CategoryLevelOneBean>?, apiName: String?) {
                // the gateways come with the first level, whatever their own request gives
                requestGatewayConfigureInfoData(object : Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                        // A failed gateway request still delivers the level list, and a null level
                        // list becomes empty.
                        callback.onSuccess(level1 ?: emptyList())
                    }

                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                        callback.onSuccess(level1 ?: emptyList())
                    }
                })
            }
        })
    }

    override fun getMiniProgramPathByPid(pid: String?, listener: Business.ResultListener<ArrayList<LinkModeMiniProgramBean>>) {
        business.getMiniProgramPathByPid(pid, listener)
    }

    override fun getSecurityConfig(callback: IResultResponse<String>) {
        business.getSecurityConfig(object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                val config = bizResult?.getString("securityConfig")
                // As with the token, a missing or empty securityConfig becomes the error
                // CONFIG_EMPTY.
                if (config.isNullOrEmpty()) callback.onError("CONFIG_EMPTY", "no security config") else callback.onSuccess(config)
            }
        })
    }

    override fun getGuideInfoByPid(pid: String?, listener: Business.ResultListener<ThingPidGuideInfoBean>) {
        business.getGuideInfoByPid(pid, listener)
    }

    override fun getDeviceSuccessMoreInfo(pid: String?, moreFlag: Boolean, listener: Business.ResultListener<SuccessDeviceMoreInfoBean>) {
        business.getDeviceSuccessMoreInfo(pid, moreFlag, listener)
    }

    /**
     * Compares the first link mode with ConfigModeEnum.WN's type; null or empty linkModes give
     * false.
     */
    private fun isWired(bean: CategoryLevelThirdBean): Boolean =
        bean.linkModes?.firstOrNull()?.linkMode == ConfigModeEnum.WN.type

    /**
     * The remaining calls hand the listener to the business layer unchanged.
     */
    override fun getGatewayProperty(gwIds: List<String>, listener: Business.ResultListener<List<GatewayPropertyBean>>) =
        business.getGatewayProperty(gwIds, listener)

    override fun autoBindSubDevice2Gateway(gwId: String, subDevIds: List<String>, listener: Business.ResultListener<Boolean>) =
        business.autoBindSubDevice2Gateway(gwId, subDevIds, listener)

    override fun getManualBindMiniProgramPath(listener: Business.ResultListener<String>) =
        business.getManualBindMiniProgramPath(listener)

    override fun queryGatewayOfSubDevice(mac: String, listener: Business.ResultListener<com.calverex.smart.activator.core.kit.bean.GatewayBriefBean>) =
        business.queryGatewayOfSubDevice(mac, listener)
}
