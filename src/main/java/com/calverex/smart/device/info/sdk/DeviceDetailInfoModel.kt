/*
 * Gathers a device's detail information from several sources and hands one merged DeviceDetailInfo
 * to a callback. The constructor looks up the device bean, the info manager and a device handle
 * once. getDeviceDetailInfo then runs up to four queries in a background coroutine, chosen by the
 * bean's flags: cloud basic info, Matter vendor name, Wi-Fi signal and Matter pairing codes. Each
 * query wraps a listener API in a suspended continuation that resumeAndCancel completes at most
 * once, yielding null on failure. Results are folded field by field, then device id, timezone and
 * BLE connect ability are set last.
 */
package com.calverex.smart.device.info.sdk

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSBLE
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.info.DeviceInfoBean
import com.calverex.smart.device.info.DeviceMatterInfoBean
import com.calverex.smart.device.info.IDeviceInfoManager
import com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback
import com.calverex.smart.device.info.sdk.bean.ConnectAbility
import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice
import com.calverex.smart.sdk.api.WifiSignalListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ThingMatterAttributeBasicInfo
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * The constructor's deviceId only selects the bean and device handle. getDeviceDetailInfo takes
 * its own id, which the queries use, while their flag checks read the constructor's bean, so the
 * result mixes data for both ids if they differ.
 */
class DeviceDetailInfoModel(deviceId: String) {

    /**
     * Keys read from the meta map returned by the basic info query.
     */
    companion object {
        const val RSRP = "rsrp"
        const val ICCID = "iccid"
        const val ZIG_CHANNEL = "zigChannel"
        const val CAT_ICCID = "catIccid"
    }

    /**
     * Taken from the DeviceBusinessDataManager singleton; both cloud queries resume with null
     * while it is null.
     */
    var deviceInfoManager: IDeviceInfoManager? = null

    /**
     * Snapshot looked up once at construction. When it is null, every optional query is skipped
     * and basic info resolves to null, so the callback gets only id, null timezone and connect
     * ability.
     */
    private var deviceBean: DeviceBean? = null

    /**
     * Device handle used only for the Wi-Fi signal request and released in onDestroy.
     */
    private var iThingDevice: IThingDevice? = null

    init {
        deviceInfoManager = DeviceBusinessDataManager.getInstance().deviceInfoManager
        val deviceBusinessPlugin = PluginManager.service(IThingDevicePlugin::class.java)
        deviceBean = deviceBusinessPlugin?.thingDeviceDataInstance?.getDeviceBean(deviceId)
        iThingDevice = deviceBusinessPlugin?.newDeviceInstance(deviceId)
    }

    /**
     * Returns at once. The callback fires later on a GlobalScope coroutine (Dispatchers.Default
     * unless changed), not on the caller's thread.
     */
    fun getDeviceDetailInfo(deviceId: String, callback: DeviceDetailInfoCallback) {
        var resultInfo = DeviceDetailInfo()
        GlobalScope.launch {
            val deviceDetailInfo = queryDeviceDetailInfo(deviceId)
            // Merged in list order into one object; null entries from failed or timed-out queries
            // change nothing.
            deviceDetailInfo.forEach {
                resultInfo = mergeDeviceDetailInfo(it, resultInfo)
            }
            resultInfo.devId = deviceId
            resultInfo.timezone = deviceBean?.timezoneId
            // Set after merging, so it replaces any connectAbility a query might have supplied.
            resultInfo.connectAbility = getConnectAbility(deviceId)
            callback.onDeviceDetailInfoResult(resultInfo)
        }
    }

