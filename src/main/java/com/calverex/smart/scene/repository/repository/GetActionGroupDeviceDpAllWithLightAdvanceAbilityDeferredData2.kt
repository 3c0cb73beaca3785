/*
 * Wraps a suspending fetch of light advanced ability functions for a group id through
 * deviceDataSource. It passes 1 where the device variant passes 0.
 */
package com.calverex.smart.scene.repository.repository

private class GetActionGroupDeviceDpAllWithLightAdvanceAbilityDeferredData2(
    private val repository: DefaultDeviceRepository,
    private val groupId: String,
    private val libTypes: String
) {
    suspend operator fun invoke() = repository.deviceDataSource.getLightAdvancedAbilityFunction(groupId, 1, libTypes)
}
