package com.calverex.smart.scene.core.domain.device

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.DeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** The ids of the devices a gateway-less remote's group can take (after initDevGroupBuilder). */
class LoadDevOptionalListUnderGroupUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Unit, List<String>>(dispatcher) {
    override suspend fun execute(parameters: Unit): List<String> {
        return deviceRepository.getDevOptionalListUnderGroup().map { it.devId }
    }
}
