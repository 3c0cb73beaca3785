/*
 * Exposes the repository's condition item list as a flow for FlowUseCase, which is given the
 * dispatcher; the Unit parameter is ignored and each emitted list of Int is wrapped in a result.
 */
package com.calverex.smart.scene.core.domain.condition

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.ConditionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoadConditionItemUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    private val dispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, List<Int>>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<List<Int>>> {
        // Each emission becomes Result.Success, so this mapping itself never produces an error
        // Result.
        return conditionRepository.conditionItemList.map {
            Result.Success(it)
        }
    }
}
