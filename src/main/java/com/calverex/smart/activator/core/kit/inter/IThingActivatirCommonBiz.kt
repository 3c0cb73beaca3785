package com.calverex.smart.activator.core.kit.inter

import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.LinkModeMiniProgramBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business

/** The pairing bundle's cloud requests (token, code parsing, categories) and what it keeps of them. */
interface IThingActivatirCommonBiz {
    /** the gateways offered for sub-devices, as the cloud last sent them */
    var cacheGatewayConfigureInfoData: ArrayList<CategoryLevelThirdBean>?
    var cacheCableGatewayData: CategoryLevelThirdBean?
    var cacheWifiGatewayData: CategoryLevelThirdBean?

    /** A pairing token of the home (relation). */
    fun getTokenByRelation(relationId: Long, callback: IResultResponse<String>)

    /** A pairing token of the home (relation) for a product ([pid]). */
    fun getTokenByRelation(relationId: Long, pid: String?, callback: IResultResponse<String>)

    /** The security config that hotspot (AP) pairing hands to the device with the token. */
    fun getSecurityConfig(callback: IResultResponse<String>)

    /** What a scanned code asks for. */
    fun parseQrCode(content: String, listener: Business.ResultListener<ScanActionBean>)

    /** The address of the customer service page (JSON with customServiceUrl). */
    fun getCommonServiceUrl(listener: Business.ResultListener<String?>)

    /** The gateways offered for sub-devices; the cable and the Wi-Fi gateway are kept. */
    fun requestGatewayConfigureInfoData(listener: Business.ResultListener<ArrayList<CategoryLevelThirdBean>>)

    /** The categories of a product ([productId]) or of a category code. */
    fun requestCategoryLevelThirdBean(category: String?, productId: String?, listener: Business.ResultListener<ArrayList<CategoryLevelThirdBean>>)

    /** The category details (link modes, guide) by capability type (1: [value] is a pid). */
    fun getDeviceLevelThirdDetailData(type: Int, value: String?, callback: IResultResponse<CategoryLevelThirdBean>)

    /** The first level of the device categories; the gateway caches are filled on the way. */
    fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>)

    /** The pairing guide pages of a product (pid). */
    fun getGuideInfoByPid(pid: String?, listener: Business.ResultListener<ThingPidGuideInfoBean>)

    /** The guides shown once a device of product [pid] is paired ([moreFlag]: also its "more use" guide). */
    fun getDeviceSuccessMoreInfo(pid: String?, moreFlag: Boolean, listener: Business.ResultListener<SuccessDeviceMoreInfoBean>)

    /** The mini programs that pair a product in their own pages. */
    fun getMiniProgramPathByPid(pid: String?, listener: Business.ResultListener<ArrayList<LinkModeMiniProgramBean>>)

    /** The pairing properties of these gateways. */
    fun getGatewayProperty(gwIds: List<String>, listener: Business.ResultListener<List<GatewayPropertyBean>>)

    /** Just-paired Bluetooth sub-devices move under the gateway. */
    fun autoBindSubDevice2Gateway(gwId: String, subDevIds: List<String>, listener: Business.ResultListener<Boolean>)

    /** The mini program where sub-devices are bound to a gateway by hand. */
    fun getManualBindMiniProgramPath(listener: Business.ResultListener<String>)

    /** The gateway a Zigbee sub-device of this MAC is bound under. */
    fun queryGatewayOfSubDevice(mac: String, listener: Business.ResultListener<com.calverex.smart.activator.core.kit.bean.GatewayBriefBean>)
}
