package com.calverex.smart.activator.search.result.ui.control

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.e
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.activator.search.result.util.isMultModeFirstActivateSuccess
import com.calverex.smart.activator.search.result.util.w
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.SigMeshBean

class SearchDeviceListPresenter(
    private val mSearchActiveViewModel: SearchActiveViewModel,
    private val mView: ISearchDeviceListView
) {

    private var bleWiredDevice: ThingDisplayActiveBean?=null

    private fun preActive(bean: ThingDisplayActiveBean) {
        logi("--- start - preActive --- ")

        if (isNeedShowGatewayDialog(bean)) {
            showMatterGatewayDialog(bean)
            return
        }

        // ===== sigmesh-sub =====
        if (bean.isSupport(ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
            //设置图层item可激活或者可添加状态
            val filterList = getAllTypeDevice(ThingDeviceActiveModeEnum.SIGMESH_SUB)
                .filter { it.isActivatable || it.isAddible }
            mView.itemStartEffect(filterList)

            //设置中图层为激活中状态
            if (isSigmeshSubActiving()) {
                realActiveDevice(bean, ThingDeviceActiveBuilder())
            }
        }

        // Once the sig mesh block has run, any bean already activating, already succeeded or in
        // the failed state stops here, so no second activation is started.
        if (bean.isActiving || bean.isActiveSuccess  || bean.deviceState == ThingDeviceStateEnum.DEVICE_FAIL_STATE) {
            logi("${bean.deviceName} is activing,please dont start more!!")
            return
        }

        logi("presenter --- startActiveDevice : $bean")

        // Runs before the batch check so that a first multi-mode success recorded now already
        // counts for this click.
        recordFirstBleWifiSuccess()

        //批量wifi配网
        if (isUseBatch && bean.isMultiModeDevice && firstSuccess) {
            /**
             * 第一次配网完成前，无论是否是扫描还是扫蓝牙到设备，是否多联类型的设备，都是普通设备，入如果之前有其他普通设备在配网中，需要等配网完成才能配其他的。
             */
            if (hasDeviceActiveNowWithoutMulti()) {
                logi("has syncDevice (without multi) activing !!!," + bean.deviceName)
                return
            }

            val batchMultiConfigList =  remainingBatchMultiDevice
            logi("append scan batchMultiConfigList:" + batchMultiConfigList.joinToString(","))
            if (batchMultiConfigList.isNotEmpty()) {
                //当前多模批量配网开启中,应该中断(已配的设备状态修改为配网结束,未配的设备继续配网,状态修改为等待配网)
                if (mSearchActiveViewModel.isMutilModeBatchActiving) {
                    resumeActiveDevices(ThingDeviceActiveModeEnum.BLE_WIFI_BATCH,
                        ThingResumeActiveBuilder(batchMultiConfigList.map { it.scanDeviceBean }))
                    mView.itemProcessEffect(batchMultiConfigList)
                    return

                } else if (!hasDeviceActiveNow()) {
                    val mutiDevice = batchMultiConfigList[0]
                    val builder = ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.BLE_WIFI_BATCH)
                    realActiveDevice(mutiDevice, builder)
                    return
                }
            }
        } else if (bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) && canMultBleBatchActive()) {
            logi("canMultBleBatchActive : name = " + bean.deviceName + ",uniqueId = " + bean.uniqueId)

            val builder = ThingDeviceActiveBuilder().setActiveModel(ThingDeviceActiveModeEnum.MULT_BLE)
            realActiveDevice(bean, builder)
            return

        }

        //第一次成功后，允许连续点击 异步配网
        if (bean.isASyncDevice && (hasDeviceActiveNow() || isDeviceSearchingNow())) {
            logi("has syncDevice activing or searching now !!!," + bean.deviceName)
            return
        }

        // The first wired-capable bean with no chosen mode is kept and the user is asked for a
        // connection type. bleWiredDevice is not cleared in this class, so later beans skip this
        // prompt.
        if (bean.isSupport(ThingDeviceActiveModeEnum.BLE_WIRED) && bean.selectedActiveModeEnum == null && bleWiredDevice == null) {
            bleWiredDevice = bean
            mView.chooseBleWiredConnectType()
            return
        }

        // Zigbee-only sub devices behind a plug-and-play gateway are activated one at a time.
        if (bean.isSupport(ThingDeviceActiveModeEnum.ZIGBEE_SUB) && !bean.isSupport(ThingDeviceActiveModeEnum.SUB)
            && gatewayIsSupportPlugPlay && hasDeviceActiveNow()) {
            logd("has syncDevice activing !!!," + bean.deviceName)
            return
        }

        // Only one WN device may activate at a time.
        if (bean.isSupport(ThingDeviceActiveModeEnum.WN)) {
            val wnList = getAllTypeDevice(ThingDeviceActiveModeEnum.WN)
            var isWnActiving = false
            if (wnList.isNotEmpty()) {
                for (wn in wnList) {
                    if (wn.isActiving) {
                        isWnActiving = true
                        break
                    }
                }
            }

            if (isWnActiving) {
                return
            }
        }

        if (bean.isSigMeshSubOrMeshSubOrMeshGW) {
            if (bean.isSupport(ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
                // The mesh network must exist before activation. The client is stopped before the
                // builder carries the network, and a query failure marks only this bean as failed.
                SDKOperateManager.queryAndCreateSigMeshNetwork(callback = object : IThingResultCallback<SigMeshBean> {
                    override fun onSuccess(result: SigMeshBean) {
                        ThingActivatorDeviceCoreKit.getSigMeshClient().stopClient()
                        val builder = ThingDeviceActiveBuilder().setSigmeshNetwork(result)
                        realActiveDevice(bean, builder)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        mView.itemFailureEffect(listOf(bean))
                    }
                })
            } else {
                SDKOperateManager.queryAndCreateMeshNetwork(callback = object : IThingResultCallback<BlueMeshBean> {
                    override fun onSuccess(result: BlueMeshBean?) {
                        ThingActivatorDeviceCoreKit.getBlueMeshClient().stopClient()
                        val builder = ThingDeviceActiveBuilder()
                            .setCurrentMeshBean(result)
                        realActiveDevice(bean, builder)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        mView.itemFailureEffect(listOf(bean))
                    }
                })
            }
        } else {
            realActiveDevice(bean, ThingDeviceActiveBuilder())
        }

    }

    /**
     * 多模设备批次配网(只针对于手动点击情景判定),是否可以点击配网:
     * 1 正在配网的设备有多模设备
     * 2 配网中的多模设备,未连接上wifi(还在连接蓝牙阶段)
     */
    private fun canMultBleBatchActive(): Boolean {
        val allData = mView.allData
        var isActivingMultModeDevice: Boolean
        val activingMultModeDeviceList = allData.filter {
            isActivingMultModeDevice = it.isActiving && (it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) || it.isSupport(ThingDeviceActiveModeEnum.MULT_BLE))
            isActivingMultModeDevice
        }
        logi("activingMultModeDeviceList = ${activingMultModeDeviceList.size}")

        var isaActivedBle = false
        if (mSearchActiveViewModel.isMutilBleBatchActiving && mSearchActiveViewModel.currentBlueActiveMode == ThingDeviceActiveModeEnum.MULT_BLE) {
            isaActivedBle = true
        }

        logi("bleBatchActiving = ${mSearchActiveViewModel.isMutilBleBatchActiving} , currentBlueActiveMode = ${mSearchActiveViewModel.currentBlueActiveMode}")
        logi("isaActivedBle = $isaActivedBle , isClickSkip = ${mView.isClickSkip}")

        // All four must hold: a multi-mode device is activating, the BLE batch is in MULT_BLE
        // mode, no Wi-Fi info is present, and the view reports a skip click.
        return activingMultModeDeviceList.isNotEmpty()
                && isaActivedBle
                && !hasWifiInfo()
                && mView.isClickSkip
    }

    private fun recordFirstBleWifiSuccess() {
        // firstSuccess is only ever set to true here, never cleared. It needs more than one
        // available multi-mode device and a stored Wi-Fi password for the current Wi-Fi name.
        if (isMultModeFirstActivateSuccess() && !firstSuccess) {
            val multiDevicelist = mView.allAvailableData.filter { it.isMultiModeDevice }
            if (multiDevicelist.size > 1) {
                val wifiName = mView.wifiName()
                val pass = ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + wifiName)
                if (!TextUtils.isEmpty(pass)) {
                    firstSuccess = true
                }
            }
        }
    }

    private fun hasDeviceActiveNow(): Boolean {
        val allData = mView.allData

        // Failed items are ignored, and only async devices count as activating.
        allData.filter { !it.isFailure}
            .forEach {
                if (it.isASyncDevice && it.isActiving) {
                    logi("hasDeviceActiveNow --- " + it.deviceName)
                    return true
                }
            }
        return false
    }

    /**
     * 是否有设备在搜索
     */
    internal fun isDeviceSearchingNow(): Boolean {
        val allData = mView.allData

        allData.filter{!it.isFailure}.forEach {
            if (it.isNeedWifiDevice && it.isSearchWifi) {
                return true
            }
        }
        return false
    }

    private fun hasDeviceActiveNowWithoutMulti(): Boolean {
        val allData = mView.allData
        // Unlike hasDeviceActiveNow, failed items are not filtered out here.
        allData.forEach {
            if (it.isASyncDevice && it.isActiving && !it.isMultiModeDevice) {
                return true
            }
        }
        return false
    }

    /**
     * Base timeout is 120 s. Sig mesh adds 30 s for each device beyond 3, other mesh adds 15 s
     * beyond 5, and the total is capped at 600 s. For example, 7 sig mesh devices give 120 + 4*30
     * = 240, and 40 mesh devices give 645, capped to 600. The list must be non-empty, since its
     * first element picks the rule.
     */
    private fun getSigmeshOrMeshTimeOut(dataList: List<ThingDisplayActiveBean>): Long {
        var timeOut = 120L
        if (dataList[0].isSupport(ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
            if (dataList.size > 3) {
                timeOut += ((dataList.size - 3) * 30).toLong()
            }
        } else {
            if (dataList.size > 5) {
                timeOut += ((dataList.size - 5) * 15).toLong()
            }
        }
        if (timeOut > 600) {
            timeOut = 600
        }
        return timeOut
    }

    private fun logi(info: String) {
        i(info)
    }

    internal fun loge(info: String) {
        e(info)
    }

    private fun logd(info: String) {
        d(info)
    }

    private fun logw(info: String) {
        w(info)
    }
}
