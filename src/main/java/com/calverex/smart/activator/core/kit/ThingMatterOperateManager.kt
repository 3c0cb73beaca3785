package com.calverex.smart.activator.core.kit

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
    fun continueCommissioningAfterAttestationFailure(devicePtr: Long, deviceId: Long, ignoreFailure: Boolean) {
        logi("continueCommissioningAfterAttestationFailure $deviceId ignore=$ignoreFailure: no Matter commissioning runs")
    }
}
