/*
 * Exposes the repository's deviceData flow through FlowUseCase, which is given the dispatcher,
 * wrapping each emitted list of DeviceData in a result; the Unit parameter is ignored.
 */
package com.calverex.smart.scene.core.domain.condition

import com.calverex.smart.scene.core.domain.FlowUseCase
import com.calverex.smart.scene.model.condition.DeviceData
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.repository.api.ConditionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoadDeviceCondListUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    private val dispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, List<DeviceData>>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Result<List<DeviceData>>> {
        // Each emission maps to Result.Success and an empty list stays an empty success, so this
        // step itself never produces an error Result.
        return conditionRepository.deviceData.map {
            Result.Success(it)
        }
    }
}
