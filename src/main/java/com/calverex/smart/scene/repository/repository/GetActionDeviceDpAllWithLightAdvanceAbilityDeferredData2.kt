/*
 * Wraps a suspending fetch of light advanced ability functions for a device id through
 * deviceDataSource. It passes 0 where the group variant passes 1.
 */
package com.calverex.smart.scene.repository.repository

internal class GetActionDeviceDpAllWithLightAdvanceAbilityDeferredData2(
    private val repository: DefaultDeviceRepository,
    private val deviceId: String,
    private val libTypes: String,
) {
    suspend operator fun invoke() = repository.deviceDataSource.getLightAdvancedAbilityFunction(deviceId, 0, libTypes)
}
