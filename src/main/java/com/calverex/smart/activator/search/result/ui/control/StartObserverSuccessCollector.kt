/*
 * Forwards every pairing-success event unchanged to the presenter's successLogic, so all success
 * handling lives there. The event is a triple of an optional active mode, the device and optional
 * extra info.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * @description 监听 success
 *
 */
internal class StartObserverSuccessCollector(
    private val presenter: SearchDeviceListPresenter
) : FlowCollector<Triple<ThingDeviceActiveModeEnum?, DeviceBean, SuccessDeviceMoreInfoBean?>> {
    override suspend fun emit(value: Triple<ThingDeviceActiveModeEnum?, DeviceBean, SuccessDeviceMoreInfoBean?>) {
        presenter.successLogic(value)
    }
}
