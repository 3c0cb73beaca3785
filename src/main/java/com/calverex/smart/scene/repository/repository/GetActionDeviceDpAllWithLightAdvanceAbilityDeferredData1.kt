/*
 * A file-private object wraps the repository's getActionDeviceDpAll call for one device id, so
 * that the call can be invoked later as a suspending call.
 */
package com.calverex.smart.scene.repository.repository

private class GetActionDeviceDpAllWithLightAdvanceAbilityDeferredData1(
    private val repository: DefaultDeviceRepository,
    private val deviceId: String,
) {
    suspend operator fun invoke() = repository.getActionDeviceDpAll(deviceId)
}
