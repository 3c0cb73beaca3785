/*
 * Saves a scene created from a recommendation by passing the relation id, recommendation id and
 * edited scene straight to SceneRepository.saveRecommendScene, and returns its Boolean unchanged.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * SaveRecommendUseCase
 * 推荐创建场景保存
 *
 */
class SaveRecommendUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<SaveRecommendParams, Boolean>(dispatcher) {
    override suspend fun execute(parameters: SaveRecommendParams): Boolean {
        // No check or mapping happens here, so a false result or failure comes only from
        // saveRecommendScene.
        return sceneRepository.saveRecommendScene(
            parameters.relationId,
            parameters.recommendId,
            parameters.editScene
        )
    }
}
