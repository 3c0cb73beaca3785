/*
 * Forwards each activation error from the flow to the presenter's failure display logic, passing
 * the bean's error code, mode, id, retry flag and message in that order.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceActiveErrorCollector(
    private val presenter: SearchDeviceListPresenter
) : FlowCollector<ThingDeviceActiveErrorBean> {
    override suspend fun emit(value: ThingDeviceActiveErrorBean) {
        presenter.failureDisplayLogic(
            value.errCode,
            value.mode,
            value.id,
            value.isCanRetry,
            value.errMsg
        )
    }
}
