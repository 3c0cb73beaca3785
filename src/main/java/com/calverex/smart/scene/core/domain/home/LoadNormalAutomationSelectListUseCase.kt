/*
 * Loads automation scenes for the relation id held in SelectionsParams, cleans them the same way
 * as the plain automation loader, then narrows them by the chosen rooms, categories and
 * unbound-room flag. Each repository emission yields one successful result, and the selection step
 * is delegated to NormalSceneSelectionsFilter.executeSelect.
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

class LoadNormalAutomationSelectListUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<SelectionsParams, List<NormalScene>>(dispatcher) {
    override fun execute(parameters: SelectionsParams): Flow<Result<List<NormalScene>>> {
        return sceneRepository.getSimpleSceneListByType(
            parameters.relationId,
            SceneType.SCENE_TYPE_AUTOMATION.type
        ).map {
            L.d(TAG, "getAutomationAll ok. size: ${it.size}")
            // A repeated id keeps only its first entry, and null ids all share one key, so at most
            // one null-id scene is left before the invalid filter runs.
            val validAutomationList = it.distinctBy { item ->
                item.id ?: ""
            }.filter { item ->
                item.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type
            }
            L.i(TAG, "validAutomationList.size: ${validAutomationList.size}")
            // The hex identity hash tells parameter instances apart in logs, since parameters that
            // print the same may still be different objects.
            L.d(TAG, "parameters: $parameters, id: ${Integer.toHexString(System.identityHashCode(parameters))}")
            // 筛选
            Result.Success(
                NormalSceneSelectionsFilter.executeSelect(
                    validAutomationList,
                    parameters.roomIds,
                    parameters.categories,
                    parameters.needUnboundRoom
                )
            )
        }
    }

    companion object {
        private const val TAG = "LoadNormalAutomationSelectListUseCase"
    }
}
