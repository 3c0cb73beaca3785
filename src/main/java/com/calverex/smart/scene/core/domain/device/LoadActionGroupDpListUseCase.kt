/*
 * Fetches the data point lists for an action group's devices from the device repository, keyed by
 * a Long id.
 */
package com.calverex.smart.scene.core.domain.device

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.repository.api.DeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadActionGroupDpListUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Long, List<ActionDeviceDataPointList>>(dispatcher) {

    override suspend fun execute(parameters: Long): List<ActionDeviceDataPointList> {
        // The repository takes a String key, so the id is passed as decimal text; 42 becomes "42".
        return deviceRepository.getActionGroupDeviceDpAll("$parameters")
    }
}
