/*
 * Turns each activation-limited device into a display bean and passes it straight to step three of
 * the loading screen. For three known error codes it replaces the error message first.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveLimitCollector(val fragment: SearchLoadingFragment) : FlowCollector<Pair<ThingDeviceActiveModeEnum, ThingDeviceActiveLimitBean>> {
    override suspend fun emit(value: Pair<ThingDeviceActiveModeEnum, ThingDeviceActiveLimitBean>) {
        val bean = ThingDisplayActiveBean(value.second)
        // Other codes keep the message the display bean built from the limit bean.
        // ACTIVE_IP_NOT_MATCHED uses the limit bean's own message instead of a string resource.
        when (bean.errorCode) {
            "DEVICE_ALREADY_BIND" -> bean.errorMsg = fragment.getString(R.string.thing_activator_pair_bind_other)
            "GUEST_NOT_SUPPORT_STRONG_BIND" -> bean.errorMsg = fragment.getString(R.string.thing_activator_pair_not_complete_account)
            "ACTIVE_IP_NOT_MATCHED" -> bean.errorMsg = value.second.getErrorMsg()
        }
        fragment.updateToStepThree(bean)
    }
}
