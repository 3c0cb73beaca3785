/*
 * Streams the scene lists the repository returns for the two pair values, turning each emitted
 * list into a successful result. Each result holds only scenes that are pinned on top and not
 * marked invalid, with duplicate ids removed first.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 获取正常的手动场景列表
 */
class LoadDashboardNormalManualListUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<Pair<Long, Int>, List<NormalScene>>(dispatcher) {

    /**
     * Every emitted list becomes Result.Success and no failure result is built here, so an empty
     * list gives Success(emptyList()).
     */
    override fun execute(parameters: Pair<Long, Int>): Flow<Result<List<NormalScene>>> {
        return sceneRepository.getSimpleSceneListByType(parameters.first, parameters.second)
            .map {
                L.d("LoadDashboardNormalManualListUseCase", "getSimpleSceneListByType ok.")
                // distinctBy runs before filter and keeps the first scene per id, so for [a
                // invalid, a valid pinned] only the invalid copy survives and is then dropped; all
                // null ids share the key "" and collapse to one.
                Result.Success(it.distinctBy { item -> item.id ?: "" }.filter { item -> item.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type && item.isStickyOnTop })
            }
    }
}
