package com.calverex.smart.scene.core.domain.log

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.log.LogDetail
import com.calverex.smart.scene.repository.api.LogRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** A run's action id and the event it belongs to. */
data class LogDetailWithEventIdParams(
    val actionId: String,
    val eventId: String,
)

/** The action results of one scene run, by action id and event id. */
class SceneLogDetailWithEventIdUseCase @Inject constructor(
    private val logRepository: LogRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<LogDetailWithEventIdParams, List<LogDetail>>(dispatcher) {

    override suspend fun execute(parameters: LogDetailWithEventIdParams): List<LogDetail> =
        logRepository.getExecuteLogDetail(parameters.actionId, parameters.eventId)
}
