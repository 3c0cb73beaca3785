/*
 * Loads a home's scene execution logs within a seven-day window that is kept in the instance's
 * startTime and endTime fields. Later loads reuse the window fixed by the first one, while lastId
 * and lastRecordTime from the parameters are passed through with it.
 */
package com.calverex.smart.scene.core.domain.log

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.log.ExecuteLogList
import com.calverex.smart.scene.repository.api.LogRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class SceneLogsIncludeLocalListUseCase @Inject constructor(
    private val logRepository: LogRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<SceneLogsParam, ExecuteLogList>(dispatcher = dispatcher) {
    /**
     * A value of zero means the bound is not set yet; both fields keep their values between calls
     * on the same instance.
     */
    var startTime: Long = 0
    var endTime: Long = 0

    override suspend fun execute(parameters: SceneLogsParam): ExecuteLogList {
        // A null or true loadMore keeps any window already set and fills in only the unset bounds,
        // while false resets both to the seven days ending now.
        if (parameters.loadMore == null || parameters.loadMore) {
            if (endTime == 0L) {
                endTime = System.currentTimeMillis()
            }
            if (startTime == 0L) {
                // seven days in milliseconds
                startTime = endTime - 604800000L
            }
        } else {
            endTime = System.currentTimeMillis()
            startTime = endTime - 604800000L
        }

        // The literal 10 is passed between the window end and lastId.
        return logRepository.getSceneLogInfoAll(
            parameters.homeId,
            startTime,
            endTime,
            10,
            parameters.lastId,
            parameters.lastRecordTime,
        )
    }
}
