/*
 * Returns the condition device id strings that the device repository holds for a Long key.
 */
package com.calverex.smart.scene.core.domain.device

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.DeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadConditionDeviceListUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Long, List<String>>(dispatcher) {

    override suspend fun execute(parameters: Long): List<String> {
        // The list is returned exactly as the repository gives it, with no filtering or sorting.
        return deviceRepository.getConditionDeviceIdAll(parameters)
    }
}
