package com.calverex.smart.scene.core.domain.action

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.repository.api.ActionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** How many phone call notifications are left; fails when the cloud gives no answer. */
class LoadMobileStatusUseCase @Inject constructor(
    private val actionRepository: ActionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Unit, ServiceLeftTime>(dispatcher) {
    override suspend fun execute(parameters: Unit): ServiceLeftTime =
        actionRepository.getMobileLeftTimes() ?: throw Exception("no mobile service")
}
