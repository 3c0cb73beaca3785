/*
 * Collects each device found during search and decides how it enters the list. Devices that
 * already paired successfully, or that are already listed under the same unique ID, are skipped.
 * In start-all mode, a device that needs Wi-Fi is marked in process only when Wi-Fi info exists,
 * or when it supports multi-mode and the user skipped Wi-Fi entry. Otherwise it is listed, and if
 * the Wi-Fi input has not been shown yet, that input opens. Every device that is not skipped ends
 * with goNextDeviceActivate.
 */
package com.calverex.smart.activator.search.result.ui.control

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.activator.search.result.util.i
import kotlinx.coroutines.flow.FlowCollector

/**
 * @description 发现新设备
 *
 */
internal class StartObserverDeviceCollector(
    private val presenter: SearchDeviceListPresenter
) : FlowCollector<ThingDisplayActiveBean> {
    override suspend fun emit(itemBean: ThingDisplayActiveBean) {
        if (!presenter.successUuidList.isEmpty() && presenter.successUuidList.contains(
                itemBean.uniqueId
            )
        ) {
            i("current device is already success in list!!! skip logic, successId:${itemBean.uniqueId}")
            return
        }
        // Unique IDs are compared with TextUtils.equals, so two null IDs count as the same device.
        if (presenter.mView.allData.any {
                TextUtils.equals(
                    it.uniqueId, itemBean.uniqueId
                )
            }) {
            i("current device is same device in list , ${itemBean.deviceName} , ${itemBean.uniqueId}")
            return
        }
        i("presenter --- mSearchActiveViewModel find device : ${itemBean.deviceName},id : ${itemBean.uniqueId}")
        if (presenter.isStartAllDevice) {
            if (itemBean.isNeedWifiDevice) {
                if (presenter.hasWifiInfo()) {
                    itemBean.deviceState = ThingDeviceStateEnum.DEVICE_PROCESS_STATE
                    presenter.mView.findDevice(itemBean)
                } else if (itemBean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)
                    && presenter.mView.isClickSkip
                ) {
                    itemBean.deviceState = ThingDeviceStateEnum.DEVICE_PROCESS_STATE
                    presenter.mView.findDevice(itemBean)
                } else {
                    if (presenter.isShowedWifiInput) {
                        presenter.mView.findDevice(itemBean)
                        // While the Wi-Fi input is already showing, the item is marked in process
                        // only if searching is still running and the SSID list has not yet been
                        // queried for display; otherwise it keeps its incoming state.
                        if (presenter.isDeviceSearchingNow() && !presenter.hasQueriedSsidListShow) {
                            itemBean.deviceState =
                                ThingDeviceStateEnum.DEVICE_PROCESS_STATE
                        }
                    } else {
                        presenter.mView.findDevice(itemBean)
                        // Records which device caused the Wi-Fi input to open, and the device's 5G
                        // flag is passed on to that input.
                        presenter.needWifiDevice = itemBean
                        presenter.openWifiInput(
                            itemBean.isSupport(
                                ThingDeviceActiveModeEnum.MULT_MODE
                            ),
                            itemBean.scanDeviceBean.isSupport5G
                        )
                    }
                }
            } else {
                itemBean.deviceState = ThingDeviceStateEnum.DEVICE_PROCESS_STATE
                presenter.mView.findDevice(itemBean)
            }
        } else {
            // Outside start-all mode the device is listed with its state unchanged.
            presenter.mView.findDevice(itemBean)
        }
        presenter.goNextDeviceActivate()
    }
}
