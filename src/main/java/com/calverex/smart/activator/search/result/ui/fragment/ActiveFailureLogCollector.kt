/*
 * Logs each activation failure bean at error level and does nothing else. It is a stateless
 * object, so one instance can serve any collection.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.utils.loge
import kotlinx.coroutines.flow.FlowCollector

internal object ActiveFailureLogCollector : FlowCollector<ThingDeviceActiveErrorBean> {
    override suspend fun emit(value: ThingDeviceActiveErrorBean) {
        loge("activeFailureDevice = $value")
    }
}
