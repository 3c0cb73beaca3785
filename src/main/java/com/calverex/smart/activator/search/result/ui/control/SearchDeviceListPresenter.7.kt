package com.calverex.smart.activator.search.result.ui.control

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.isSupportObtainWifiListBeforeActive
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.uispecs.component.toast.ThingToast

/**
 * Drives the activation flow for the search result list. needWifiDevice is the device currently
 * waiting for Wi-Fi input, and most handlers below act on it.
 */
class SearchDeviceListPresenter(
    private val mContext: Context,
    private val mSearchActiveViewModel: SearchActiveViewModel,
    private val mView: ISearchDeviceListView
) {
    /**
     * 需要连接wifi的设备
     */
    private var needWifiDevice: ThingDisplayActiveBean? = null

    /**
     * 是否开始激活全部设备
     */
    private var isStartAllDevice: Boolean = false

    private var hasQueriedSsidList = false
    private var hasQueriedSsidListShow = false
    private var isShowedWifiInput = false

    // 输入wifi信息回到到首页逻辑
    fun restartActiveAfterChooseWifi(clickType: InputWifiClickTypeEnum, ssid: String?, pwd: String?) {

        hasQueriedSsidListShow = true
        // If no device is pending, the method returns here, so goNextDeviceActivate is not called.
        needWifiDevice?.let {
            logi(
                "  restartActiveAfterChooseWifi:needWifiDevice plugplayStatus:${it.isSupport(
                    ThingDeviceActiveModeEnum.MULT_MODE
                )}, clickType = $clickType" +
                        ",ssid:$ssid"
            )
        } ?: run {
            loge("  restartActiveAfterChooseWifi: needWifiDevice is null,ssid:$ssid")
            return
        }
        // Every branch falls through to goNextDeviceActivate, including CONFIRM with an empty
        // ssid, which only logs.
        when (clickType) {
            InputWifiClickTypeEnum.CONFIRM -> {
                // 点击确认更新wifi信息，开始激活配网类设备
                if (!TextUtils.isEmpty(ssid)) {
                    // 激活配网类设备
                    mView.itemProcessEffect(listOf(needWifiDevice!!))
                    startActiveByDevice(needWifiDevice!!)
                } else {
                    // ssid为空时不激活设备
                    loge("restartActiveAfterChooseWifi : confirm ssid is null")
                }
            }

            InputWifiClickTypeEnum.SKIP -> {
                // 跳过需要连接wifi的设备配网
                mView.itemStartEffect(listOf(needWifiDevice!!))
                // SKIP starts only the pending device. Other activatable devices that need Wi-Fi
                // are cancelled unless they support MULT_MODE, which lets them continue without
                // Wi-Fi.
                val cancelDeviceList = mView.getAllAvailableData().filter { it != needWifiDevice }
                    .filter { it.isNeedWifiDevice && it.isActivatable }
                    //非plugPlay类设备，都要cancel
                    .filter {
                        !it.isSupport(
                            ThingDeviceActiveModeEnum.MULT_MODE
                        )
                    }

                mView.itemCancelEffect(cancelDeviceList)
            }

            InputWifiClickTypeEnum.NOT_FIND_WIFI -> {
                // 未找到wifi,标记为retry类型
                mView.itemRetryWifiEffect(listOf(needWifiDevice!!))
                // 取消其他可激活且需要wifi的设备
                val processWifiDeviceList =
                    mView.getAllAvailableData().filter { it.isNeedWifiDevice && it.isActivatable }
                mView.itemCancelEffect(processWifiDeviceList)


                // Only the first supported activator type is cancelled. An empty
                // supprotActivatorTypeList throws here.
                mSearchActiveViewModel.cancelActive(
                    needWifiDevice!!.scanDeviceBean.supprotActivatorTypeList[0] as ThingDeviceActiveModeEnum?
                )

            }

            // 取消配网
            InputWifiClickTypeEnum.CANCEL -> {
                // Resetting this flag lets the next startAllDevice query the device's SSID list
                // again.
                hasQueriedSsidList = false
                // 取消单个需要连接设备
                mView.itemCancelEffect(listOf(needWifiDevice!!))
                // 取消其他可激活且需要wifi的设备
                val processWifiDeviceList =
                    mView.getAllAvailableData().filter { it.isNeedWifiDevice && it.isActivatable }
                mView.itemCancelEffect(processWifiDeviceList)


                mSearchActiveViewModel.cancelActive(
                    needWifiDevice!!.scanDeviceBean.supprotActivatorTypeList[0] as ThingDeviceActiveModeEnum?
                )

            }

            else -> {
                loge("restartActiveAfterChooseWifi : clickType is null")
            }
        }
        // 激活下一个设备
        goNextDeviceActivate()
    }

    //点击热点恢复激活逻辑
    fun restartActiveNeedWifiDevice(ssid: String?, pwd: String?) {
        logd("  restartActiveNeedWifiDevice:isStartAllDevice: $isStartAllDevice,ssid:$ssid")
        val pausedev = mSearchActiveViewModel.mActivePauseState.value
        if (pausedev != null) {
            // The paused uuid must match a uniqueId in getAllData, otherwise the !! calls below
            // throw.
            val uuid = mSearchActiveViewModel.mActivePauseState.value!!.uuid
            needWifiDevice = mView.getAllData().find { it.uniqueId == uuid }
            logd("  restartActiveNeedWifiDevice pausedev:" + needWifiDevice + ")")
            // Without an ssid, only a MULT_MODE device resumes, and only after skip was clicked.
            // Every other case cancels the resume.
            if (TextUtils.isEmpty(ssid)) {
                needWifiDevice!!.let { bean ->
                    if (bean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)) {
                        if (mView.isClickSkip()) {
                            //SKIP
                            resumeActiveDevice(bean, ThingResumeActiveBuilder(uuid))
                        } else {
                            cancelResumeActiveDevice(bean)
                        }
                    } else {
                        cancelResumeActiveDevice(bean)
                    }
                }
                return
            }
            //有wifi信息时直接点击skip
            if (mView.isClickSkip()) {
                //SKIP
                resumeActiveDevice(needWifiDevice!!, ThingResumeActiveBuilder(uuid))
                return
            }
            if (!TextUtils.isEmpty(ssid)) {
                resumeActiveDevice(needWifiDevice!!, ThingResumeActiveBuilder(uuid, ssid, pwd))
            } else {
                cancelResumeActiveDevice(needWifiDevice!!)
            }
        } else {
            // 没有需要wifi的设备且未开始全部激活时不处理
            if (needWifiDevice == null && !isStartAllDevice) {
                return
            }
            isShowedWifiInput = true
            // Without Wi-Fi info, the pending device is settled once and then cleared. A plug-play
            // device resumes on skip, a device not in retry state is cancelled, and a retry-state
            // device is left as it is.
            if (!hasWifiInfo()) {
                logd("  restartActiveNeedWifiDevice: not wifi")
                needWifiDevice?.let { bean ->
                    logd("needWifiDevice = $bean")
                    when {
                        mView.isClickSkip() && needWifiDevice?.isPlugPlay == true -> {
                            logd("restartActiveNeedWifiDevice  needWifiDevice?.isPlugPlay() == true ")
                            startActiveDevice(needWifiDevice!!)
                        }

                        !bean.isRetryState -> {
                            mView.itemCancelEffect(
                                listOf(
                                    needWifiDevice!!
                                )
                            )
                        }
                        else -> {
                            // do nothing
                        }
                    }
                    needWifiDevice = null
                } ?: run {
                    // With no pending device, devices that need no Wi-Fi always start. MULT_MODE
                    // devices start only after skip.
                    if (mView.isClickSkip()) {
                        val plugPlayDevice =
                            mView.getAllAvailableData().filter { it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) }
                        mView.itemStartEffect(plugPlayDevice)
                    }
                    val noNeedWifiDevice =
                        mView.getAllAvailableData().filter { !it.isNeedWifiDevice }
                    mView.itemStartEffect(noNeedWifiDevice)
                }

                // 继续激活下一个设备
                goNextDeviceActivate()
            } else if (needWifiDevice != null) {
                startActiveDevice(needWifiDevice!!)
            } else {
                startAllDevice()
            }
        }
    }

    // 配网状态下点击添加全部的toast提醒
    fun startAllDeviceToast() {
        // 可激活或正在激活的设备
        val isStartAllDeviceState =
            mView.getAllData().filter { it.isActivatable || it.isActiving }
        val needProccessList =
            mView.getAllAvailableData().filter { it.isAddible }
        // The toast appears only when nothing is left to add. It reports completion and resets
        // isStartAllDevice once nothing is activatable or activating; otherwise it says add-all is
        // already running.
        if (needProccessList.isEmpty()) {
            if (isStartAllDeviceState.isEmpty()) {
                isStartAllDevice = false
                ThingToast.show(
                    mContext,
                    getString(R.string.thing_activator_add_all_finish)
                )
            } else {
                ThingToast.show(
                    mContext,
                    getString(R.string.thing_activator_has_clicked_add_all)
                )
            }
        }
    }

    fun startAllDevice() {
        // This flag lets restartActiveNeedWifiDevice continue later even when no device is
        // pending.
        isStartAllDevice = true

        // 有数据的设备列表，后续根据可配网设备过滤
        val allDevices = mView.getAllAvailableData().filter { it.isAddible }
        logd("startAllDevice deviceList: ${allDevices.map { it.deviceName }}")

        // 需要连接wifi设备列表
        val needWifiDevices = allDevices.filter { it.isNeedWifiDevice }

        // 不支持pnp且需要连接wifi的设备列表
        val nonPnpNeedWifiDevices = needWifiDevices.filter {
            !it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)
        }

        // 支持pnp的设备列表
        val plugPlayOrCanSkipDevices = allDevices.filter {
            it.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)
        }

        // 不支持pnp且需要连接wifi的设备为空，且没有pnp设备或已点击skip，或已有wifi信息，则激活设备
        if (nonPnpNeedWifiDevices.isEmpty() && (plugPlayOrCanSkipDevices.isEmpty() || mView.isClickSkip()) || hasWifiInfo()) {
            mView.itemStartEffect(allDevices)
            goNextDeviceActivate()
        } else {
            // 清空当前需要wifi的设备
            needWifiDevice = null
            // This local shadows the field, which stays null after the line above.
            val needWifiDevice = needWifiDevices[0]
            val queryState = needQueryDeviceSsidList(needWifiDevice)
            logi("startAllDevice ssidList queryState: $queryState ")
            if (queryState) {
                startFetchDeviceSsid(needWifiDevice)
            } else {
                // Passes whether any MULT_MODE device exists and the 5G flag of the first device
                // that needs Wi-Fi.
                openWifiInput(plugPlayOrCanSkipDevices.isNotEmpty(), needWifiDevices[0].scanDeviceBean.isSupport5G)
            }
        }
    }

    /**
     * Returns true at most once until CANCEL resets hasQueriedSsidList. It does so only for the
     * first item in getAllData and only when no password is stored for the phone's current SSID.
     */
    private fun needQueryDeviceSsidList(displayActiveBean: ThingDisplayActiveBean): Boolean {
        // 处于可激活状态、动态配置、首页第一个需要连接wifi的设备、需要wifi激活，并且未查询过wifi列表时触发逻辑
        if (displayActiveBean.isAddible && DynmicConfigManager.enableWifiQueryBeforeActivator() && displayActiveBean.isNeedWifiDevice && !hasQueriedSsidList) {
            val index = mView.getAllData().indexOf(displayActiveBean)
            val wifiPassWord =
                ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + Wifi.getCurrentSsid())
            if (index == 0 && isSupportObtainWifiListBeforeActive(displayActiveBean.scanDeviceBean)
            ) {
                if (wifiPassWord.isNullOrEmpty()) {
                    hasQueriedSsidList = true
                    return true
                }
            }
        }
        return false
    }
}
