/*
 * A file-private object wraps the repository's getActionGroupDeviceDpAll call for one group id, so
 * that the call can be invoked later as a suspending call.
 */
package com.calverex.smart.scene.repository.repository

private class GetActionGroupDeviceDpAllWithLightAdvanceAbilityDeferredData1(
    private val repository: DefaultDeviceRepository,
    private val groupId: String,
) {
    suspend operator fun invoke() = repository.getActionGroupDeviceDpAll(groupId)
}
