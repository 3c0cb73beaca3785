/*
 * Requests one recommended scene's detail by splitting a relation id and scene id pair and passing
 * both to the recommend repository.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadDeviceRecommendDetailUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Pair<Long,String>, RecommendScene?>(dispatcher) {
    override suspend fun execute(parameter: Pair<Long, String>): RecommendScene? {
        val (relationId,sceneId) = parameter
        // A null repository result is returned as is; callers handle the missing scene.
        return recommendRepository.requestRecommendDetail(relationId,sceneId)
    }
}
