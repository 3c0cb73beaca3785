package com.calverex.smart.activator.search.result.ui.control

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Picks an activation mode for a scanned device and starts it through the view model. The view,
 * context and view model are lateinit and must be assigned before realActiveDevice runs.
 */
class SearchDeviceListPresenter {

    private lateinit var mView: ISearchDeviceListView

    private lateinit var mContext: Context

    private lateinit var mSearchActiveViewModel: SearchActiveViewModel

    private var mGatewayId: String? = null

    private var mMatterGwId: String? = null

    private fun realActiveDevice(bean: ThingDisplayActiveBean, builder: ThingDeviceActiveBuilder) {
        val currentBean = bean.scanDeviceBean
        val activeModeList = currentBean.supprotActivatorTypeList
        // Mode priority: LIGHTNING, SUB, EZ, FREE_PASS, then a BLE_WIFI_BATCH builder, then
        // BLE_WIRED sent as BLE_WIFI, else the first supported type. An empty supported-type list
        // throws at the else branch.
        var currentMode = when {
            activeModeList.contains(ThingDeviceActiveModeEnum.LIGHTNING) -> ThingDeviceActiveModeEnum.LIGHTNING
            activeModeList.contains(ThingDeviceActiveModeEnum.SUB) -> ThingDeviceActiveModeEnum.SUB
            activeModeList.contains(ThingDeviceActiveModeEnum.EZ) -> ThingDeviceActiveModeEnum.EZ
            activeModeList.contains(ThingDeviceActiveModeEnum.FREE_PASS) ->ThingDeviceActiveModeEnum.FREE_PASS
            builder.activeModel == ThingDeviceActiveModeEnum.BLE_WIFI_BATCH -> builder.activeModel
            activeModeList.contains(ThingDeviceActiveModeEnum.BLE_WIRED) && bean.isBleWiredDeviceUseBleWifi() -> ThingDeviceActiveModeEnum.BLE_WIFI
            else -> currentBean.supprotActivatorTypeList[0]
        }
        i("realActiveDevice --- ,activeModel:${ builder.activeModel } realActiveDevice, $bean ")
        val ssid = mView.wifiName()
        // With no Wi-Fi name, MULT_MODE falls back to MULT_BLE and no SSID or password is set on
        // the builder.
        if (TextUtils.isEmpty(ssid)) {
            if (currentMode == ThingDeviceActiveModeEnum.MULT_MODE) {
                currentMode = ThingDeviceActiveModeEnum.MULT_BLE
            }
        } else {
            builder.setSsid(mView.wifiName()).setPassword(mView.wifiPassword())
        }
        // A ZigBee sub device cannot use ZIGBEE_SUB unless the gateway supports plug and play, so
        // it joins the SUB batch instead.
        if(currentMode ==  ThingDeviceActiveModeEnum.ZIGBEE_SUB && !gatewayIsSupportPlugPlay){
            currentMode = ThingDeviceActiveModeEnum.SUB
        }
        // Only MATTER_DISCOVERY uses the Matter gateway id. Every other mode uses mGatewayId,
        // which may be null.
        builder.setGwId(
            if (currentMode == ThingDeviceActiveModeEnum.MATTER_DISCOVERY) mMatterGwId else mGatewayId
        )
        // 120 is the default timeout. The mesh, sigmesh and beacon branches replace it.
        builder.setContext(mContext)
            .setActivatorScanDeviceBean(currentBean)
            .setTimeOut(120L)
            .setActiveModel(currentMode)
            .setRelationId(SDKOperateManager.getSpaceId())
        i("presenter --- realActiveDevice, $currentMode")
        when (currentMode) {
            ThingDeviceActiveModeEnum.LIGHTNING -> {
                val activeBeanList = getAllTypeDevice(currentMode)
                // Each batch branch returns when it has nothing to activate, so neither
                // startActive nor itemProcessEffect is called.
                if (activeBeanList.isEmpty()) {
                    return
                }
                val subDeviceList = activeBeanList.map {
                    it.scanDeviceBean
                }.toMutableList()
                builder.setTimeOut(120L)
                builder.setLightningSearchBeans(subDeviceList)
                mSearchActiveViewModel.startActive(builder)
                mView.itemProcessEffect(activeBeanList)
            }

            ThingDeviceActiveModeEnum.SUB -> {
                // Without plug-and-play support, ZigBee sub devices that do not support SUB join the SUB activation
                val resultList = mutableListOf<ThingDisplayActiveBean>()
                val zigbeeSubList = getAllTypeDevice(ThingDeviceActiveModeEnum.SUB)
                // This is the other half of the ZIGBEE_SUB fallback above. ZIGBEE_SUB devices that
                // do not also support SUB are added ahead of the SUB devices.
                if(!gatewayIsSupportPlugPlay){
                    val filterSource = getAllTypeDevice(ThingDeviceActiveModeEnum.ZIGBEE_SUB)
                    val filteredList = filterSource.filter {
                        !it.isSupport(ThingDeviceActiveModeEnum.SUB)
                    }
                    resultList.addAll(filteredList)
                }
                resultList.addAll(zigbeeSubList)
                if(resultList.isEmpty()){
                    return
                }
                mView.itemProcessEffect(resultList)
                builder.setSubSearchBeans(resultList.map { it.scanDeviceBean }.toList())
                mSearchActiveViewModel.startActive(builder)
            }

            ThingDeviceActiveModeEnum.SIGMESH_SUB -> {
                val filterSource = getAllTypeDevice(currentMode)
                val subList = filterSource.filter {
                    // Sigmesh takes devices that are activatable or addible. MESH_SUB and BEACON
                    // take only activatable ones.
                    it.isActivatable()||it.isAddible()
                }
                if (subList.isEmpty()) {
                    return
                }
                val subDeviceList = subList.map {
                    it.scanDeviceBean
                }.toMutableList()
                // The same timeout drives both the builder and the progress shown in the view. The
                // view receives it narrowed to Int.
                val sigmeshOrMeshTimeOut = getSigmeshOrMeshTimeOut(subList)
                mView.itemProcessEffect(subList,sigmeshOrMeshTimeOut.toInt())
                builder.setMeshSearchBeans(subDeviceList)
                builder.setTimeOut(sigmeshOrMeshTimeOut)
                mSearchActiveViewModel.startActive(builder)
            }
            ThingDeviceActiveModeEnum.MESH_SUB ->  {
                val filterSource = getAllTypeDevice(currentMode)
                val subList = filterSource.filter {
                    it.isActivatable()
                }
                if (subList.isEmpty()) {
                    return
                }
                val subDeviceList = subList.map {
                    it.scanDeviceBean
                }.toMutableList()
                builder.setMeshSearchBeans(subDeviceList)
                val meshOrSigmeshTimeout = getSigmeshOrMeshTimeOut(subList)
                builder.setTimeOut(meshOrSigmeshTimeout)
                mSearchActiveViewModel.startActive(builder)
                mView.itemProcessEffect(subList,meshOrSigmeshTimeout.toInt())
            }
            ThingDeviceActiveModeEnum.BLE_CAT1 -> {
                mSearchActiveViewModel.startActive(builder)
                bean.selectedActiveModeEnum = currentMode
                mView.itemProcessEffect(arrayListOf(bean))
            }
            ThingDeviceActiveModeEnum.BLE_WIFI,
            ThingDeviceActiveModeEnum.MULT_MODE,
            ThingDeviceActiveModeEnum.SINGLE_BLE,
            ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST -> {
                mSearchActiveViewModel.startActive(builder)
                bean.selectedActiveModeEnum = currentMode
                mView.itemProcessEffect(arrayListOf(bean))
            }

            ThingDeviceActiveModeEnum.BEACON -> {
                val filterSource = getAllTypeDevice(currentMode)
                val activeList = filterSource.filter {
                    it.isActivatable()
                }
                if (activeList.isEmpty()) {
                    return
                }
                val beanList = activeList.map { it.scanDeviceBean }.toMutableList()
                // Allows 5 per device with a floor of 120. For example, 10 devices give 120 and 30
                // devices give 150.
                builder.setTimeOut(maxOf(beanList.size * 5L, 120L))
                builder.setMeshSearchBeans(beanList)
                // Reads the timeout back from the builder, so the view shows the value that was
                // just set.
                mView.itemProcessEffect(activeList, builder.timeOut.toInt())
                mSearchActiveViewModel.startActive(builder)
            }

            ThingDeviceActiveModeEnum.BLE_WIFI_BATCH -> {
                val activeBeanList = remainingBatchMultiDevice
                if (activeBeanList.isEmpty()){
                    return
                }
                val scanDeviceList = mutableListOf<ThingActivatorScanDeviceBean>()
                activeBeanList.forEach { itemBean ->
                    itemBean.selectedActiveModeEnum = ThingDeviceActiveModeEnum.BLE_WIFI_BATCH
                    scanDeviceList.add(itemBean.scanDeviceBean)
                }
                d("startActive BLE_WIFI_BATCH  scanDeviceList  ${scanDeviceList.size}")
                builder.setMeshSearchBeans(scanDeviceList)
                // If a batch is already running, the new devices are added by resuming it rather
                // than by starting a second activation.
                if (mSearchActiveViewModel.isMutilModeBatchActiving) {
                    val resumeActiveBuilder = ThingResumeActiveBuilder(scanDeviceList)
                    resumeActiveDevices(ThingDeviceActiveModeEnum.BLE_WIFI_BATCH, resumeActiveBuilder)
                }else{
                    mSearchActiveViewModel.startActive(builder)
                }
                mView.itemProcessEffect(activeBeanList)
            }
            ThingDeviceActiveModeEnum.MULT_BLE -> {
                val activeBeanList = remainingBatchMultiBleDevice
                if (activeBeanList.isEmpty()){
                    return
                }
                val scanDeviceList = mutableListOf<ThingActivatorScanDeviceBean>()
                activeBeanList.forEach { itemBean ->
                    itemBean.selectedActiveModeEnum = ThingDeviceActiveModeEnum.MULT_BLE
                    scanDeviceList.add(itemBean.scanDeviceBean)
                }
                i("startActive MULT_BLE  scanDeviceList  ${scanDeviceList.size}")
                builder.setMeshSearchBeans(scanDeviceList)
                // Same resume-or-start rule as BLE_WIFI_BATCH, but it checks the MULT_BLE batch
                // flag.
                if (mSearchActiveViewModel.isMutilBleBatchActiving) {
                    val resumeActiveBuilder = ThingResumeActiveBuilder(scanDeviceList)
                    resumeActiveDevices(ThingDeviceActiveModeEnum.MULT_BLE, resumeActiveBuilder)
                } else {
                    mSearchActiveViewModel.startActive(builder)
                }
                mView.itemProcessEffect(activeBeanList)
            }
            else -> {
                mSearchActiveViewModel.startActive(builder)
                mView.itemProcessEffect(arrayListOf(bean))
            }
        }
    }

    /**
     * Hands the list to the active manager to switch it back to the old ZigBee sub model. Success
     * and error are both ignored, so the caller gets no result.
     */
    fun resetZigbeeSub2OldActiveMode(list : List<ThingActivatorScanDeviceBean>){
        ThingActivatorCoreKit.getActiveManager().changeZigBeeSubToOldModel(
            list, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                }

                override fun onSuccess() {
                }
            })
    }

    class MiniProgramPathException(msg: String = "") : Exception()

    class SupportAutoBindGatewayList(msg: String = "") : Exception()

}
