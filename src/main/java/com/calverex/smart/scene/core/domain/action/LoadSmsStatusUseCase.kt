package com.calverex.smart.scene.core.domain.action

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.repository.api.ActionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** How many text message notifications are left; fails when the cloud gives no answer. */
class LoadSmsStatusUseCase @Inject constructor(
    private val actionRepository: ActionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Unit, ServiceLeftTime>(dispatcher) {
    override suspend fun execute(parameters: Unit): ServiceLeftTime =
        actionRepository.getSMSLeftTimes() ?: throw Exception("no sms service")
}
