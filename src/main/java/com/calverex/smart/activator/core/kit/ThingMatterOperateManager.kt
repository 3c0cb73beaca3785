package com.calverex.smart.activator.core.kit

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.matter.activator.IMatterActivator
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.sdk.bean.WiFiScanResult

/**
 * The pairing kit's Matter operations on a connected Matter device. No Matter stack runs in this app
 * (the SDK's Matter plugin is served by no bundle), so a device's Wi-Fi scan reaches no device and
 * answers no networks.
 */
class ThingMatterOperateManager {
    fun searchAvailableWiFiList(connectResult: ConnectResult, callback: (List<WiFiScanResult>?) -> Unit) {
        callback(null)
    }

    /**
     * The user's answer after a device failed Matter attestation: go on commissioning it or not.
     * With no Matter stack no commissioning waits on it, so there is nothing to continue.
     */
    private fun activator(): IMatterActivator? =
        PluginManager.service(IThingMatterDevicePlugin::class.java)?.matterDevActivatorInstance

    /** The payload of a Matter setup code (manual code or QR content), or null when it is none. */
    fun checkMatterCodeInvalid(code: String): SetupPayload? = activator()?.parseSetupCode(code)

    /** Finds the device of the builder's setup code and connects to it; the builder's callback hears how. */
    fun connectDevice(builder: ConnectDeviceBuilder) {
        val activator = activator()
        if (activator == null) {
            builder.connectCallback?.onError("NOT_SUPPORTED", "no Matter plugin")
        } else {
            activator.connectDevice(builder)
        }
    }

    fun cancelActivator() {
        activator()?.cancelActivator()
    }

    fun continueCommissioningAfterAttestationFailure(devicePtr: Long, deviceId: Long, ignoreFailure: Boolean) {
        logi("continueCommissioningAfterAttestationFailure $deviceId ignore=$ignoreFailure: no Matter commissioning runs")
    }
}
