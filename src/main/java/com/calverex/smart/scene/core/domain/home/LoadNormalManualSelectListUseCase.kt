/*
 * Streams manual scenes for the relation id in the selection parameters, then narrows them by room
 * and category. Each repository emission is deduplicated by id and cleared of invalid scenes. The
 * result then goes with the room ids, categories and unbound-room flag to
 * NormalSceneSelectionsFilter.executeSelect, whose output is wrapped in a success result.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.home.SelectionsParams
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoadNormalManualSelectListUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<SelectionsParams, List<NormalScene>>(dispatcher) {

    /**
     * Deduplication comes before the validity filter, so an id whose first copy is invalid
     * disappears even when a later copy is valid. All scenes with a null id share the key "".
     */
    override fun execute(parameters: SelectionsParams): Flow<Result<List<NormalScene>>> =
        sceneRepository.getSimpleSceneListByType(parameters.relationId, SceneType.SCENE_TYPE_MANUAL.type).map {
            L.d(TAG, "getManualAll ok. size: ${it.size}")
            // Drop duplicate ids, then scenes marked invalid
            val validManualList = it
                .distinctBy { item ->
                    item.id ?: ""
                }
                .filter { item ->
                    item.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type
                }

            L.i(TAG, "validManualList.size: ${validManualList.size}")

            // Room and category selection sees only the cleaned list, so the two sizes logged
            // above differ only by duplicates and invalid scenes.
            val filterList = NormalSceneSelectionsFilter.executeSelect(
                validManualList,
                parameters.roomIds,
                parameters.categories,
                parameters.needUnboundRoom
            )

            Result.Success(filterList)
        }

    companion object {
        private const val TAG = "LoadNormalManualSelectListUseCase"
    }
}