    /**
     * 并发查询设备基础信息、wifi信号、matter信息
     * 异步并发查询设备详细信息
     */
    private suspend fun queryDeviceDetailInfo(deviceId: String): List<DeviceDetailInfo?> {
        // Each get...Async wraps async in coroutineScope, which returns only after its child
        // finishes. The queries therefore run one after another, and awaitAll receives already
        // completed Deferreds in insertion order.
        val deviceInfoResult = ArrayList<Deferred<DeviceDetailInfo?>>()
        // 1.基础信息
        deviceInfoResult.add(getDeviceBasicInfoAsync(deviceId))
        // 2.厂商信息
        if (deviceBean?.isTripartiteMatter == true && getMatterSdkInstance(deviceId) != null) {
            if (deviceBean?.isVirtual != true) {
                deviceInfoResult.add(getMatterInfoAsync(deviceId))
            }
        }
        // 3.wifi信号
        if (iThingDevice != null && deviceBean?.isVirtual != true && (deviceBean?.productBean?.hasWifi() == true || deviceBean?.productBean?.hasCat1() == true)) {
            // Reached only with a device handle, a non-virtual bean and a product reporting Wi-Fi
            // or hasCat1. A null bean passes the virtual check but fails the product check.
            deviceInfoResult.add(getWifiSignalAsync())
        }

        // 4.thing_matter设备，需要单独拉取二维码、配网码
        if (deviceBean?.isThingMatter == true) {
            deviceInfoResult.add(getDeviceMatterInfoAsync())
        }
        return deviceInfoResult.awaitAll()
    }

    /**
     * Copies only non-null fields of mergeInfo onto resultInfo, mutating and returning it, so a
     * later source never blanks a value set earlier. For example, basic info with mac "A" followed
     * by a Wi-Fi result with null mac keeps "A". The four current sources set disjoint fields.
     */
    private fun mergeDeviceDetailInfo(mergeInfo: DeviceDetailInfo?, resultInfo: DeviceDetailInfo): DeviceDetailInfo {
        mergeInfo?.let {
            it.iccid?.let { value ->
                resultInfo.iccid = value
            }
            it.netStrength?.let { value ->
                resultInfo.netStrength = value
            }
            it.lanIp?.let { value ->
                resultInfo.lanIp = value
            }
            it.ip?.let { value ->
                resultInfo.ip = value
            }
            it.mac?.let { value ->
                resultInfo.mac = value
            }
            it.channel?.let { value ->
                resultInfo.channel = value
            }
            it.connectAbility?.let { value ->
                resultInfo.connectAbility = value
            }
            it.rsrp?.let { value ->
                resultInfo.rsrp = value
            }
            it.wifiSignal?.let { value ->
                resultInfo.wifiSignal = value
            }
            it.vendorName?.let { value ->
                resultInfo.vendorName = value
            }
            it.matterQRCode?.let { value ->
                resultInfo.matterQRCode = value
            }
            it.matterCode?.let { value ->
                resultInfo.matterCode = value
            }
            it.meta?.let { value ->
                resultInfo.meta = value
            }
        }
        return resultInfo
    }

    /**
     * Maps the BLE manager's integer code: 0 is phone and gateway, 1 gateway only, 2 phone only,
     * any other value UNKNOWN.
     */
    private fun getConnectAbility(deviceId: String): ConnectAbility {
        return when (ThingOSBLE.manager().getBleConnectAbility(deviceId)) {
            0 -> ConnectAbility.PHONE_AND_GATEWAY
            1 -> ConnectAbility.GATEWAY
            2 -> ConnectAbility.PHONE
            else -> ConnectAbility.UNKNOWN
        }
    }

