/*
 * Maps the repository's automation scenes for one relation id into a stream of successful results,
 * deduplicated by id with invalid scenes removed; the dispatcher is only handed to the FlowUseCase
 * base.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoadNormalAutomationListUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<Long, List<NormalScene>>(dispatcher) {
    override fun execute(parameters: Long): Flow<Result<List<NormalScene>>> {
        return sceneRepository.getSimpleSceneListByType(
            parameters,
            SceneType.SCENE_TYPE_AUTOMATION.type
        ).map {
            L.d("LoadNormalAutomationListUseCase", "getAutomationAll ok. size: ${it.size}")
            // Deduplication runs before filtering, so for a repeated id only the first entry is
            // kept, even if it is then dropped as invalid; scenes with a null id all share one key
            // and collapse to a single entry.
            Result.Success(
                it.distinctBy { item ->
                    item.id ?: ""
                }.filter { item ->
                    item.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type
                }
            )
        }
    }
}
