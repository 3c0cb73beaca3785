/*
 * Fetches the per-action results of one logged scene run from the log repository, keyed by the
 * run's action id string.
 */
package com.calverex.smart.scene.core.domain.log

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.log.LogDetail
import com.calverex.smart.scene.repository.api.LogRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** The action results of one scene run, by the run's action id. */
class SceneLogDetailUseCase @Inject constructor(
    private val logRepository: LogRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<String, List<LogDetail>>(dispatcher) {

    /**
     * Uses the one-argument getExecuteLogDetail, while the event-id lookup calls the two-argument
     * overload.
     */
    override suspend fun execute(parameters: String): List<LogDetail> =
        logRepository.getExecuteLogDetail(parameters)
}
