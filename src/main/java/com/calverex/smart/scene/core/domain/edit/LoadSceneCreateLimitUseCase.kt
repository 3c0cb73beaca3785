/*
 * Reports whether the automation and manual-scene count limits fetched for the given Long are
 * reached, returning the automation flag first.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadSceneCreateLimitUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    private val dispatcher: CoroutineDispatcher
) :
    UseCase<Long, Pair<Boolean, Boolean>>(dispatcher) {
    override suspend fun execute(parameters: Long): Pair<Boolean, Boolean> {
        val limit = sceneRepository.getCountLimit(parameters)

        // A limit of zero or less never counts as reached, nor does a null result; e.g. limit 10
        // with count 10 gives true.
        val manual = limit?.let {
            it.sceneLimit > 0 && it.sceneLimit <= it.sceneCount
        } ?: false

        val automation = limit?.let {
            it.automationLimit > 0 && it.automationLimit <= it.automationCount
        } ?: false

        // first: automation limit reached, second: manual scene limit reached
        return Pair(automation, manual)
    }
}
