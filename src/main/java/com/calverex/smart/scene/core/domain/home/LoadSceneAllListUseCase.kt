/*
 * Turns the repository's scene stream for the pair's Long into a stream of filtered lists,
 * reapplying the filters on every emission and wrapping each list in Result.Success. Scenes are
 * deduplicated by id, scenes whose outOfWork equals the invalid status are dropped, and hasDevice
 * keeps only the scenes that reference the pair's String.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.ExtRepository
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoadSceneAllListUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    private val extRepository: ExtRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<Pair<Long, String>, List<NormalScene>>(dispatcher = dispatcher) {
    override fun execute(
        parameters: Pair<Long, String>
    ): Flow<Result<List<NormalScene>>> {
        return sceneRepository.getSimpleSceneAll(parameters.first).map { ml ->
            Result.Success(
                ml.distinctBy { m -> m.id ?: "" }
                    .filter { m -> m.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type }
                    .filter { m ->
                        hasDevice(m, parameters.second)
                    }
            )
        }
    }

    fun hasDevice(scene: NormalScene, filter: String?): Boolean {
        if (filter == null || filter.isBlank()) return true
        val conditions = scene.conditions?.find { c -> c.entityId == filter }
        if (conditions != null) return true
        // An action also matches when groupHasDevice reports the filter inside the action's group,
        // while a condition only matches by its own entity id.
        val actions = scene.actions?.find { c ->
            c.entityId == filter || extRepository.groupHasDevice(c, filter)
        }
        if (actions != null) return true
        return false
    }
}
