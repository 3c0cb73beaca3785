/*
 * Fetches execution log details for one event over the seven days ending at the moment of the
 * call.
 */
package com.calverex.smart.scene.core.domain.log

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.repository.api.LogRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class SceneLogDetailListUseCase @Inject constructor(
    private val logRepository: LogRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<SceneLogDetailListParam, List<ExecuteLogDetail>>(dispatcher = dispatcher) {

    override suspend fun execute(parameters: SceneLogDetailListParam): List<ExecuteLogDetail> {
        // The window is recomputed on each call: an endTime of 1,000,000,000,000 gives a startTime
        // of 999,395,200,000.
        val endTime = System.currentTimeMillis()
        // seven days in milliseconds
        val startTime = endTime - 604800000L

        // Arguments go in the order home id, event id, start, end, type; the window bounds are the
        // only values not taken from the parameters.
        return logRepository.getExecuteLogDetailList(
            parameters.homeId,
            parameters.eventId,
            startTime,
            endTime,
            parameters.type,
        )
    }
}
