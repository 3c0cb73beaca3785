/*
 * Turns the repository's stream of manual-type scenes for a long parameter into a stream of
 * success results. Each emission is logged, reduced to one scene per id, cleared of invalid scenes
 * and then wrapped; this mapping never produces an error result.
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

class LoadNormalManualListUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
): FlowUseCase<Long, List<NormalScene>>(dispatcher) {

    /**
     * All scenes with a null id share the key "", so only the first of them survives.
     * Deduplication keeps the first copy and runs before the validity filter, so ids [a(invalid),
     * a(valid), b] give [b].
     */
    override fun execute(parameters: Long): Flow<Result<List<NormalScene>>> =
        sceneRepository.getSimpleSceneListByType(parameters, SceneType.SCENE_TYPE_MANUAL.type).map {
            L.d("LoadNormalManualListUseCase", "getManualAll ok. size: ${it.size}")
            // Drop duplicate ids, then scenes marked invalid
            val validManualList = it
                .distinctBy { item ->
                    item.id ?: ""
                }
                .filter { item ->
                    item.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type
                }

            Result.Success(validManualList)
        }
}
