/*
 * Asks the repository to refresh simple scenes for one relation, scene type and page, and returns
 * nothing to the caller. The dispatcher is handed to the UseCase base class, which decides where
 * execute runs.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.PageNormalSceneReqParams
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class RefreshNormalListByTypeUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<PageNormalSceneReqParams, Unit>(dispatcher) {

    /**
     * Passes relationId, sceneType, page and pageSize in that order. Any exception from the
     * repository propagates out of execute.
     */
    override suspend fun execute(parameters: PageNormalSceneReqParams) {
        // Logging the thread shows whether the dispatcher given to UseCase is in effect.
        L.i("RefreshNormalListByTypeUseCase", "currentThread: ${Thread.currentThread()}")
        sceneRepository.refreshSimpleScenesByType(
            parameters.relationId,
            parameters.sceneType,
            parameters.page,
            parameters.pageSize
        )
    }

}
