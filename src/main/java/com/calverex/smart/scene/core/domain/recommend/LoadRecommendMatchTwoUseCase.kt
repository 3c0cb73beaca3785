/*
 * Returns the repository's requireRecommendMatchTwo answer for the given Long parameter,
 * unchanged.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * load recommend match two
 */
@Deprecated(message = "There is no need to use this case from 5.10.0 onwards and it is no longer needed.")
class LoadRecommendMatchTwoUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Long, Boolean>(dispatcher) {

    /**
     * As a suspend call it completes only after the repository answers. Any exception the
     * repository throws is not caught here.
     */
    override suspend fun execute(parameters: Long): Boolean {
        return recommendRepository.requireRecommendMatchTwo(parameters)
    }
}
