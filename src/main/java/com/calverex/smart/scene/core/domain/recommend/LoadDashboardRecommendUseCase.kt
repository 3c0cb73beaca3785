/*
 * Fetches recommended scenes for the home dashboard from the recommend repository, keyed by a
 * single Long parameter.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadDashboardRecommendUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Long, List<RecommendScene>>(dispatcher) {
    override suspend fun execute(parameters: Long): List<RecommendScene> {
        // The list comes back unchanged; no filtering or mapping happens here.
        return recommendRepository.getHomeRecommend(parameters)
    }
}
