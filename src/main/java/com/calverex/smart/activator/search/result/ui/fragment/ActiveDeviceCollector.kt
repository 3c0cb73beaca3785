/*
 * Handles each successfully activated device and moves the search loading screen to its third
 * step. In Matter link mode it first stores Wi-Fi credentials. It may also show a toast naming the
 * parent gateway. As a flow collector, emit runs once per device, in the order they are emitted.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import android.text.TextUtils
import androidx.lifecycle.whenResumed
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.widget.toast.ThingToastManager
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveDeviceCollector(private val fragment: SearchLoadingFragment) : FlowCollector<Triple<ThingDeviceActiveModeEnum?, DeviceBean, SuccessDeviceMoreInfoBean?>> {

    override suspend fun emit(value: Triple<ThingDeviceActiveModeEnum?, DeviceBean, SuccessDeviceMoreInfoBean?>) {
        if (fragment.activityViewModel.linkmode == ConfigModeEnum.MATTER.type) {
            if (fragment.activityViewModel.matterDeviceType == "matterWifi") {
                // For Matter Wi-Fi devices the password is saved under a key made of a fixed
                // prefix plus the SSID, so each network gets its own entry.
                ThingSecurityPreferenceGlobalUtil.set("THING_WIFI_PASSWD" + fragment.viewModel.ssid, fragment.viewModel.password)
            }
            // The gateway toast appears only when the device reports a parent device id and the
            // view model holds no gateway id.
            if (!TextUtils.isEmpty(value.second.getParentDevId())
                && TextUtils.isEmpty(fragment.viewModel.gwid)
            ) {
                val gateWayName = ThingActivatorDeviceCoreKit.getDataInstance()
                    .getDev(value.second.getParentDevId())?.name
                logi("Gateway Device Name is $gateWayName")
                ThingToastManager.newBuilder(fragment.requireContext()).content(String.format(fragment.getString(R.string.thing_act_matter_add_gateway_name), gateWayName)).show()
            }
        }

        // whenResumed suspends until the fragment is resumed, so the step change never runs in the
        // background.
        fragment.whenResumed {
            fragment.updateToStepThree(ThingDisplayActiveBean(value.second))
        }
    }

}
