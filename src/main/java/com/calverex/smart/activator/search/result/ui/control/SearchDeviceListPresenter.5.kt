package com.calverex.smart.activator.search.result.ui.control

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorImpl
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.service.SearchResultManager
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.RelationBean
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispecs.component.ProgressUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class SearchDeviceListPresenter(
    context: Context,
    view: ISearchDeviceListView
) {

    internal val mContext: Context = context

    internal val mView: ISearchDeviceListView = view

    internal lateinit var mSearchActiveViewModel: SearchActiveViewModel

    private lateinit var mDeviceRelationMap: Map<String, RelationBean>

    private lateinit var mPreDefaultDeviceRelationMap: Map<String, RelationBean>

    private lateinit var autoBindLogicScope: CoroutineScope


    private var dismissHandler: Handler? = null

    private var mIThingBlueMeshDevice: IThingBlueMeshDevice? = null

    class MiniProgramPathException(msg: String = "") : Exception()

    class SupportAutoBindGatewayList(msg: String = "") : Exception()


    private fun autoBind(gwId: String, subDevIds: List<String>, isOpenPanel: Boolean) {
        logi("autoBind : gwId = $gwId,subDevIds = $subDevIds")

        /**
         * The screen is finished on both failure and success, so the bind result never blocks
         * leaving the page.
         */
        ThingActivatorCoreKit.getCommonBizOpt()
            .autoBindSubDevice2Gateway(
                gwId,
                subDevIds,
                object : Business.ResultListener<Boolean> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                        loge("autoBindSubDevice2Gateway fail !!")
                        finishActivity(isOpenPanel)
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                        loge("autoBindSubDevice2Gateway onSuccess !!$bizResult")
                        finishActivity(isOpenPanel)
                    }

                })
    }

    private fun isSubBleDevice(devBean: DeviceBean): Boolean {
        // Kotlin's infix shr and and bind tighter than >, so the last test reads ((devAttribute
        // shr 8) and 1L) > 0. Any one of these conditions rules the device out.
        if (!devBean.isSingleBle || !TextUtils.isEmpty(devBean.parentDevId) || devBean.protocolAttribute > 0 || devBean.isShare || devBean.devAttribute shr 8 and 1L > 0) {
            return false
        }
        if (devBean.deviceBizPropBean != null &&
            !TextUtils.isEmpty(devBean.deviceBizPropBean.bluetoothCapability)
        ) {
            // bluetoothCapability is parsed as a hex string, so it must hold only hex digits. The
            // mask keeps bits 11–12: "1000" is 4096, 4096 shr 11 is 2, and 2 and 3 is 2, so that
            // device is excluded.
            if (devBean.deviceBizPropBean.bluetoothCapability.toLong(16) shr 11 and 3L == 2L) {
                return false
            }
            // Bit 4 set excludes the device, for example "10", which is 16.
            if (devBean.deviceBizPropBean.bluetoothCapability.toLong(16) shr 4 and 1L != 0L) {
                return false
            }
            // Bit 9 set excludes the device, for example "200", which is 512.
            if (devBean.deviceBizPropBean.bluetoothCapability.toLong(16) shr 9 and 1L != 0L) {
                return false
            }
        }
        //支持关联网关
        if (devBean.baseAttribute shr 5 and 1L == 0L) {
            return true
        }
        return false
    }

    private fun isAutoBindSubDevice2Gateway(): Boolean {
        val defaultIsAutoBind = ThingSdk.getApplication().resources.getBoolean(R.bool.is_gateway_binding_after_activate)
        // The pack config value wins. The resource boolean is only its fallback.
        val packIsAutoBind = PackConfig.getBoolean("is_gateway_binding_after_activate", defaultIsAutoBind)
        if(!packIsAutoBind){
            logi("dynmic switch is_gateway_binding_after_activate is false!!!")
            return false
        }
        val successIds = mView.getSuccessData().map {
            it.successDevId
        }
        if (successIds.isEmpty()) {
            logw("autoBindSubDevice2Gateway --- successIds is null")
            return false
        }

        // Long-connection mesh or beacon devices qualify only when they have no parent and no
        // positive protocolAttribute. Short-connection BLE devices are decided by isSubBleDevice.
        val currentSubDeviceList = mSearchActiveViewModel.getSuccessDeviceBeanMap().filterValues {
            if ((it.isSigMesh || it.isBeacon) && TextUtils.isEmpty(it.parentDevId) && it.protocolAttribute <= 0) {
                // 长连接的藍牙子设备
                return@filterValues true
            }
            if (isSubBleDevice(it)) {
                // 短连接的藍牙子设备
                return@filterValues true
            }
            return@filterValues false
        }.keys.toList()

        logi("currentSubDeviceList = $currentSubDeviceList")

        val currentGatewayList = mSearchActiveViewModel.getSuccessDeviceBeanMap().filterValues {
            if (it.hasConfigSigMesh() || it.hasConfigBeacon()) {
                return@filterValues true
            }
            return@filterValues false
        }.keys.toList()

        logi("currentGatewayList = $currentGatewayList")


        // Auto-binding is wanted when at least one newly activated gateway or sub-device is
        // present.
        if (currentGatewayList.isNotEmpty() || currentSubDeviceList.isNotEmpty()) {
            return true
        }
        return false
    }

    /**
     * Each callback path resumes the continuation exactly once and then returns. An empty or null
     * path is raised as MiniProgramPathException, so callers only ever receive a non-empty string.
     */
    private suspend fun getMiniProgramPath() = suspendCoroutine<String> {
        ThingActivatorCoreKit.getCommonBizOpt().getManualBindMiniProgramPath(
            object : Business.ResultListener<String> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    logw("getManualBindMiniProgramPath fail,bizResult is $bizResult")
                    it.resumeWithException(MiniProgramPathException())
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    logi("getManualBindMiniProgramPath = $bizResult")
                    if (TextUtils.isEmpty(bizResult)) {
                        logw("bizResult is null !!!")
                        it.resumeWithException(MiniProgramPathException())
                        return
                    }

                    it.resume(bizResult!!)
                }

            })
    }

    /**
     * Returns null when there is no cloud-online mesh or beacon gateway or the response list is
     * empty. Throws SupportAutoBindGatewayList when the request fails. Otherwise returns only
     * gateways with auto-relation enabled and a Bluetooth sub-device limit above zero, which may
     * be an empty list.
     */
    private suspend fun getSupportAutoBindGatewayList() =
        suspendCoroutine<List<GatewayPropertyBean>?> {
            val gatewayList = SDKOperateManager.getDeviceList()
                .filter { (it.hasConfigSigMesh() || it.hasConfigBeacon()) && it.isCloudOnline }
                .map { it.devId }

            if (gatewayList.isEmpty()) {
                logw("gatewayList is null")
                it.resume(null)
                return@suspendCoroutine
            }
            logi("gatewayList is $gatewayList")

            ThingActivatorCoreKit.getCommonBizOpt()
                .getGatewayProperty(gatewayList,
                    object : Business.ResultListener<List<GatewayPropertyBean>> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: List<GatewayPropertyBean>?,
                            apiName: String?
                        ) {
                            loge("$apiName is failure  !!!")
                            it.resumeWithException(SupportAutoBindGatewayList())
                        }

                        override fun onSuccess(
                            res: BusinessResponse?,
                            bizResult: List<GatewayPropertyBean>?,
                            apiName: String?
                        ) {
                            if (null == bizResult || bizResult.isEmpty()) {
                                loge("List<GatewayPropertyBean> is null !!!")
                                it.resume(null)
                                return
                            }

                            val autoRelationGWList = bizResult.filter { bean ->
                                // 網關具備配網能力 & 自动关联子设备
                                bean.isGwAutoRelation && bean.subMaximum != null && bean.subMaximum.blu > 0
                            }

                            logi("support auto relation gateway list is : $autoRelationGWList")

                            it.resume(autoRelationGWList)
                        }

                    })
        }

    private fun bindDevIntoSubSpace(devId: String, onSuccess: (() -> Unit)? = null) {
        val preRelationBean = mPreDefaultDeviceRelationMap[devId]
        val currentRelationBean = mDeviceRelationMap[devId]

        // A device is added to the preset sub-relation only when it has a preset entry and no
        // current one. Every other case goes straight to the callback.
        if (preRelationBean != null && currentRelationBean == null) {
            // The caller's callback runs whether the relation call fails or succeeds, so a failed
            // relation never stalls the flow that follows.
            SDKOperateManager.addDevice2SubRelation(preRelationBean.bean.id, devId,
                object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        onSuccess?.invoke()
                    }

                    override fun onSuccess() {
                        onSuccess?.invoke()
                    }
                })
            return
        }
        onSuccess?.invoke()
    }

    /**
     * mDeviceRelationMap must be initialized before this runs, or the lateinit access throws. Room
     * data is refreshed only when relations exist.
     */
    internal fun finishActivity(isOpenPanel: Boolean) {
        ProgressUtils.hideLoadingViewFullPage()
        SearchResultManager.finishActiveLogic(mContext, mView.getSuccessData(), isOpenPanel)
        if (!mDeviceRelationMap.isEmpty()) {
            ThingDeviceActivatorImpl.refreshRoomData()
        }
    }


    /**
     * Requires autoBindLogicScope and mSearchActiveViewModel to be initialized. Cancelling the
     * scope first stops pending auto-bind work before the active sessions are cancelled.
     */
    fun onDestroy() {
        autoBindLogicScope.cancel()
        mSearchActiveViewModel.cancelAllActive()
        mIThingBlueMeshDevice?.unRegisterMeshDevListener()
        dismissHandler?.removeCallbacksAndMessages(null)
        dismissHandler = null
        mIThingBlueMeshDevice = null
    }

    internal fun hasWifiInfo(): Boolean {
        return !TextUtils.isEmpty(mView.wifiName())
    }

    fun resumeActiveDevice(bean: ThingDisplayActiveBean, builder: ThingResumeActiveBuilder) {
        // Only the first supported activator type is used, so the list must not be empty.
        val activeMode =
            bean.scanDeviceBean.supprotActivatorTypeList[0]
        mView.itemProcessEffect(arrayListOf(bean), bean.timeOut)
        logi("  resumeActiveDevice --- activeMode = $activeMode ,buidler = $builder")
        mSearchActiveViewModel.resumeActive(activeMode, builder)
    }

    fun resumeActiveDevices(activeMode: ThingDeviceActiveModeEnum, builder: ThingResumeActiveBuilder) {
        logi("resumeActiveDevices --- activeMode = $activeMode , builder = $builder")
        mSearchActiveViewModel.resumeActive(activeMode, builder)
    }
}
