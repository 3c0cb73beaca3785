package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.LogRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Whether the current home has scene runs logged since the log page was last opened. */
class CheckHasNewSceneLogUseCase @Inject constructor(
    private val logRepository: LogRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, Boolean>(dispatcher) {
    override suspend fun execute(parameters: Unit): Boolean = logRepository.hasNewSceneLog()
}
