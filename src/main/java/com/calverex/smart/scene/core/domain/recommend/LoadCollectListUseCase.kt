package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Loads collect scene list.
 *
 * @property recommendRepository [RecommendRepository]
 * @property dispatcher Dispatches the execution of a [UseCase] by the given [CoroutineDispatcher]
 */
@Deprecated("The business is offline and services are no longer provided.")
class LoadCollectListUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    private val dispatcher: CoroutineDispatcher
    ) : FlowUseCase<Long, List<RecommendScene>>(dispatcher) {
    /**
     * Using [RecommendRepository] to build a flow.
     *
     * @param parameters Long
     * @return A flow of [Result] wrapping a [List]<[RecommendScene]>
     */
    override fun execute(parameters: Long): Flow<Result<List<RecommendScene>>> {
        // The Long parameter is ignored, and the list comes from getCollectListData alone. Each
        // emitted list is wrapped in Result.Success, so this map never turns a value into a
        // failure Result. An upstream exception goes through the flow instead.
        return recommendRepository.collectListData
            .map { Result.Success(it) }
    }
}
