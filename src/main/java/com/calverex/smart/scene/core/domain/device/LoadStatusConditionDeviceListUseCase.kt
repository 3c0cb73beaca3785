package com.calverex.smart.scene.core.domain.device

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.DeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** The ids of a home's devices that can be a status condition ("only when"). */
class LoadStatusConditionDeviceListUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Long, List<String>>(dispatcher) {
    override suspend fun execute(parameters: Long): List<String> {
        return deviceRepository.getStatusConditionDeviceIdAll(parameters)
    }
}
