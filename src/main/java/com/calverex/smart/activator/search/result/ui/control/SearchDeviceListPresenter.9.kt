package com.calverex.smart.activator.search.result.ui.control

import android.content.Context
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.e
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.showThreadGatewayList

internal class SearchDeviceListPresenter(
    internal val mContext: Context,
    internal val mView: ISearchDeviceListView,
    internal val mSearchActiveViewModel: SearchActiveViewModel
) {

    private val supportedLinkTypeIndex = 0
    internal var needWifiDevice : ThingDisplayActiveBean? = null

    internal var isShowedWifiInput = false

    internal var isStartAllDevice = false

    private var isShowingMatterThreadGw = false

    private var isAlreadyShowedMatterThreadGw = false

    private var mMatterGwId:String? = null

    /**
     * The flag is set before the request so that later startActiveDevice calls in the same batch
     * see the prompt as already shown and do not reopen it.
     */
    internal fun openWifiInput(isPnp: Boolean, is5G: Boolean = false) {
        isShowedWifiInput = true
        mView.requestWifiInfo(isPnp, is5G)
    }

    private fun showMatterGatewayDialog(bean: ThingDisplayActiveBean) {
        // This guard keeps a second gateway list from stacking over an open one. Every callback
        // below clears the flag so the list can be shown again.
        if (isShowingMatterThreadGw) {
            logi(" ---- showMatterGatewayDialog isShowingMatterThreadGw!!!")
            return
        }
        isShowingMatterThreadGw = true
        showThreadGatewayList(mContext, {
            logi("---- showGatewayDialog gwId = $it")
            isShowingMatterThreadGw = false
            mMatterGwId = it
            mView.itemStartEffect(arrayListOf(bean))
            preActive(bean)
        }, {
            isShowingMatterThreadGw = false
            // For a Matter Thread BLE device, error "3054" does not fail it. The device goes on to
            // activate without a gateway id, and isAlreadyShowedMatterThreadGw keeps
            // isNeedShowGatewayDialog from prompting again.
            if (it == "3054" && bean.isMatterThreadBleDevice) {
                logw("3054 && isBleThreadSub")
                isAlreadyShowedMatterThreadGw = true
                mView.itemStartEffect(arrayListOf(bean))
                preActive(bean)
            } else {
                failureDisplayLogic(
                    "3054",
                    bean.scanDeviceBean.supprotActivatorTypeList[supportedLinkTypeIndex],
                    bean.uniqueId,
                    false,
                    ""
                )
            }
        }, {
            isShowingMatterThreadGw = false
            mView.itemCancelEffect(arrayListOf(bean))
        })
    }

    private fun isNeedShowGatewayDialog(bean: ThingDisplayActiveBean) : Boolean {

        // A Matter Thread BLE device is prompted at most once. After that it goes ahead whether or
        // not a gateway was chosen.
        if (bean.isMatterThreadBleDevice) {
            // isAlreadyShowedMatterThreadGw确保只提示一次
            if (isAlreadyShowedMatterThreadGw || !mMatterGwId.isNullOrEmpty()) {
                return false
            }
        }

        return bean.isMatterThreadSub && mMatterGwId.isNullOrEmpty()
    }

    private fun isSigmeshSubActiving(): Boolean {
        return mView.currentBlueToothActiveModeType != null &&
                mView.currentBlueToothActiveModeType == ThingDeviceActiveModeEnum.SIGMESH_SUB
    }

    /**
     * 点击激活按钮
     */
    fun startActiveByDevice(bean: ThingDisplayActiveBean) {

        // 需要输入wifi密码
        if (bean.isNeedWifiDevice && !hasWifiInfo()) {
            // A MULT_MODE device whose user clicked skip activates with no Wi-Fi info.
            if (bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) && mView.isClickSkip) {
                mView.itemStartEffect(listOf(bean))

            } else {
                if (!isDeviceSearchingNow()) {
                    val queryState = needQueryDeviceSsidList(bean)

                    logi("startActiveByDevice ssidList queryState: $queryState ")

                    // Both branches return without preActive. needWifiDevice keeps the bean so
                    // activation can resume once Wi-Fi info or an SSID arrives.
                    if (queryState) {
                        this.startFetchDeviceSsid(bean)
                    } else {
                        needWifiDevice = bean
                        openWifiInput(
                            bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE),
                            bean.scanDeviceBean.isSupport5G
                        )
                    }
                    return
                }
                // While a search is still running, no Wi-Fi prompt is shown and activation starts
                // straight away.
                mView.itemStartEffect(listOf(bean))
            }
        } else {
            mView.itemStartEffect(listOf(bean))
        }

        preActive(bean)
    }

    /**
     * 点击跳过开始激活设备
     */
    private fun startActiveDevice(bean: ThingDisplayActiveBean?) {

        if (bean == null) {
            e("startActiveDevice is null bean !!!")
            return
        }

        if (bean.isNeedWifiDevice && !hasWifiInfo()) {
            if (bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)) {
                if (!this.mView.isClickSkip) {
                    // Only the first device in a batch opens the Wi-Fi prompt. Later ones get a
                    // cancel effect and stop here.
                    if (!isShowedWifiInput) {
                        needWifiDevice = bean
                        this.openWifiInput(
                            bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE),
                            bean.scanDeviceBean.isSupport5G
                        )
                        return
                    } else {
                        // 无效果，直接返回
                        this.mView.itemCancelEffect(arrayListOf(bean))
                        return
                    }
                } else {
                    mView.itemStartEffect(arrayListOf(bean))
                }
            } else {
                if (!isShowedWifiInput) {
                    needWifiDevice = bean
                    openWifiInput(
                        bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE),
                        bean.scanDeviceBean.isSupport5G
                    )
                    return
                } else {
                    // This branch has no return, so preActive still runs after the cancel effect.
                    this.mView.itemCancelEffect(arrayListOf(bean))
                }

            }

        } else {
            // 蓝牙不需要用户点击跳过才更改状态，直接更新状态
            mView.itemStartEffect(arrayListOf(bean))
        }

      preActive(bean)
    }



    private fun getNextActiveDevice(list:List<ThingDisplayActiveBean>): ThingDisplayActiveBean {
        // Index 0 is the first item, so an empty list throws. The only caller passes a non-empty
        // list. A later match overrides an earlier one: a multi-BLE candidate beats a BLE+Wi-Fi
        // one, which beats the first device.
        var result = list[supportedLinkTypeIndex]
        logi("getNextActiveDevice list size = ${list.size}, first = $result")

        val bleWifiList = list.filter {
            it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) || it.isSupport(ThingDeviceActiveModeEnum.BLE_WIFI)
        }

        logi("bleWifiList size = ${bleWifiList.size},canMultModeBatchActive = ${canMultModeBatchActive()}")

        if (bleWifiList.isNotEmpty() && canMultModeBatchActive() && hasWifiInfo()) {
            result = bleWifiList[supportedLinkTypeIndex]
        }

        // Candidates are drawn from bleWifiList. A MULT_BLE device that supports neither MULT_MODE
        // nor BLE_WIFI is never chosen here.
        val multBleList = bleWifiList.filter {
            it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) || it.isSupport(ThingDeviceActiveModeEnum.MULT_BLE)
        }
        logi("multBleList size = ${multBleList.size},canMultBleBatchActive = ${canMultBleBatchActive()}}")
        if (multBleList.isNotEmpty() &&  canMultBleBatchActive()) {
            result =multBleList[supportedLinkTypeIndex]
        }

        logi("getNextActiveDevice result = $result")
        return  result

    }

    /**
     * 当用户跳过某个状态的设备后，激活下一个设备时
     */
    internal fun goNextDeviceActivate() {
        val allAvailableData = mView.allAvailableData
        // 过滤出可以进行激活的数据
        val processDeviceList =
            ArrayList<ThingDisplayActiveBean>().apply {
                allAvailableData.forEach {
                    if (it.isActivatable) {
                        this.add(it)
                    }
                }
        }
        val syncList = ArrayList<ThingDisplayActiveBean>().apply {
            processDeviceList.forEach {
                if (!it.isASyncDevice) {
                    this.add(it)
                }
            }
        }
        // All sync devices are started on every call, even while a search is running. Async
        // devices wait for the search to end, and only one of them starts per call.
        syncList.forEach {
            d("start syncDeviceList device list : $it")
            startActiveDevice(it)
        }

        if (isDeviceSearchingNow()) {
            loge("goNextDeviceActivate isDeviceSearchingNow ----- ")
            return
        }

        val aysncDeviceList = ArrayList<ThingDisplayActiveBean>().apply {
            processDeviceList.forEach {
                if (it.isASyncDevice) {
                    this.add(it)
                }
            }
        }

        logi("goNextDeviceActivate aysncDeviceList size = ${aysncDeviceList.size}")
        if (aysncDeviceList.isNotEmpty()) {
            val sigmeshList = arrayListOf<ThingDisplayActiveBean>().apply {
                mView.allAvailableData.forEach {
                    if (it.isSupport(ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
                        this.add(it)
                    }
                }
            }
            // When a SIGMESH_SUB activation is running and all devices were started, the next mesh
            // device is taken first so sub-devices keep going in sequence.
            if (sigmeshList.isNotEmpty() && isSigmeshSubActiving() && isStartAllDevice) {
                startActiveDevice(sigmeshList[0])
            } else {
                //类型一样的批量激活
                startActiveDevice(getNextActiveDevice(aysncDeviceList))
            }

        }
    }

    /**
     * 是否能批量激活MULT_MODE
     */
    private fun canMultModeBatchActive(): Boolean {
        val activingMultModeDeviceList = arrayListOf<ThingDisplayActiveBean>().apply {
            mView.allData.forEach {
                val isSupportActive = (it.isActiving && (it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) || it.isSupport(
                    ThingDeviceActiveModeEnum.BLE_WIFI)))
                if (isSupportActive) {
                    this.add(it)
                }
            }
        }
        // This returns true only while the view model is batch-activating in BLE_WIFI_BATCH mode
        // and at least one listed device is activating over MULT_MODE or BLE_WIFI.
        val batchEnable = mSearchActiveViewModel.isMutilModeBatchActiving && mSearchActiveViewModel.currentBlueActiveMode == ThingDeviceActiveModeEnum.BLE_WIFI_BATCH
        logi("canMultModeBatchActive activingMultModeDeviceList size = ${activingMultModeDeviceList.size},batchEnable = $batchEnable")

        return if (activingMultModeDeviceList.isNotEmpty() && batchEnable) {
            true
        } else {
            false
        }
    }

    /**
     * 获取批量配网的设备
     */
    fun getRemainingBatchMultiDevice() : List<ThingDisplayActiveBean> {
        // 过滤出可以进行激活的数据
        val processDeviceList =
            ArrayList<ThingDisplayActiveBean>().apply {
                mView.allAvailableData.forEach {
                    if (it.isActivatable) {
                        this.add(it)
                    }
                }
            }
        val multiDeviceList = ArrayList<ThingDisplayActiveBean>().apply {
            processDeviceList.forEach {
                if (it.isMultiModeDevice) {
                    this.add(it)
                }
            }
        }
        return multiDeviceList
    }

    /**
     * 获取批量配网的设备
     */
    fun getRemainingBatchMultiBleDevice() : List<ThingDisplayActiveBean> {
        // 过滤出可以进行激活的数据
        val processDeviceList =
            ArrayList<ThingDisplayActiveBean>().apply {
                mView.allAvailableData.forEach {
                    if (it.isActivatable) {
                        this.add(it)
                    }
                }
            }
        val multiDeviceList = ArrayList<ThingDisplayActiveBean>().apply {
            processDeviceList.forEach {
                if (it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) ||
                    it.isSupport(ThingDeviceActiveModeEnum.MULT_BLE)) {
                    this.add(it)
                }
            }
        }
        return multiDeviceList
    }

    /**
     * 如果有设备因为超时停止了激活过程，则进行下一个设备的激活
     */
    fun itemTimeOut(thingDisplayActiveBean: ThingDisplayActiveBean) {
        d("presenter --- itemTimeOut ----,${thingDisplayActiveBean.deviceState}")
        // Only a device in double check has an activation to cancel. Its first supported activator
        // type is the one cancelled.
        if (thingDisplayActiveBean.isStartDoubleCheck) {
            this.mSearchActiveViewModel.cancelActive(thingDisplayActiveBean.scanDeviceBean.supprotActivatorTypeList[supportedLinkTypeIndex])
        }
        if (thingDisplayActiveBean.isSupport(ThingDeviceActiveModeEnum.BLE_WIRED)) {
            // Clearing the chosen mode lets a retry select the mode again.
            thingDisplayActiveBean.selectedActiveModeEnum = null
            thingDisplayActiveBean.errorMsg = getString(R.string.thing_activator_add_device_timeout)
            mView.itemRetryEffect(listOf(thingDisplayActiveBean))

        } else if (thingDisplayActiveBean.deviceState == ThingDeviceStateEnum.DEVICE_PROCESSING_STATE) {
            mView.itemFailureEffect(listOf(thingDisplayActiveBean))
        }
        // This always moves on, so one timeout never stalls the rest of the queue.
        this.goNextDeviceActivate()

    }
}
