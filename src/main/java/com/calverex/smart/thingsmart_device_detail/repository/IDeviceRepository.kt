/*
 * Suspend forms of the device detail queries. Each call suspends until its answer comes and then
 * returns it directly, so there are no callbacks. A nullable return type marks a query that may
 * have no result. onDestroy is the only call that does not suspend.
 */
package com.calverex.smart.thingsmart_device_detail.repository

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean
import com.calverex.smart.device.detail.bean.InstructionBean
import com.calverex.smart.device.detail.bean.RecommendGoodsBean
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum

/**
 * What the device detail page asks about a device, as suspend calls.
 */
interface IDeviceRepository {
    suspend fun queryEvaluationEnable(devId: String): Boolean

    suspend fun getThirdControl(devId: String): List<ThirdControlBean>

    suspend fun getIsSupportOffLine(devId: String): Boolean

    suspend fun getOffLineWarnStatus(devId: String): Boolean

    /**
     * The only offline call that takes no device id.
     */
    suspend fun getOffLineWarnText(): String?

    suspend fun uploadOffLineWarnStatus(devId: String, isWarn: Boolean): Boolean

    /**
     * Returns the same kind of Int code as the Integer in IDeviceInfoService's
     * checkDeviceSupportShare.
     */
    suspend fun checkDeviceSupportShare(devId: String): Int

    suspend fun checkSupportRemoteControl(devId: String): Boolean

    /**
     * The only query that needs a Context. It answers an OTA check status enum, or null.
     */
    suspend fun checkOtaUpdateStatus(context: Context, devId: String): OTACheckStatusEnum?

    suspend fun querySupportRecommendGoods(site: String, pid: String): RecommendGoodsBean?

    suspend fun queryGatewayEnable(gwId: String): Boolean

    /**
     * An untyped map, or null when no state comes back.
     */
    suspend fun getMigrationDeviceState(gwId: String): Map<String, Any>?

    suspend fun queryShowInstruction(productId: String): InstructionBean?

    suspend fun getServiceAgreement(): JSONObject?

    fun onDestroy()
}
