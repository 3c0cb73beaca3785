/*
 * Forwards seven values destructured from ExtConditionParams to updateExtCondition on the
 * edit-scene repository in one call, returning nothing.
 */
package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateSceneExtConditionUseCase @Inject constructor(
    private val editSceneRepository: EditSceneRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<ExtConditionParams, Unit>(dispatcher) {

    override suspend fun execute(parameters: ExtConditionParams) {
        // Destructuring follows ExtConditionParams' component order, so adding or reordering its
        // components shifts every later argument, such as showTop landing in a different slot.
        val (sceneName, scenePreConditions, displayColor, sceneIcon, showTop, bindRoomIds, conditionMatch) = parameters
        editSceneRepository.updateExtCondition(
            sceneName,
            scenePreConditions,
            displayColor,
            sceneIcon,
            showTop,
            bindRoomIds,
            conditionMatch
        )
    }
}
