package com.calverex.smart.activator.core.kit.inter

import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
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

    /** What a scanned code asks for. */
    fun parseQrCode(content: String, listener: Business.ResultListener<ScanActionBean>)
}
