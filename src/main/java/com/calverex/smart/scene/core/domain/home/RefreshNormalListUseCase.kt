/*
 * Asks the scene repository to refresh all simple scenes for the given Long value and returns
 * nothing, handing the injected dispatcher on to the UseCase base.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class RefreshNormalListUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Long, Unit>(dispatcher = dispatcher) {
    override suspend fun execute(parameters: Long) {
        sceneRepository.refreshSimpleSceneAll(parameters)
    }
}