    // 获取设备信息
    private suspend fun getDeviceBasicInfoAsync(deviceId: String): Deferred<DeviceDetailInfo?> {
        // No timeout wraps this query, so the overall callback waits until the listener answers.
        return coroutineScope {
            async {
                suspendCancellableCoroutine { cont ->
                    val getDeviceInfoCB = object : Business.ResultListener<DeviceInfoBean> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: DeviceInfoBean?,
                            apiName: String?,
                        ) {
                            resumeAndCancel(cont, null)
                        }

                        override fun onSuccess(
                            bizResponse: BusinessResponse?,
                            deviceInfoBean: DeviceInfoBean?,
                            apiName: String?,
                        ) {
                            // A successful response without a bean counts as no data.
                            if (deviceInfoBean == null) {
                                resumeAndCancel(cont, null)
                            } else {
                                val deviceDetailInfo = DeviceDetailInfo()
                                deviceInfoBean.meta?.let {
                                    val deviceMetaMap = it
                                    // iccid wins when its string form is non-empty; otherwise
                                    // catIccid is used, so iccid "" with catIccid "X" gives "X".
                                    // If neither key exists, iccid stays null.
                                    if (deviceMetaMap.containsKey(ICCID) || deviceMetaMap.containsKey(CAT_ICCID)) {
                                        val iccid = deviceMetaMap[ICCID]
                                        deviceDetailInfo.iccid = if (!TextUtils.isEmpty(iccid?.toString())) {
                                            iccid?.toString()
                                        } else {
                                            deviceMetaMap[CAT_ICCID]?.toString()
                                        }
                                    }
                                    if (deviceMetaMap.containsKey(RSRP)) {
                                        deviceDetailInfo.rsrp = deviceMetaMap[RSRP] as Int
                                    }
                                    // The channel is stored as the string form of whatever the map
                                    // holds.
                                    if (deviceMetaMap.containsKey(ZIG_CHANNEL)) {
                                        deviceDetailInfo.channel = deviceMetaMap[ZIG_CHANNEL]?.toString()
                                    }
                                }
                                // devStrength is kept as a string; the whole meta map is passed
                                // through as well.
                                deviceDetailInfo.netStrength = deviceInfoBean.devStrength?.toString()
                                deviceDetailInfo.lanIp = deviceInfoBean.lanIp
                                deviceDetailInfo.ip = deviceInfoBean.ip
                                deviceDetailInfo.mac = deviceInfoBean.mac
                                deviceDetailInfo.meta = deviceInfoBean.meta
                                resumeAndCancel(cont, deviceDetailInfo)
                            }
                        }
                    }
                    val bean = deviceBean
                    val deviceInfoManager = deviceInfoManager
                    // Local copies let the null checks smart-cast the mutable properties.
                    if (bean != null && deviceInfoManager != null) {
                        // Thing Mesh BleMesh 获取设备信息
                        if (bean.isBleMesh && !TextUtils.equals(bean.communicationId, deviceId) && !bean.isVirtual) {
                            // A BLE mesh sub-device, whose communicationId differs from deviceId
                            // and which is not virtual, is queried through its parent, with an
                            // empty parent id when parentId is null.
                            deviceInfoManager.queryMeshSubDeviceInfo(bean.parentId ?: "", deviceId, getDeviceInfoCB)
                        } else {
                            deviceInfoManager.queryDeviceInfo(deviceId, getDeviceInfoCB)
                        }
                    } else {
                        // Without a bean or manager, the query resolves to null immediately.
                        resumeAndCancel(cont, null)
                    }
                }
            }
        }
    }

    // 获取Matter设备基础属性信息（厂商名称）
    private suspend fun getMatterInfoAsync(deviceId: String): Deferred<DeviceDetailInfo?> {
        return coroutineScope {
            async {
                // Capped at 5000 ms: on timeout the continuation is cancelled and null is
                // returned. If the SDK instance is null here, nothing resumes and the result is
                // null after the full 5 s.
                withTimeoutOrNull(5000) {
                    suspendCancellableCoroutine { cont ->
                        getMatterSdkInstance(deviceId)?.queryAttributeBasicInfo(object : IThingDataCallback<ThingMatterAttributeBasicInfo> {
                            override fun onSuccess(ThingMatterAttributeBasicInfo: ThingMatterAttributeBasicInfo?) {
                                val detailInfo = DeviceDetailInfo()
                                // A null info or vendor name yields a result the merge ignores.
                                detailInfo.vendorName = ThingMatterAttributeBasicInfo?.vendorName
                                resumeAndCancel(cont, detailInfo)
                            }

                            override fun onError(errorCode: String, errorMessage: String) {
                                resumeAndCancel(cont, null)
                            }
                        })
                    }
                }
            }
        }
    }

    // 更新Wifi信号强度
    private suspend fun getWifiSignalAsync(): Deferred<DeviceDetailInfo?> {
        return coroutineScope {
            async {
                // Same 5000 ms cap; with no device handle, nothing resumes and null comes back
                // after the timeout.
                withTimeoutOrNull(5000) {
                    suspendCancellableCoroutine { cont ->
                        iThingDevice?.requestWifiSignal(object : WifiSignalListener {
                            override fun onSignalValueFind(wifiSignal: String?) {
                                val deviceDetailInfo = DeviceDetailInfo()
                                // The signal string is parsed with toInt; a null string leaves
                                // wifiSignal null.
                                deviceDetailInfo.wifiSignal = wifiSignal?.toInt()
                                resumeAndCancel(cont, deviceDetailInfo)
                            }

                            override fun onError(errorCode: String?, error: String?) {
                                resumeAndCancel(cont, null)
                            }
                        })
                    }
                }
            }
        }
    }

    // matter信息
    private suspend fun getDeviceMatterInfoAsync(): Deferred<DeviceDetailInfo?> {
        return coroutineScope {
            async {
                // No timeout here either; completion depends on the manager's listener.
                suspendCancellableCoroutine { cont ->
                    val matterInfoCallback = object : Business.ResultListener<DeviceMatterInfoBean> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: DeviceMatterInfoBean?,
                            apiName: String?,
                        ) {
                            resumeAndCancel(cont, null)
                        }

                        override fun onSuccess(
                            bizResponse: BusinessResponse?,
                            matterInfoBean: DeviceMatterInfoBean?,
                            apiName: String?,
                        ) {
                            if (matterInfoBean != null) {
                                val deviceDetailInfo = DeviceDetailInfo()
                                deviceDetailInfo.matterCode = matterInfoBean.manualCode
                                deviceDetailInfo.matterQRCode = matterInfoBean.qrCode
                                resumeAndCancel(cont, deviceDetailInfo)
                            } else {
                                resumeAndCancel(cont, null)
                            }
                        }
                    }
                    val uuid = deviceBean?.uuid
                    // A missing or empty uuid, or a missing manager, resolves to null without
                    // querying.
                    if (uuid.isNullOrEmpty().not()) {
                        val deviceInfoManager = deviceInfoManager
                        if (deviceInfoManager != null) {
                            deviceInfoManager.queryDeviceMatterInfo(deviceBean?.devId!!, matterInfoCallback)
                        } else {
                            resumeAndCancel(cont, null)
                        }
                    } else {
                        resumeAndCancel(cont, null)
                    }
                }
            }
        }
    }

    /**
     * Requests a new instance from the Matter plugin on every call; null when the plugin service
     * is absent.
     */
    private fun getMatterSdkInstance(mDevId: String): IThingMatterMultipleFabricDevice? {
        return PluginManager.service(IThingMatterDevicePlugin::class.java)?.newMatterMultipleFabricDeviceInstance(mDevId)
    }

    /**
     * The isActive guard lets only the first completion count. A second callback, or one arriving
     * after withTimeoutOrNull cancelled the continuation, is ignored instead of throwing
     * IllegalStateException. Other exceptions are printed, not rethrown.
     */
    private fun resumeAndCancel(it: CancellableContinuation<DeviceDetailInfo?>, deviceDetailInfo: DeviceDetailInfo?) {
        try {
            if (it.isActive) {
                it.resume(deviceDetailInfo)
                it.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases the manager and device handle. It does not cancel a pending getDeviceDetailInfo
     * coroutine, whose callback may still fire.
     */
    fun onDestroy() {
        deviceInfoManager?.onDestroy()
        iThingDevice?.onDestroy()
    }
}
