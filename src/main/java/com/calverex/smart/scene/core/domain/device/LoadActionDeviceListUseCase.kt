/*
 * Looks up an ActionDeviceGroupId for a Long key through the device repository's
 * getActionDeviceIdAll, passing the key unchanged.
 */
package com.calverex.smart.scene.core.domain.device

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.repository.api.DeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadActionDeviceListUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Long, ActionDeviceGroupId?>(dispatcher) {

    override suspend fun execute(parameters: Long): ActionDeviceGroupId? {
        // A null from the repository is returned as it is, so callers must handle the nullable
        // result.
        return deviceRepository.getActionDeviceIdAll(parameters)
    }
}
