/*
 * Hands a WithoutGatewayParamBean to the device repository's initDevGroupBuilder and returns
 * nothing; the dispatcher is only forwarded to the UseCase base.
 */
package com.calverex.smart.scene.core.domain.device

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean
import com.calverex.smart.scene.repository.api.DeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class InitDevGroupBuilderUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<WithoutGatewayParamBean, Unit>(dispatcher) {

    override suspend fun execute(parameters: WithoutGatewayParamBean) {
        // Any exception thrown by the repository propagates out of execute unchanged.
        deviceRepository.initDevGroupBuilder(parameters)
    }
}
